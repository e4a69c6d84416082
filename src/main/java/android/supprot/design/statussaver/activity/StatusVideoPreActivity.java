/*
 * Plays one status video passed in the launching intent and offers save, share and on-demand
 * playback controls. The local copy is used when it exists, otherwise the record's URL. onCreate
 * finds the VideoView and calls setupVideo, which reads the record, wires the controller and
 * listeners, starts playback and remembers the music volume. onPause stores the playback position
 * through pausePlayback and restores that volume. onResume seeks back to the position and
 * schedules a restart. Saving runs on a worker thread, and messageHandler turns a what value of 1
 * into the save bookkeeping and toast on the main thread.
 */
package android.supprot.design.statussaver.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

import unnamed.SaveResultHandler;
import unnamed.StatusSaverLayout;
import unnamed.ShareExtras;
import unnamed.StatusSaverId;
import unnamed.StatusSaverString;
import unnamed.PermissionHelper;
import unnamed.SavedStats;
import unnamed.ToastUtils;
import unnamed.ShareUtils;
import unnamed.ScreenTracker;
import unnamed.MediaRecord;
import unnamed.ImageLoader;

public class StatusVideoPreActivity extends AppCompatActivity implements OnClickListener {

    MediaRecord statusRecord;
    VideoView videoView;
    MediaController mediaController;
    /**
     * Position in milliseconds, written by pausePlayback and sought to by resumePlayback. It
     * starts at 0, so the first onResume after onCreate seeks to the beginning.
     */
    int playbackPosition;

    private AudioManager audioManager;
    /**
     * Music stream level read in setupVideo and written back in onPause, so level changes made
     * with the volume keys here are reset when the screen pauses.
     */
    private int savedVolume;
    private View saveView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new PreviewContextWrapper(this, newBase));
    }

    public void resumePlayback() {
        try {
            // Seeks at once but restarts only through StartPlaybackTask, posted to messageHandler
            // 500 ms later.
            videoView.seekTo(playbackPosition);
            if (messageHandler != null) {
                messageHandler.postDelayed(new StartPlaybackTask(this), 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main-thread handler. Only what == 1 is acted on: it counts the save, calls
     * SaveResultHandler.onSaved with null, and shows the saved-to-gallery toast. Any other what
     * value is ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                SavedStats.recordSave(StatusVideoPreActivity.this);
                SaveResultHandler.getInstance().onSaved(StatusVideoPreActivity.this, null);

                ToastUtils.show(StatusVideoPreActivity.this, StatusVideoPreActivity.this.getString(StatusSaverString.saved_to_gallery), Toast.LENGTH_SHORT);
            }
        }
    };

    public void saveVideoInBackground() {
        // The worker thread is started and no reference to it is kept after this method returns.
        final Thread thread = new Thread(new SaveVideoTask(this), "status video pre save");
        thread.start();
    }

    public void pausePlayback() {
        try {
            // The position is recorded only when the view can pause. Otherwise playbackPosition
            // keeps its previous value. Exceptions are printed and ignored because this runs from
            // onPause.
            if (videoView.canPause()) {
                videoView.pause();
                playbackPosition = videoView.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupVideo() {
        // Without a record there is nothing to play, so the screen closes before any listener
        // below is attached.
        statusRecord = (MediaRecord) getIntent().getSerializableExtra("record");
        if (statusRecord == null) {
            finish();
            return;
        }

        Uri uri;
        File statusFile = statusRecord.getLocalFile(this);
        // The downloaded file wins when it exists, and its absolute path is parsed as a URI with
        // no scheme. Otherwise playback streams from the record's URL.
        if (statusFile.exists()) {
            uri = Uri.parse(statusFile.getAbsolutePath());
        } else {
            uri = Uri.parse(statusRecord.getUrl());
        }
        // Sends the hardware volume keys to the music stream while this screen is shown, and
        // captures the current level for onPause.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        this.mediaController = new VideoMediaController(this, this);
        this.videoView.setMediaController(this.mediaController);
        this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
        this.videoView.setOnErrorListener(new VideoErrorListener(this));
        try {
            // Failures in setVideoURI or start are printed and ignored. Errors raised later during
            // playback go to VideoErrorListener.
            this.videoView.setVideoURI(uri);
            this.videoView.start();
            this.videoView.requestFocus();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        findViewById(StatusSaverId.video_layout).setOnClickListener(this);

        saveView = findViewById(StatusSaverId.save);
        saveView.setOnClickListener(this);
        findViewById(StatusSaverId.share_whatsapps).setOnClickListener(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ScreenTracker.track(StatusVideoPreActivity.this, StatusVideoPreActivity.class.getName());
    }

    @Override
    public void onClick(View v) {
        // Tapping the video area only shows the controller when it is hidden and both views still
        // exist. A controller that is already showing is left alone.
        if (v.getId() == StatusSaverId.video_layout) {
            if (mediaController != null && !mediaController.isShowing() && videoView != null) {
                try {
                    mediaController.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == StatusSaverId.save) {
            // When checkSavePermission returns true the save starts here. When it returns false,
            // the save is left to SavePermissionCallback.
            boolean hasPermission = PermissionHelper.checkSavePermission(StatusVideoPreActivity.this, new SavePermissionCallback(this));
            if (hasPermission) {
                saveVideoInBackground();
            }
        } else if (v.getId() == StatusSaverId.share_whatsapps) {
            // If no ShareExtras.provider is set, an empty extra string is passed to the share.
            String extraUrl = ShareExtras.provider != null ? ShareExtras.provider.getExtra() : "";
            ShareUtils.shareToWhatsApp(StatusVideoPreActivity.this, statusRecord, extraUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(StatusSaverLayout.activity_video_pre);
        Toolbar toolbar = (Toolbar) findViewById(StatusSaverId.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().x("");
        getSupportActionBar().b(true);

        videoView = (VideoView) findViewById(StatusSaverId.video);
        setupVideo();
    }

    @Override
    protected void onDestroy() {
        videoView = null;

        if (mediaController != null) {
            // Removes every child of the controller's parent view. A missing parent throws, and
            // the exception is only printed.
            try {
                ((ViewGroup) mediaController.getParent()).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.mediaController = null;

        try {
            if (videoView != null) {
                videoView.suspend();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops the image loader's memory cache when the screen goes away.
        ImageLoader.get(this).clearMemory();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Key code 4 is the back key and closes the screen directly. The two volume keys are
            // consumed and step the music stream with the system volume UI shown.
            case 4:
                finish();
                return true;
            case 24:  // volume up
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case 25: // volume down
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, including items other than home.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is captured before the volume is restored. resumePlayback later seeks back
        // to it.
        pausePlayback();

        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayback();
    }
}
