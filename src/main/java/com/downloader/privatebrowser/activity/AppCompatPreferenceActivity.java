/*
 * Lets a PreferenceActivity use AppCompat features by routing menu inflation, content views,
 * titles, configuration changes and lifecycle events to an AppCompatDelegate. Every override
 * reaches the delegate through ensureDelegate, so whichever method runs first creates it and later
 * calls reuse the same instance. onCreate plays a slide-in transition, and onPause plays the
 * reverse pair only when the activity is finishing.
 */
package com.downloader.privatebrowser.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.downloader.privatebrowser.R;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    /**
     * Creates the delegate on first use with no callback and caches it in the field, so every
     * override below shares this one instance.
     */
    private AppCompatDelegate ensureDelegate() {
        if(delegate == null) {
            delegate = AppCompatDelegate.create(AppCompatPreferenceActivity.this, null);
        }

        return delegate;
    }

    @Override
    @NonNull
    public MenuInflater getMenuInflater() {
        return ensureDelegate().getMenuInflater();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(
                R.anim.slide_in_from_right,
                R.anim.fade_out_scale
        );

        // The view factory is installed before super.onCreate so that views inflated afterwards
        // pass through AppCompat.
        ensureDelegate().installViewFactory();
        ensureDelegate().onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ensureDelegate().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a finishing activity swaps in the exit animation; a pause without finishing leaves
        // the transition unchanged.
        if(isFinishing())
        {
            overridePendingTransition(
                    R.anim.fade_in_scale,
                    R.anim.slide_out_to_right
            );
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ensureDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        ensureDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        ensureDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);

        ensureDelegate().setTitle(title);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Content goes only to the delegate, never to super, so the delegate owns the view
        // hierarchy; the other setContentView overload and addContentView follow the same rule.
        ensureDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        ensureDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ensureDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        ensureDelegate().addContentView(view, params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);

        ensureDelegate().onConfigurationChanged(newConfiguration);
    }

    @Override
    public void invalidateOptionsMenu() {
        ensureDelegate().invalidateOptionsMenu();
    }

}
