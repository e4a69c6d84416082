/*
 * Plays a short animation in which a drawable starts at a given position, shrinks and flies toward
 * the centre of an anchor view. It is drawn in a temporary full-window overlay that is removed
 * when the animation ends. It returns at once when remote config disables animation, and any
 * exception is printed and sent to ErrorReporter instead of thrown.
 */
package app.ui.animation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.resources.DrawableIds;
import app.ads.config.RemoteConfig;
import app.ads.config.ErrorReporter;

public class AnimationHelper {

    public static void playFlyAnimation(final Activity activity, final View anchor, final int startLeft, final int startTop) {
        if (!RemoteConfig.isAnimationEnabled(activity)) return;
        try {
            final ImageView imageView = new ImageView(activity);
            imageView.setImageResource(DrawableIds.common_ic_anim_download);
            final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            final LinearLayout linearLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setId(Integer.MAX_VALUE);
            linearLayout.setBackgroundResource(android.R.color.transparent);
            // The overlay is added to the decor view so the image draws above the activity
            // content; onAnimationEnd removes it again.
            decorView.addView(linearLayout);
            linearLayout.addView(imageView);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The start position is applied as margins, counted from the overlay's top-left
            // corner.
            imageParams.leftMargin = startLeft;
            imageParams.topMargin = startTop;
            imageView.setLayoutParams(imageParams);
            final int[] targetPos = new int[2];
            // The target is the anchor's centre in window coordinates: an anchor at (100, 200)
            // sized 40 by 60 gives (120, 230), and a start of (20, 30) then gives dx 100 and dy
            // 200.
            anchor.getLocationInWindow(targetPos);
            targetPos[0] += anchor.getWidth() / 2;
            targetPos[1] += anchor.getHeight() / 2;
            final int dx = targetPos[0] - startLeft;
            final int dy = targetPos[1] - startTop;
            // midOffset is minus a fifth of dx, so dx 100 gives -20; moveX shifts (0,0) to
            // (-20,-20) while moveY shifts (-20,-20) to (120,220), and since both run together
            // their end offsets add up to (100,200), which is dx and dy.
            final int midOffset = -(int)(dx * 0.2);
            final TranslateAnimation moveX = new TranslateAnimation(0, midOffset, 0, midOffset);
            moveX.setInterpolator(new AccelerateInterpolator());
            moveX.setRepeatCount(0);
            moveX.setFillAfter(true);
            final TranslateAnimation moveY = new TranslateAnimation(midOffset, dx - midOffset, midOffset, dy - midOffset);
            moveY.setInterpolator(new AccelerateInterpolator());
            moveY.setRepeatCount(0);
            moveX.setFillAfter(true);
            // Shrinks the image from 80% to 10% of its size around its top-left corner, the
            // default pivot of this constructor.
            final ScaleAnimation scale = new ScaleAnimation(0.8f, 0.1f, 0.8f, 0.1f);
            scale.setInterpolator(new LinearInterpolator());
            scale.setRepeatCount(0);
            scale.setFillAfter(true);
            // With false, each child keeps its own interpolator, and setDuration below makes all
            // three children last 800 ms.
            final AnimationSet animationSet = new AnimationSet(false);
            animationSet.setFillAfter(false);
            animationSet.addAnimation(scale);
            animationSet.addAnimation(moveY);
            animationSet.addAnimation(moveX);
            animationSet.setDuration(800);
            imageView.startAnimation(animationSet);
            // The listener is set after startAnimation, which still works because the animation
            // only begins on the next drawn frame.
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    imageView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    imageView.setVisibility(View.GONE);
                    if (decorView != null && linearLayout != null) {
                        decorView.removeView(linearLayout);
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(activity, e);
        }
    }
}
