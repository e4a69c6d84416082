package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.VideoPlayListBean;

import java.io.File;
import java.util.Map;

import app.videoplayer.player.VideoPlayer;
import player.media.MediaPlayerControl;
import player.media.exo.ExoMediaPlayer;

/**
 * The play page's video view: an {@link ExoMediaPlayer} drawing into a TextureView that keeps the
 * video's aspect ratio. It reports to {@link VideoPlayer}'s listeners.
 */
public class XVideoView extends FrameLayout implements VideoPlayer, TextureView.SurfaceTextureListener {
    private static final int INFO_PLAYING = 301;
    private static final int INFO_PAUSED = 304;
    private static final int INFO_COMPLETED = 305;

    private final TextureView textureView;
    private Surface surface;
    private ExoMediaPlayer player;
    private VideoPlayListBean item;
    private boolean playingBeforePause;
    private boolean frameRendered;

    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnVideoFrameRenderedListener frameRenderedListener;

    public XVideoView(Context context) {
        this(context, null);
    }

    public XVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Item hook: the play list entry that the next path belongs to.
     */
    public void setPlayListItem(int flags, VideoPlayListBean item) {
        this.item = item;
    }

    /**
     * Path hook: drops the current video and opens this one, paused until {@link #start()}.
     */
    public void setVideoPath(String path, Map<String, String> headers) {
        releasePlayer();
        frameRendered = false;
        final ExoMediaPlayer mp = new ExoMediaPlayer(getContext());
        player = mp;
        mp.addOnPreparedListener(new MediaPlayerControl.PreparedListener() {
            @Override
            public void onPrepared(MediaPlayerControl p) {
                if (player == mp && preparedListener != null) preparedListener.onPrepared(XVideoView.this);
            }
        }, false);
        mp.setOnCompletionListener(new MediaPlayerControl.CompletionListener() {
            @Override
            public void onCompletion(MediaPlayerControl p) {
                if (player == mp) notifyInfo(INFO_COMPLETED, 0);
            }
        });
        mp.setOnInfoListener(new MediaPlayerControl.InfoListener() {
            @Override
            public boolean onInfo(MediaPlayerControl p, int what, int extra) {
                return player == mp && notifyInfo(what, extra);
            }
        });
        mp.setOnErrorListener(new MediaPlayerControl.ErrorListener() {
            @Override
            public boolean onError(MediaPlayerControl p, int what, int extra) {
                return player == mp && errorListener != null && errorListener.onError(XVideoView.this, what, extra);
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayerControl.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayerControl p, int width, int height, int sarNum, int sarDen) {
                requestLayout();
            }
        });
        mp.setDataSource(getContext(), path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path), headers);
        mp.prepare(getContext());
        if (surface != null) mp.setSurface(surface);
    }

    /**
     * Stop hook: stops the video; with release the player is freed too.
     */
    public void stop(boolean release) {
        if (player == null) return;
        player.stop();
        if (release) releasePlayer();
    }

    /**
     * Release hook: frees the player. A new path opens a new one.
     */
    public void releasePlayer() {
        if (player != null) {
            ExoMediaPlayer mp = player;
            player = null;
            mp.release();
        }
    }

    /**
     * Pause hook, first step: notes whether the video was playing as the screen leaves.
     */
    public void savePlayingState() {
        playingBeforePause = isPlaying();
    }

    /**
     * Pause hook: true when there is no video to keep.
     */
    public boolean hasNoVideo() {
        return player == null;
    }

    /**
     * Pause hook: true when the player stays open through the pause, so it resumes in place.
     */
    public boolean keepsPlayerOnPause() {
        return player != null;
    }

    /**
     * Pause hook, last step: pauses the video.
     */
    public void pauseOnLeave() {
        if (player != null) player.pause();
    }

    /**
     * Resume hook, first step: gives the player the surface again.
     */
    public void restoreSurface() {
        if (player != null && surface != null) player.setSurface(surface);
    }

    /**
     * Resume hook: plays on when the video was playing as the screen left.
     */
    public void resumeIfWasPlaying() {
        if (playingBeforePause) start();
        playingBeforePause = false;
    }

    /**
     * Resume hook: true while no frame has been drawn on the current surface.
     */
    public boolean noFrameRendered() {
        return !frameRendered;
    }

    public void start() {
        if (player == null) return;
        player.start();
        notifyInfo(INFO_PLAYING, 0);
    }

    public void pause() {
        if (player == null) return;
        player.pause();
        notifyInfo(INFO_PAUSED, 0);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(int position) {
        if (player != null) player.seekTo(position);
    }

    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    /**
     * 0 while the length is not known yet.
     */
    public long getDuration() {
        long duration = player == null ? 0 : player.getDuration();
        return duration < 0 ? 0 : duration;
    }

    public void setVolume(float volume) {
        if (player != null) player.setVolume(volume, volume);
    }

    @Override
    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVideoFrameRenderedListener(OnVideoFrameRenderedListener listener) {
        frameRenderedListener = listener;
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }

    private boolean notifyInfo(int what, int extra) {
        return infoListener != null && infoListener.onInfo(this, what, extra);
    }

    /**
     * Fits the texture into the view at the video's aspect ratio.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left, height = bottom - top;
        int videoWidth = getVideoWidth(), videoHeight = getVideoHeight();
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        int x = (right - left - width) / 2, y = (bottom - top - height) / 2;
        textureView.layout(x, y, x + width, y + height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        frameRendered = false;
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) player.setSurface(null);
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        frameRendered = true;
        if (frameRenderedListener != null) frameRenderedListener.onFrameRendered();
    }
}
