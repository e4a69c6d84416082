/*
 * Gives each player implementation one stored slot per listener type, plus protected helpers that
 * forward engine events to those slots. Subclasses call dispatchPrepared, notifyCompletion,
 * notifyInfo, notifyError and notifyVideoSizeChanged from their own callbacks, and each helper
 * does nothing when its slot is empty. The error, completion, info and video-size setters replace
 * the previous listener instead of adding another one, and the timed-text, subtitle and track
 * setters store nothing.
 */
package player.media;

public abstract class BaseMediaPlayer implements MediaPlayerControl {

    private PreparedListener preparedListener;

    private CompletionListener completionListener;

    private ErrorListener errorListener;

    private InfoListener infoListener;

    private VideoSizeListener videoSizeListener;

    /**
     * Left overridable so a subclass can notify further prepared listeners after this single one.
     */
    protected void dispatchPrepared() {
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    /**
     * The last two arguments are the sample aspect ratio as a numerator and denominator pair.
     */
    protected final void notifyVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
        }
    }

    @Override
    public final void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public final void setOnCompletionListener(CompletionListener listener) {
         completionListener = listener;
    }

    @Override
    public final void setOnInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    @Override
    public final void setOnTimedTextListener(TimedTextListener listener) {

    }

    @Override
    public final void setOnSubtitleListener(SubtitleListener listener) {

    }

    @Override
    public final void setOnTrackChangeListener(TrackListener listener) {

    }

    @Override
    public final void setOnVideoSizeChangedListener(VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    /**
     * Returns true only when a listener is set and that listener reports the info as handled; with
     * no listener the result is false.
     */
    protected final boolean notifyInfo(int what, int extra) {
        return infoListener != null && infoListener.onInfo(this, what, extra);
    }

    /**
     * Uses the same rule as notifyInfo: the result is false unless a listener exists and returns
     * true.
     */
    protected final boolean notifyError(int what, int extra) {
        return errorListener != null && errorListener.onError(this, what, extra);
    }

    protected final void notifyCompletion() {
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

}
