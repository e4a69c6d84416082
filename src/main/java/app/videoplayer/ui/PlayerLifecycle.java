/*
 * Keeps at most one MediaSession per PlayerCallback in a static map: attach opens and activates a
 * new session that forwards play, pause, seek, skip and stop to the callback, saveState
 * deactivates it, and release removes and frees it.
 */
package app.videoplayer.ui;

import android.app.Activity;
import android.media.session.MediaSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a media session for a play page while its screen is in front, and hands the session's
 * media button requests to the page's {@link PlayerCallback}.
 */
public class PlayerLifecycle {
    /**
     * The map is static and keyed by callback, so the static saveState and release find the
     * session that an instance's attach made.
     */
    private static final Map<PlayerCallback, MediaSession> sessions = new HashMap<>();
    private final PlayerCallback callback;

    private PlayerLifecycle(PlayerCallback callback) {
        this.callback = callback;
    }

    public static PlayerLifecycle with(PlayerCallback callback) {
        return new PlayerLifecycle(callback);
    }

    public void attach(Activity activity) {
        if (callback == null) return;
        // Attaching twice for one callback frees the earlier session before its map entry is
        // replaced.
        release(callback);
        MediaSession session = new MediaSession(activity, "player");
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                callback.onResumeRequested();
            }

            @Override
            public void onPause() {
                callback.onPauseRequested();
            }

            @Override
            public void onSeekTo(long pos) {
                // The seek position pos is not handed on; the page is only told that a seek was
                // asked.
                callback.onSeekRequested();
            }

            @Override
            public void onSkipToNext() {
                callback.onNextRequested();
            }

            @Override
            public void onSkipToPrevious() {
                callback.onPreviousRequested();
            }

            @Override
            public void onStop() {
                callback.onPlayerBack();
            }
        });
        session.setActive(true);
        sessions.put(callback, session);
    }

    /**
     * Leaves the page's session inactive, so media buttons go to other apps.
     */
    public static void saveState(Activity activity, PlayerCallback callback) {
        MediaSession session = sessions.get(callback);
        if (session != null) session.setActive(false);
    }

    public static void release(PlayerCallback callback) {
        MediaSession session = sessions.remove(callback);
        if (session != null) session.release();
    }
}
