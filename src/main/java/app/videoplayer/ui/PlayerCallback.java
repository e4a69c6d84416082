package app.videoplayer.ui;

/**
 * Requests from outside the screen (media buttons, the media session) to the play page.
 */
public interface PlayerCallback {
    void onPauseRequested();

    void onResumeRequested();

    void onSeekRequested();

    void onNextRequested();

    void onPreviousRequested();

    void onPlayerBack();
}
