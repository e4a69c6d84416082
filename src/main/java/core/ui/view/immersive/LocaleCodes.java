/*
 * start puts this into effect: it lays the content out behind the bars and subscribes to the
 * window's system UI changes. After that, showing is kept current from two sides. setVisible sets
 * the flags and reports the new state at once. The system callback reports again when the bars
 * actually change, including when the user swipes them back. A listener can therefore hear the
 * same value twice.
 */
package core.ui.view.immersive;

import android.app.Activity;
import android.view.View;

/**
 * Shows and hides the system bars of a full-screen screen, and tells a listener when they come or
 * go, so the screen can show or hide its own bars with them.
 */
public class LocaleCodes {
    private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    /**
     * With plain IMMERSIVE rather than the sticky variant, an edge swipe brings the bars back and
     * clears these flags, and that change reaches the callback set in start.
     */
    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE;

    private final Activity activity;
    /**
     * Starts true, matching the bars being visible before any call.
     */
    private boolean showing = true;
    private OnVisibilityChangeListener listener;

    public LocaleCodes(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(LAYOUT_FLAGS);
        decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int flags) {
                // Only the status bar bit is read, so a change that touches only the navigation
                // bar reports the state unchanged.
                changed((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
            }
        });
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        setVisible(true);
    }

    public void setVisible(boolean visible) {
        // LAYOUT_FLAGS stay set in both cases, so the content keeps its full-screen layout and
        // does not shift when the bars toggle.
        activity.getWindow().getDecorView().setSystemUiVisibility(visible ? LAYOUT_FLAGS : LAYOUT_FLAGS | HIDE_FLAGS);
        changed(visible);
    }

    private void changed(boolean visible) {
        showing = visible;
        if (listener != null) {
            listener.onVisibilityChanged(visible);
        }
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        this.listener = listener;
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }
}
