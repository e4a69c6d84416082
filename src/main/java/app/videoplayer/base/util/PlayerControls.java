package app.videoplayer.base.util;

import android.app.Activity;
import android.view.View;

/**
 * Shows and hides the player's controls together with the system bars, and tells its listener.
 */
public class PlayerControls {
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private final View decorView;
    private boolean showing;
    private VisibilityListener listener;

    public PlayerControls(Activity activity) {
        decorView = activity.getWindow().getDecorView();
    }

    /**
     * Reads whether the system bars show now.
     */
    public void load() {
        showing = (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    /**
     * Lets the video run under the system bars.
     */
    public void apply() {
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | LAYOUT_FLAGS);
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        show(false);
    }

    /**
     * While the screen is locked the system bars stay hidden.
     */
    public void show(boolean locked) {
        decorView.setSystemUiVisibility(LAYOUT_FLAGS | (locked ? HIDE_FLAGS : 0));
        setShowing(true);
    }

    public void hide() {
        hide(false);
    }

    /**
     * force tells the listener even when the controls are hidden already.
     */
    public void hide(boolean force) {
        if (!showing && !force) return;
        decorView.setSystemUiVisibility(LAYOUT_FLAGS | HIDE_FLAGS);
        setShowing(false);
    }

    private void setShowing(boolean visible) {
        showing = visible;
        if (listener != null) listener.onVisibilityChanged(visible);
    }
}
