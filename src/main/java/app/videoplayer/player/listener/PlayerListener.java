package app.videoplayer.player.listener;

/**
 * Told when the play page shows or hides its controls.
 */
public interface PlayerListener {
    void onVisibilityChanged(boolean visible);
}
