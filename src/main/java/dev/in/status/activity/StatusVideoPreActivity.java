/*
 * Plays the video from the "uri" extra in a VideoView with a MediaController, looping it, and lets
 * the user save or share it. initViews sets up playback once onCreate has found the view. onPause
 * records the position and resets the volume read at start, and onResume seeks back and redisplays
 * the controller after a delay through saveHandler. Volume keys go to AudioManager while the
 * screen is open, and saving copies the file on a worker thread before posting message 1 back to
 * the main thread.
 */
package dev.in.status.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

import com.bumptech.glide.Glide;

import app.ads.base.IntervalAd;
import app.dialog.callback.CompletionListener;
import app.ads.config.AppUtils;
import app.ads.config.DialogHelper;
import app.ads.config.EventLogger;
import app.ads.config.FileUtils;
import app.ads.config.ToastUtils;
import app.resources2.LayoutIds;
import app.resources2.StringResources;
import app.resources2.ViewIds;
import app.status.permission.StoragePermissions;

public class StatusVideoPreActivity extends AppCompatActivity implements View.OnClickListener {

    private Uri videoUri;

    private VideoView videoView;

    private View saveButton;

    /**
     * Built on the main thread during field initialisation. Message 1 from the save thread closes
     * the dialog, shows an interval ad and toasts success, and restorePlayback also posts its
     * delayed runnable here.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DialogHelper.cancelDialog(StatusVideoPreActivity.this);
                IntervalAd.getInstance().showAd((Activity) StatusVideoPreActivity.this, (CompletionListener) null);
                ToastUtils.showToast(StatusVideoPreActivity.this, getString(StringResources.saved_to_gallery), Toast.LENGTH_SHORT);
            }
        }
    };
    private AudioManager audioManager;
    private String fileName;
    private MediaController mediaController;
    /**
     * Stream 3 volume read in initViews and written back in onPause, so changes made with the
     * volume keys here are undone when the screen pauses.
     */
    private int originalVolume;
    /**
     * Millisecond position used on resume. It starts at 0, is updated on pause and is set to 1
     * when playback finishes.
     */
    private int savedPosition;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The audio service is taken from the application context
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                try {
                    if (Context.AUDIO_SERVICE.equals(name)) {
                        return getApplicationContext().getSystemService(name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the application-context lookup throws, the exception is printed and the
                // normal lookup is used; every other service name goes straight to it.
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.video_layout) {
            // Shows the controller only when it exists, is hidden and the video view has not been
            // cleared by onDestroy.
            if (mediaController != null && !mediaController.isShowing() && videoView != null) {
                try {
                    mediaController.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (view.getId() == ViewIds.save) {
            StoragePermissions.requestPermission(this, new StoragePermissions.PermissionCallback() {
                @Override
                public void onGranted() {
                    saveVideo();
                }
            });
        } else if (view.getId() == ViewIds.share_whatsapps) {
            AppUtils.shareFileToPackage(this, "video/mp4", videoUri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_video_pre);
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        videoView = (VideoView) findViewById(ViewIds.video);

		initViews();
    }

    @Override
    protected void onDestroy() {
        // Clearing videoView first is what the delayed runnable from restorePlayback checks before
        // showing the controller.
        videoView = null;
        if (mediaController != null) {
            // Removes every child of the controller's parent; a failure, such as a missing parent,
            // is only printed.
            try {
                ((ViewGroup) mediaController.getParent()).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaController = null;
        try {
            if (videoView != null) {
                videoView.suspend();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 finishes the activity. Codes 24 and 25 move stream 3 one step up or down with
        // flag 1 and consume the event, and any other key gets the default handling.
        if (keyCode != 4) {
            if (keyCode == 24) {
                audioManager.adjustStreamVolume(3, 1, 1);
                return true;
            } else if (keyCode != 25) {
                return super.onKeyDown(keyCode, keyEvent);
            } else {
                audioManager.adjustStreamVolume(3, -1, 1);
                return true;
            }
        } else {
            finish();
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
        try {
            // Puts back the volume read in initViews, with flags 0. The catch also covers an
            // audioManager that was never set when initViews returned early.
            audioManager.setStreamVolume(3, originalVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        restorePlayback();
    }

    public void initViews() {
        videoUri = getIntent().getParcelableExtra("uri");
        if (videoUri == null) {
            finish();
            return;
        }
        fileName = getIntent().getStringExtra("fileName");
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(3);
        // The anonymous subclass wraps show and hide so an exception from the base controller is
        // printed instead of propagating.
        mediaController = new MediaController(this) {
            @Override
            public void hide() {
                try {
                    super.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void show() {
                try {
                    super.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Loop playback from the start
                savedPosition = 1;
                videoView.seekTo(1);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                ToastUtils.showToast(StatusVideoPreActivity.this, getString(StringResources.toast_cant_play_video), Toast.LENGTH_LONG);
                finish();
                // Returning true marks the error as handled, so the completion listener's loop
                // does not run after a failure.
                return true;
            }
        });
        // The playback calls are guarded, so a failure here only prints the exception and leaves
        // the screen open.
        try {
            videoView.setVideoURI(videoUri);
            videoView.start();
            videoView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(ViewIds.video_layout).setOnClickListener(this);
        saveButton = findViewById(ViewIds.save);
        saveButton.setOnClickListener(this);
        findViewById(ViewIds.share_whatsapps).setOnClickListener(this);
        setRequestedOrientation(1);
        EventLogger.recordEvent(this, StatusVideoPreActivity.class.getName());
    }

    public void restorePlayback() {
        try {
            // Example: paused at 12,000 ms in onPause, the video resumes from 12,000 ms; on the
            // first resume savedPosition is still 0.
            videoView.seekTo(savedPosition);
            if (saveHandler != null) {
                // The controller is shown 500 ms later, and only if onDestroy has not cleared the
                // views in the meantime.
                saveHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaController != null && videoView != null) {
                            try {
                                mediaController.show();
                            } catch (Exception e) {
								e.printStackTrace();
                            }
                        }
                    }
                }, 500);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    public void pausePlayback() {
        try {
            // The position is saved only when the view reports it can pause; otherwise the last
            // saved value is kept.
            if (videoView.canPause()) {
                videoView.pause();
                savedPosition = videoView.getCurrentPosition();
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    public void saveVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; the result reaches the UI only through message 1 on
                // saveHandler.
                AppUtils.copyUriToFile(StatusVideoPreActivity.this, videoUri, new File(FileUtils.getCacheDirectory(StatusVideoPreActivity.this), fileName));
                saveHandler.sendEmptyMessage(1);
            }
        }, "status video pre save").start();
    }
}
