/*
 * Adapts an ExoPlayer to MediaPlayerControl. setDataSource only records a URI string. prepare then
 * builds the engine, attaches two inner listeners, creates a progressive source from that URI and
 * leaves playback paused, so setDataSource must come first and prepare works only once until
 * reset. ExoEventListener turns ExoPlayer state changes into prepared, buffering-info, completion
 * and error callbacks on BaseMediaPlayer, while ExoVideoListener records the video size. reset
 * tears the engine down and clears the source, so playing again needs a new setDataSource and
 * prepare. Most control calls return quietly while no engine exists.
 */
package player.media.exo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import player.media.BaseMediaPlayer;
import player.media.MediaPlayerControl;
import player.media.track.TrackInfo;

/**
 * A {@link MediaPlayerControl} implementation using ExoPlayer
 * to play video.
 */
public class ExoMediaPlayer extends BaseMediaPlayer {
    /**
     * Application context, used only by setDataSource(String); prepare builds from the context
     * passed to it instead.
     */
    private Context appContext;
    private SimpleExoPlayer player;
    private ExoEventListener eventListener;
    private final ExoVideoListener videoListener;

    /**
     * Size from the most recent ExoVideoListener report; it is 0 before the first report and after
     * reset.
     */
    private int videoWidth;
    private int videoHeight;
    private String dataSource;
    /**
     * Makes prepared listeners fire at most once per prepare. prepare clears it and the first
     * qualifying READY state sets it.
     */
    private boolean preparedDispatched;

    /**
     * Static, so the last volume set on any instance is applied by prepare on every instance. It
     * starts at full volume, 1.0.
     */
    private static float volume = 1.0f;
    /**
     * Extra prepared listeners, called in list order after the base class's single listener.
     */
    private final LinkedList<MediaPlayerControl.PreparedListener> preparedListeners = new LinkedList();

    public ExoMediaPlayer(Context context) {
        appContext = context.getApplicationContext();
        eventListener = new ExoEventListener();
        videoListener = new ExoVideoListener();
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        // Buffering and ready both count as playing when play-when-ready is set, so a buffering
        // stall during playback still reports true.
        int state = player.getPlaybackState();
        switch (state) {
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                return player.getPlayWhenReady();
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
            default:
                return false;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(false);
    }

    @Override
    public void start() throws IllegalStateException {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(true);
    }

    @Override
    public void stop() throws IllegalStateException {
        if (player == null) {
            return;
        }
        // The engine object is kept, so player stays non-null and prepare would still throw; only
        // reset drops the engine.
        player.stop();
    }

    @Override
    public TrackInfo[] getTrackInfo() {
        return null;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoSarNum() {
        // The sample aspect ratio is reported as 1:1, which matches the 1,1 that
        // onVideoSizeChanged passes on.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    protected void dispatchPrepared() {
        super.dispatchPrepared();
        // Iterates over a copy so that a listener that registers another listener during its
        // callback does not disturb the loop.
        for (MediaPlayerControl.PreparedListener listener : new ArrayList<MediaPlayerControl.PreparedListener>(preparedListeners)) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void release() {
        if (player != null) {
            reset();
            eventListener = null;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player == null) {
            return;
        }
        // ExoPlayer takes a single volume, so rightVolume is unused. The value is remembered in
        // the static field only when an engine exists.
        player.setVolume(leftVolume);
        volume = leftVolume;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void seekTo(long msec2) throws IllegalStateException {
        if (player == null) {
            return;
        }
        player.seekTo(msec2);
    }

    @Override
    public void prepare(Context context) throws IllegalStateException {
        // A second prepare without reset throws here, because player stays non-null until reset
        // sets it back to null.
        if (player != null) {
            throw new IllegalStateException("can't prepare a prepared player");
        }
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context)).build();
        // Reset for each new engine so the first qualifying READY of this preparation dispatches
        // prepared again.
        preparedDispatched = false;
        player.addListener(eventListener);
        player.addListener(videoListener);
        String userAgent = Util.getUserAgent(context, "IjkExoMediaPlayer");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                context,
                userAgent
                );
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(dataSource)));
        player.prepare(videoSource);
        // Starts paused; start() sets play-when-ready to begin playback.
        player.setPlayWhenReady(false);

