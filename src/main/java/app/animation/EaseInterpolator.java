/*
 * Maps animation progress through one easing curve that all instances share and simply delegate
 * to.
 */
package app.animation;

import android.os.Build;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class EaseInterpolator implements Interpolator {
    private static final Interpolator interpolator;

    static {
        // PathInterpolator exists only from API 21, so older devices fall back to a decelerating
        // curve.
        if (Build.VERSION.SDK_INT >= 21) {
            interpolator = new PathInterpolator(.25f, .1f, .25f, 1);
        } else {
            interpolator = new DecelerateInterpolator();
        }
    }

    @Override
    public float getInterpolation(float input) {
        return interpolator.getInterpolation(input);
    }
}
