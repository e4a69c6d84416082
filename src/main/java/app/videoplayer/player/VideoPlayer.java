package app.videoplayer.player;

/**
 * A player of one video, as its listeners see it.
 */
public interface VideoPlayer {
    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(VideoPlayer player);
    }

    /**
     * what is a MediaPlayer info code (701, 702...) or a play state: 301 playing, 304 paused,
     * 305 completed.
     */
    interface OnInfoListener {
        boolean onInfo(VideoPlayer player, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(VideoPlayer player, int what, int extra);
    }

    interface OnVideoFrameRenderedListener {
        void onFrameRendered();
    }

    interface OnTimedTextListener {
    }
}
