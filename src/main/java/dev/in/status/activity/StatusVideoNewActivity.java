/*
 * Plays the video passed as the "uri" extra with an ExoPlayer and lets the user save or share it.
 * Saving first asks for storage permission. It then copies the video on a worker thread into the
 * cache directory under the "fileName" extra and posts message 1 to saveHandler, which runs the
 * follow-up on the main thread. onPause and onResume share the wasPlaying flag so playback resumes
 * only if it was running, and onDestroy releases the player.
 */
package dev.in.status.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.util.Util;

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

public class StatusVideoNewActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Created during field initialisation on the main thread, so its messages are handled there.
	 * Message 1 closes the dialog, shows an interval ad with no callback and toasts that the video
	 * was saved.
	 */
	private Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 1) {
				DialogHelper.cancelDialog(StatusVideoNewActivity.this);
				IntervalAd.getInstance().showAd((Activity) StatusVideoNewActivity.this, (CompletionListener) null);
				ToastUtils.showToast(StatusVideoNewActivity.this, getString(StringResources.saved_to_gallery), Toast.LENGTH_SHORT);
			}
		}
	};
	// 视频地址
	private Uri videoUri;
	private ExoPlayer player;
	/**
	 * Set only when onPause stops a playing video; onResume clears it after use.
	 */
	private boolean wasPlaying;

	private View saveButton;
	private String fileName;

	@Override
	public void onClick(View view) {
		if (view.getId() == ViewIds.save) {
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
		setContentView(LayoutIds.activity_status_video_new);
		// 获取data数据
		videoUri = getIntent().getParcelableExtra("uri");
		// Without a uri no player is built, so player stays null and the null checks in onPause
		// and onDestroy skip it.
		if (videoUri == null) {
			finish();
			return;
		}

		Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		PlayerView videoView = findViewById(ViewIds.player_view);
		player = new ExoPlayer.Builder(this).build();
		String userAgent = Util.getUserAgent(this, "IjkExoMediaPlayer");
		DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, userAgent);
		ProgressiveMediaSource videoSource = new ProgressiveMediaSource
				.Factory(factory)
				.createMediaSource(MediaItem.fromUri(videoUri));
		player.setMediaSource(videoSource);
		// prepare together with setPlayWhenReady(true) starts playback as soon as the source is
		// ready.
		player.prepare();
		player.setPlayWhenReady(true);
		videoView.setPlayer(player);

		initViews();
	}

	@Override
	protected void onDestroy() {
		Glide.get(this).clearMemory();
		if (player != null) {
			// The null check covers the early finish in onCreate, where no player was ever
			// created.
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		// Every menu item is reported handled, but only the home item finishes the activity.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (player != null && player.isPlaying()) {
				player.setPlayWhenReady(false);
				wasPlaying = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Example: a video that was playing when the user left resumes on return; one the user had
		// paused stays paused, because wasPlaying stayed false.
		if (wasPlaying) {
			try {
				player.setPlayWhenReady(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		wasPlaying = false;
	}

	public void initViews() {
		fileName = getIntent().getStringExtra("fileName");
		saveButton = findViewById(ViewIds.save);
		saveButton.setOnClickListener(this);
		findViewById(ViewIds.share_whatsapps).setOnClickListener(this);
		setRequestedOrientation(1);
		EventLogger.recordEvent(this, StatusVideoNewActivity.class.getName());
	}

	public void saveVideo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread, so the result is handed back through saveHandler
				// instead of touching the UI here.
				AppUtils.copyUriToFile(StatusVideoNewActivity.this, videoUri, new File(FileUtils.getCacheDirectory(StatusVideoNewActivity.this), fileName));
				saveHandler.sendEmptyMessage(1);
			}
		}, "status video pre save").start();
	}
}
