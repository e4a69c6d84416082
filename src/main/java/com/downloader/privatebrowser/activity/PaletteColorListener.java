/*
 * Recolours the browser chrome from a generated palette. It takes the vibrant colour, makes it
 * opaque, mixes it with the default colour when needed and applies it. It then animates either the
 * window background or the given drawable from the owner's current UI colour toward it over 300
 * ms. The owner's currentUiColor is shared state that the animation rewrites on every frame.
 */
package com.downloader.privatebrowser.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.palette.graphics.Palette;

import unnamed.ColorBlender;
import unnamed.ColorTools;

class PaletteColorListener implements Palette.PaletteAsyncListener {

    final PrivateWebViewActivity owner;
    final int defaultColor;
    final Drawable backgroundDrawable;

    PaletteColorListener(PrivateWebViewActivity owner, int defaultColor, Drawable backgroundDrawable) {
        this.owner = owner;
        this.defaultColor = defaultColor;
        this.backgroundDrawable = backgroundDrawable;
    }

    @Override
    public void onGenerated(Palette palette) {
        int animationTime = 300;
        int vibrantColor = palette.getVibrantColor(defaultColor);
        // Setting the alpha byte to 0xff makes the colour fully opaque, whatever alpha the palette
        // returned.
        vibrantColor = 0xff000000 | vibrantColor;

        // The colour is mixed with the default when window colouring is off or when it counts as
        // too dark.
        if (!owner.colorWindowBackground || ColorTools.isTooDark(vibrantColor)) {
            vibrantColor = ColorTools.mix(defaultColor, vibrantColor, 0.25f);
        }

        final Window window = owner.getWindow();

        if(!owner.colorWindowBackground) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }

        owner.applyUiColor(owner.currentUiColor, defaultColor);
        owner.applyUiColor(vibrantColor, defaultColor);

        final int finalVibrantColor = vibrantColor;
        Animation colorChange = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Because currentUiColor is overwritten each frame, each frame blends from the
                // previous frame's colour rather than from the colour the animation started with.
                int newColor = ColorBlender.blend(interpolatedTime, owner.currentUiColor, finalVibrantColor);
                if(owner.colorWindowBackground) {
                    owner.windowBackground.setColor(newColor);
                    // The window drawable is replaced through a post to the main-thread handler
                    // rather than directly inside the transformation callback.
                    com.downloader.privatebrowser.view.UiHandler.MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            window.setBackgroundDrawable(owner.windowBackground);
                        }
                    });
                } else {
                    if (backgroundDrawable != null)
                        backgroundDrawable.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                }
                owner.currentUiColor = newColor;
            }
        };
        colorChange.setDuration(animationTime);
        owner.colorAnimationView.startAnimation(colorChange);
    }
}
