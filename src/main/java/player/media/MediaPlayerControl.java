/*
 * Defines one contract for player engines that covers the data source and lifecycle, output
 * surfaces, audio settings, queries about position and video size, and nested callback interfaces.
 * Callers use only this type, so an engine can be swapped without changing them. ExoMediaPlayer
 * shows the order its implementation needs: set the data source, then prepare, then start; reset
 * is required before it can be prepared again. Every callback receives the player that raised it,
 * so one listener can serve several players.
 */
package player.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import player.media.track.TrackInfo;

/**
 * MediaPlayerControl creates a pattern that helps with
 * controlling the different media player implementations.
 */
public interface MediaPlayerControl {

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    /**
     * ExoMediaPlayer ignores a listener that is already registered, puts it at the head of its
     * list when append is true, and puts it at the tail otherwise.
     */
    void addOnPreparedListener(final PreparedListener listener, boolean append);

    void setOnErrorListener(ErrorListener listener);

    void setOnCompletionListener(CompletionListener listener);

    void setOnInfoListener(InfoListener listener);

    void setOnVideoSizeChangedListener(VideoSizeListener listener);

    void setOnTimedTextListener(TimedTextListener listener);

    void setOnSubtitleListener(SubtitleListener listener);

    void setOnTrackChangeListener(TrackListener listener);

    int getVideoWidth();

    int getVideoHeight();

    /**
     * Sample aspect ratio numerator; together with getVideoSarDen it lets a view correct
     * non-square pixels. ExoMediaPlayer reports 1 for both.
     */
    int getVideoSarNum();

    int getVideoSarDen();

    boolean isPlaying();

    /**
     * Takes a position in milliseconds, the same unit that getCurrentPosition and getDuration
     * return.
     */
    void seekTo(long msec) throws IllegalStateException;

    TrackInfo[] getTrackInfo();

    long getCurrentPosition();

    long getDuration();

    void release();

    void reset();

    void setVolume(float leftVolume, float rightVolume);

    int getAudioSessionId();

    void setAudioStreamType(int streamType);

    void setLooping(boolean looping);

    /**
     * Takes a Context because ExoMediaPlayer builds its engine and data source from it.
     */
    void prepare(Context context) throws IllegalStateException;

    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    void setDataSource(String uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * TargetApi only silences the lint check for the API level; it does not guard calls at run
     * time.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * These three listener types declare no methods, and BaseMediaPlayer discards them when they
     * are set.
     */
    interface TrackListener {
    }

    interface SubtitleListener {
    }

    interface TimedTextListener {
    }

    interface PreparedListener {
        void onPrepared(MediaPlayerControl mp);
    }

    interface CompletionListener {
        void onCompletion(MediaPlayerControl mp);
    }

    /**
     * The return value says whether the error was handled, and BaseMediaPlayer.notifyError passes
     * it back to the caller.
     */
    interface ErrorListener {
        boolean onError(MediaPlayerControl mp, int what, int extra);
    }

    interface InfoListener {
        boolean onInfo(MediaPlayerControl mp, int what, int extra);
    }

    interface VideoSizeListener {
        void onVideoSizeChanged(MediaPlayerControl mp, int width, int height,
                                int sarNum, int sarDen);
    }

    interface ActionCallback {
        void onAction();
    }
}