        // Reapplies the shared volume to the new engine. This works only because player is already
        // assigned, and setVolume returns early while it is null.
        setVolume(volume, volume);
    }

    public void setDataSource(Context context, Uri uri) {
         dataSource = uri.toString();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        setDataSource(context, uri);
    }

    @Override
    public void setSurface(Surface surface) {
        // A surface given while no engine exists is not stored, so it has to be set again after
        // prepare before it takes effect.
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A null holder clears the video surface.
        setSurface(sh == null ? null : sh.getSurface());
    }

    @Override
    public void setDataSource(String path) {
        // The path goes through Uri.parse and then toString, so the stored source is the parsed
        // URI's string form.
        setDataSource(appContext, Uri.parse(path));
    }

    @Override
    public void addOnPreparedListener(final MediaPlayerControl.PreparedListener listener, boolean append) {
        // Duplicates are detected with equals; a listener already present keeps its position.
        if (!preparedListeners.contains(listener)) {
            if (append) {
                // When append is true the new listener goes to the head, so it is called before
                // listeners added earlier.
                preparedListeners.addFirst(listener);
            } else {
                preparedListeners.add(listener);
            }
        }
    }

    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void reset() {
        // Listeners are removed before release, so events from the engine that is being released
        // no longer reach this object.
        if (player != null) {
            player.stop();
            player.removeListener(eventListener);
            player.removeListener(videoListener);
            player.release();
            player = null;
        }
        dataSource = null;
        // Clearing the size makes getVideoWidth and getVideoHeight return 0 until the next engine
        // reports a size.
        videoWidth = videoHeight = 0;
    }

    private class ExoVideoListener implements Player.Listener {

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            Player.Listener.super.onSurfaceSizeChanged(width, height);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // The size is stored before notifying, so a listener that calls getVideoWidth during
            // the callback sees the new value.
            int width = videoSize.width, height = videoSize.height, unappliedRotationDegrees = videoSize.unappliedRotationDegrees;
            videoWidth = width;
            videoHeight = height;
            notifyVideoSizeChanged(width, height, 1, 1);
            // Only a positive rotation is reported; 0 means there is no rotation to apply.
            if (unappliedRotationDegrees > 0) {
                // 10001: video rotation changed
                notifyInfo(10001, unappliedRotationDegrees);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            Player.Listener.super.onRenderedFirstFrame();
        }
    }

    private class ExoEventListener implements Player.Listener {
        /**
         * Set on entering BUFFERING and cleared on the next READY or ENDED, so each buffering
         * start is paired with one buffering end.
         */
        private boolean buffering = false;

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            // Worked case: IDLE to BUFFERING sends BUFFERING_START and sets buffering. The next
            // READY fires prepared if it has not fired yet and sends BUFFERING_END. A READY that
            // does not follow BUFFERING sends nothing, so prepared is dispatched only after a
            // buffering phase.
            if (buffering) {
                switch (state) {
                    case Player.STATE_READY:
                        if (!preparedDispatched) {
                            preparedDispatched = true;
                            dispatchPrepared();
                        }
                        // The buffered percentage, from 0 to 100, is passed as the extra value
                        // with each buffering notice.
                        notifyInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, player.getBufferedPercentage());
                        buffering = false;
                        break;
                    case Player.STATE_ENDED:
                        notifyInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, player.getBufferedPercentage());
                        buffering = false;
                        break;
                    default:
                        break;
                }
            }
            // This switch runs after the buffering block, so on ENDED the buffering end is
            // reported before completion.
            switch (state) {
                case Player.STATE_ENDED:
                    notifyCompletion();
                    break;
                case Player.STATE_BUFFERING:
                    notifyInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, player.getBufferedPercentage());
                    buffering = true;
                    break;
                case Player.STATE_READY:
                default:
                    break;
            }
        }

        /**
         * These overrides only call the interface's default methods and add no behavior.
         */
        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // The exception detail is not forwarded; listeners receive MEDIA_ERROR_UNKNOWN as both
            // what and extra.
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Player.Listener.super.onPositionDiscontinuity(reason);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Player.Listener.super.onTimelineChanged(timeline, reason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Player.Listener.super.onLoadingChanged(isLoading);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Player.Listener.super.onRepeatModeChanged(repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            Player.Listener.super.onTracksChanged(tracks);
        }
    }
}
