/*
 * Runs a full-screen video playback page. It finds the page's views in the activity and wires
 * click, seek-bar, touch and player listeners. It keeps the visible controls in step with an
 * integer playback state. Timed work runs through one main-looper handler whose message codes
 * refresh the clock, apply a pending seek, hide the adjustment panels, start playback and load
 * seek-preview frames. Swipes and the step buttons only compute a pending seek target, which is
 * applied when the gesture ends, and playlist moves go through playPlaylistIndex and playItem.
 * pauseForActivity records the state that resumeForActivity restores, and release stops pending
 * handler work.
 */
package app.videoplayer.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.VideoPlayListBean;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.XVideoView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import com.facebook.ads.PlayerActivity;

import app.videoplayer.base.AppAnims;
import app.videoplayer.base.AppDimens;
import app.videoplayer.base.AppDrawables;
import app.videoplayer.base.AppIds;
import app.videoplayer.base.AppLayouts;
import app.videoplayer.base.AppStrings;
import app.videoplayer.base.app.VideoApp;
import app.videoplayer.base.util.CommonUtils;
import app.videoplayer.base.util.DeviceUtil;
import app.videoplayer.base.util.DimenUtils;
import app.videoplayer.base.util.Orientations;
import app.videoplayer.base.util.PlayListUtil;
import app.videoplayer.base.util.PlayerControls;
import app.videoplayer.base.util.ShareHelper;
import app.videoplayer.base.util.ThumbnailKey;
import app.videoplayer.base.util.ToastUtil;
import app.videoplayer.base.util.popup.MenuPopup;
import app.videoplayer.base.util.stats.Analytics;
import app.videoplayer.base.util.stats.EventTracker;
import app.videoplayer.player.VideoPlayer;
import app.videoplayer.player.listener.PlayerListener;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PlayPageController implements PlayerCallback, DeviceUtil.Listener  {
	private final PlayerActivity activity;
	private final Context context;

	private final AudioManager audioManager;
	/**
	 * Read once in the constructor; it sizes the volume progress bar and caps every level that
	 * setVolumeLevel writes to the music stream.
	 */
	private final int maxVolume;  //最高音量

	private final ViewGroup rootView;
	private final View coordinatorLayout;
	private final XVideoView videoView;

	private final TextView titleText;
	private final View topBox;
	private final View bottomBarContainer;
	private final View bottomBar;
	private final ImageView menuButton;
	private final ImageView playListButton;
	private final AppCompatImageView playButton;
	private final View nextButton;
	private final View previousButton;
	private final View fastForward10Button;
	private final View fastBackward10Button;
	private final ImageView centerPlayIcon;

	private final ImageView rotationButton;
	private final TextView rotationText;

	private final ImageView muteButton; //静音按钮
	private final AppCompatImageView lockButton;
	private final AppCompatImageView lockedButton;
	private final TextView speedText;
	private final View loadingView;
	private final SeekBar seekBar;

	private final View playListContainer;
	private final RecyclerView playListView;
	private final TextView subtitleText;

	private TextView centerToast;

	private final TextView currentTimeText;
	private final TextView endTimeText;
	private final View seekThumbLayout;
	private final View thumbArrow;
	private final TextView seekProgressText;
	private final ImageView thumbImage;
	private final View replayLayout;
	private final View brightnessBox; //亮度调节
	private final View brightnessProgressLayout;
	private final View processPanel;
	private final View fastForwardBox;
	private final View volumeBox; //音量调节
	private final View soundProgressLayout;
	private final TextView brightnessText;
	private final TextView fastForwardText;
	private final TextView fastForwardAllText; //视频快进
	private final TextView statusText;
	private final TextView volumeText; //声音
	private final TextView volumeBoostText; //倍数
	private final TextView volumeLabel; //声音
	private final ProgressBar soundProgress;
	private final ProgressBar brightnessProgress;
	private final ImageView volumeIcon;
	private final ImageView repeatModeButton;
	private final TextView repeatModeText;

	private final int playListWidth;
	private final int playListHeight;

	private String videoUrl;

	private int repeatMode;

	/**
	 * Starts at PS_LOADED. The play and replay paths set PS_INITIALIZING so startPlayback reloads
	 * the source, pausePlayer sets PS_PAUSED, and player info codes move it among the other
	 * values.
	 */
	private int playState = 300;
	private static final int PS_INITIALIZING = 299;
	private static final int PS_LOADED = 300;
	private static final int PS_PLAYING = 301;
	private static final int PS_BUFFERING = 302;
	private static final int PS_BUFFERED = 303;
	private static final int PS_PAUSED = 304;
	private static final int PS_COMPLETED = 305;

	/**
	 * Playback position in milliseconds. It is used whenever the source is loaded or the page
	 * resumes. syncPosition, a seek-bar drag or a pending seek refresh it, and completion resets
	 * it to 0.
	 */
	private int position;

	private boolean fastForwarding;
	/**
	 * Millisecond target computed by seekBy and applied by handler message 3. A value of -1 means
	 * no seek is pending, which is also what a computed jump under 500 ms leaves.
	 */
	private long pendingSeekTarget = -1;

	private boolean controlsShown;
	private boolean seeking;
	/**
	 * Set when a URL is assigned or when the player did not survive a pause. The next
	 * startPlayback then hands the path to the player again and seeks to position before starting.
	 */
	private boolean needsReload;

	private int volume;  //当前音量
	/**
	 * Captured at the start of a vertical swipe, together with brightnessBase, so the whole swipe
	 * is measured from one base. finishSeekGesture resets both to -1 so the next swipe captures
	 * them again.
	 */
	private int volumeBase = -1; //调节的基础音量
	private float brightnessBase = -1; //调节的基础亮度
	private PinchZoomListener pinchZoomHelper;
	private PlayTouchListener touchHelper;
	private int marginNext;
	private boolean muted;
	private long historyId;
	/**
	 * Stays null until pauseForActivity runs on a page that has a video, so resumeForActivity
	 * skips its restore steps until then.
	 */
	private Boolean wasPlaying = null;

	public boolean handedToOtherPlayer = false;
	/**
	 * Whether the player kept its state over the last pause. When it is false, resumeForActivity
	 * either re-sends the playlist item or forces a reload.
	 */
	private boolean resumeFlag = true;
	private boolean skipResume = false;
	private boolean released;
	private PlayerControls controller;
	private boolean portrait = true;
	//当前视频的播放列表
	private ArrayList<VideoPlayListBean> playlist;
	//当前视频播放的索引
	private int playlistIndex;
	/**
	 * Highest position in milliseconds that refreshTime has seen; it never decreases, even after
	 * seeking backwards.
	 */
	public long maxPlayedPosition = 0;
	private long lastBackPressTime;
	/**
	 * Index into the Orientations arrays. cycleRotation wraps it and stores it in preferences, and
	 * unlocking restores the orientation it points to.
	 */
	private int orientationIndex = 0;

	private boolean showRepeatGuide;
	private PopupWindow repeatGuideWindow;

	/**
	 * Let quick repeated taps on a step button add up; handler message 4 and a change of direction
	 * zero both.
	 */
	private int seekRepeatCount;
	private int seekStartPosition;

	private boolean playIconHidden;

	//1:刷新进度 3:执行拖动定位 4:隐藏调节面板 5:开始播放 9:加载缩略图 11:连续快进/快退
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after release or while the activity is finishing are dropped,
			// since every case touches views or the player.
			if (released || activity == null || activity.isFinishing()) return;
			switch (msg.what) {
			case 1: {
				long pos = refreshTime();
				// The clock loop stops when neither the controls nor the transport-only bar are
				// shown. It also stops while the seek bar is dragged without frame previews,
				// because the seek listener is then writing the time text itself.
				if (!controlsShown && !bottomBarPending || !useFrameSeek && seeking) return;
				// Waits until the next whole second of playback: at 12345 ms the next refresh
				// comes 655 ms later, at 13000 ms.
				long next = 1000 - pos % 1000;
				sendMessageDelayed(obtainMessage(1), next);
				updatePlayIcon();
				break;
			}
			case 5: {
				// Setting PS_INITIALIZING forces startPlayback to load the current path and seek
				// to position, which playItem set just before posting this message.
				playState = PS_INITIALIZING;
				startPlayback();
				updatePlayIcon();
				break;
			}
			case 11: {
				seekStep(msg.arg1, msg.arg2);
				break;
			}
			case 3: {
				// Applies the target left by seekBy once a gesture ends. position is updated first
				// so a later reload or resume uses the same point. Clearing the target makes a
				// duplicate message 3 do nothing.
				if (pendingSeekTarget >= 0) {
					position = (int) pendingSeekTarget;
					videoView.seekTo((int) pendingSeekTarget);
					pendingSeekTarget = -1;
				}
				break;
			}
			case 9: {
				String url = (String) msg.obj;
				int second = msg.arg1;
				loadThumb(url, second);
				break;
			}
			case 4: {
				// Ends an adjustment. Zeroing the tap counters stops the next step tap from adding
				// to the previous jump. The loading view hidden by the seek panel reappears if
				// loading is still flagged.
				seekStartPosition = seekRepeatCount = 0;

				volumeBox.setVisibility(View.GONE);
				soundProgressLayout.setVisibility(View.GONE);
				brightnessBox.setVisibility(View.GONE);
				brightnessProgressLayout.setVisibility(View.GONE);

				fastForwardBox.setVisibility(View.GONE);
				restoreLoading();
				break;
			}
			}
		}
	};
	/**
	 * Runs three seconds after scheduleHideControls. It leaves the controls up while the user is
	 * seeking, while the video is not playing and while the playlist panel is open.
	 */
	private Runnable hideControlsTask = new Runnable() {
		@Override
		public void run() {
			if(released || seeking){
				return;
			}else if(!videoView.isPlaying()){
				return;
			}else if(playListContainer.getVisibility()==View.VISIBLE){
				return;
			}
			controller.hide();
		}
	};

	/**
	 * Only the menu and playlist branches reach cancelHideControls at the end, so the controls
	 * stay while those panels are open. Every other branch returns early, most of them after
	 * restarting the auto-hide timer.
	 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(released)return;
			int id = view.getId();
			if (id == AppIds.app_video_menu) {
				showShareDialog(view);
			} else if (id == AppIds.app_video_list) {
				Analytics.logEvent("PlayPage", "PlayList");
				showPlayList(true);
			} else if (id == AppIds.rotation) {
				Analytics.logEvent("PlayPage", "Rotate");
				cycleRotation();
				return;
			} else if (id == AppIds.mute) {
				Analytics.logEvent("PlayPage", "Mute");
				toggleMute();
				scheduleHideControls();
				return;
			} else if (id == AppIds.app_video_play || id == AppIds.play_icon) {
				// Pausing clears the screen-on flag, stops watch-time recording and shows the ad
				// view, and playing reverses all three. The center icons are hidden only if
				// start() really left the player playing.
				if (videoView.isPlaying()) {
					activity.setKeepScreenOn(false);
					activity.stopRecordWatchTime();
					activity.showAd();
					Analytics.logAction("PlayPage", "Pause");
					pausePlayer(true);
				} else {
					activity.setKeepScreenOn(true);
					activity.startRecordWatchTime();
					activity.hideAd();
					Analytics.logAction("PlayPage", "Play");
					startPlayback();
					if (videoView.isPlaying()) {
						playState = PS_PLAYING;
						hideCenterIcons();
					}
				}
				updatePlayIcon();
				scheduleHideControls();
				return;
			} else if (id == AppIds.video_next) {
				Analytics.logAction("PlayPage", "Next");
				if (!playNextVideo(true)) ToastUtil.show(AppStrings.no_next_video);
				scheduleHideControls();
				return;
			} else if (id == AppIds.video_previous) {
				Analytics.logAction("PlayPage", "Previous");
				if (!playPreviousVideo(true)) ToastUtil.show(AppStrings.no_previous_video);
				scheduleHideControls();
				return;
			} else {
				if (id == AppIds.app_video_finish) {
					activity.finish();
				} else if (id == AppIds.app_video_replay_icon) {
					playState = PS_INITIALIZING;
					hideCenterIcons();
					startPlayback();
					updatePlayIcon();
				} else if (id == AppIds.app_video_lock) {
					Analytics.logAction("PlayPage", "Lock");
					// Locking hides the panels, shows only the unlock button and freezes the
					// current screen orientation. A lock tap while already locked does nothing.
					if (!locked) {
						locked = true;
						hidePanels(true);
						lockedButton.setVisibility(View.VISIBLE);
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
						scheduleHideControls();
						ToastUtil.show(AppStrings.locked);
						controller.hide(true);
					}
				} else if (id == AppIds.app_video_locked) {
					Analytics.logAction("PlayPage", "Unlock");
					locked = false;
					lockedButton.setVisibility(View.GONE);
					controller.show();
					// Unlocking returns to the orientation chosen with the rotation button, not
					// the one frozen while locked.
					activity.setRequestedOrientation(Orientations.requestedOrientations[orientationIndex]);
				} else if (id == AppIds.down_btn) {
					hidePlayList(true);
				} else if (id == AppIds.repeat_mode) {
					cycleRepeatMode();
					// When the repeat button's tag holds a view, that view is hidden and a
					// preference flag is stored with the mode change.
					if (view.getTag() instanceof View) {
						((View) view.getTag()).setVisibility(View.GONE);
						PreferenceManager.getDefaultSharedPreferences(VideoApp.getContext()).edit().putInt("repeatNewShow", 1).apply();
					}
				}
				return;
			}
			cancelHideControls();
		}
	};

	/**
	 * The bar runs from 0 to 1000 (set in the constructor), so a progress maps to duration *
	 * progress / 1000 ms. With a 200000 ms video, progress 250 is 50000 ms.
	 */
	private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user changes made during a drag update the time text or preview. Progress set
			// by refreshTime or seekBy falls through without effect.
			if (released || !seeking) return;
			if (fromUser) {
				long duration = getDuration();
				int seekPosition = Math.round(duration * progress / 1000f);
				if (!useFrameSeek) {
					String time = formatTime(seekPosition);
					currentTimeText.setText(time);
				}
				if (useFrameSeek) {
					showSeekThumb(progress, seekPosition, true);
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (released) return;
			seeking = true;
			// Without frame previews the clock refresh is stopped, so it cannot overwrite the time
			// text that the drag writes.
			if (!useFrameSeek) {
				handler.removeMessages(1);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (released || !seeking) return;
			long duration = getDuration();
			// Seeks to the final bar position. Without frame previews the clock loop is started
			// again a second later.
			position = (int) (duration * seekBar.getProgress() * 1.0 / 1000);
			videoView.seekTo(position);
			seeking = false;
			if (!useFrameSeek) {
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			hideSeekThumb();
		}
	};

	/**
	 * Weak references to the last frame loaded for the preview and to the placeholder copy made
	 * from it. Both are used only after checking that they are still present and not recycled.
	 */
	private WeakReference<Bitmap> thumbBitmap;
	private WeakReference<Bitmap> previousThumbBitmap;
	private int thumbPosition;
	/**
	 * Allows one frame request at a time. A request made meanwhile replaces pendingThumbPath and
	 * pendingThumbSecond and is issued when the current one finishes, so fast drags skip
	 * intermediate frames.
	 */
	private boolean thumbLoading;
	private String pendingThumbPath;
	private int pendingThumbSecond = -1;
	/**
	 * Set per video in prepareNewVideo and cleared in onPrepared for large videos. When true,
	 * seek-bar drags and swipe seeks show a frame preview above the bar instead of the text panel.
	 */
	private boolean useFrameSeek; //拖动进度时显示视频帧缩略图

	/**
	 * Loads the frame at the requested millisecond time (requestThumb passes a value rounded to
	 * 500 ms) into thumbImage through Glide. A request for the time already loaded, or for a URL
	 * other than the current video, is dropped.
	 */
	private void loadThumb(String videoUrl, int second) {
		if (thumbLoading) {
			pendingThumbPath = videoUrl;
			pendingThumbSecond = second;
			return;
		}
		if (second != thumbPosition && PlayPageController.this.videoUrl.equals(videoUrl)) {
			thumbPosition = second;
			thumbLoading = true;
			BitmapDrawable placeholder = null;
			Bitmap bitmap;
			// The previous frame, copied as RGB_565, serves as the placeholder while the next
			// frame decodes. The older copy is detached from the view before it is recycled. If
			// the copy runs out of memory, the placeholder holds no image.
			if (thumbBitmap != null && (bitmap = thumbBitmap.get()) != null && !bitmap.isRecycled()) {
				if(previousThumbBitmap!=null){
					Bitmap previousBitmap = previousThumbBitmap.get();
					if(previousBitmap!=null && !previousBitmap.isRecycled()){
						thumbImage.setImageDrawable(null);
						previousBitmap.recycle();
					}
				}
				Bitmap newBitmap = null;
				try {
					newBitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
				} catch (OutOfMemoryError ignore) {
				}
				placeholder = new BitmapDrawable(VideoApp.getContext().getResources(), newBitmap);
				previousThumbBitmap = new WeakReference<>(newBitmap);
			}
			// Strings starting with "/" become file URIs; anything else is parsed as a URI as it
			// stands.
			final boolean local = videoUrl.startsWith("/");
			BitmapTypeRequest thumbRequest = Glide.with(activity).load(local ? new Uri.Builder().scheme("file").path(videoUrl).build() : Uri.parse(videoUrl)).asBitmap();
			thumbRequest.dontAnimate();
			thumbRequest.placeholder(placeholder);
			// Both Glide caches are skipped and the signature includes the frame time, so each
			// time point is fetched on its own instead of reusing a cached frame.
			thumbRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
			thumbRequest.skipMemoryCache(true);
			thumbRequest.signature(new ThumbnailKey(videoUrl, context, thumbPosition, false));
			thumbRequest.listener(new RequestListener<Uri, Bitmap>() {

				// Re-issues the newest pending request through message 9 and then clears
				// thumbLoading. The message is handled later on the main looper, so the flag is
				// already false when loadThumb runs again.
				private void onRequestDone() {
					if (pendingThumbSecond != -1 && pendingThumbPath != null) {
						handler.removeMessages(9);
						handler.obtainMessage(9, pendingThumbSecond, 0, pendingThumbPath).sendToTarget();
						pendingThumbSecond = -1;
						pendingThumbPath = null;
					}
					thumbLoading = false;
				}

				@Override
				public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
					onRequestDone();
					// For a local file that is no longer the current video, returning true tells
					// Glide the result is handled. The stale frame is then neither put into the
					// view nor kept as the next placeholder.
					if (local && (model == null || !TextUtils.equals(model.getPath(), PlayPageController.this.videoUrl))) {
						return true;
					}
					thumbBitmap = new WeakReference<>(resource);
					return false;
				}

				@Override
				public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
					onRequestDone();
					return false;
				}
			});
			thumbRequest.into(thumbImage);
		}
	}

	/**
	 * Fades the zoom percentage out over 500 ms. showCenterToast reposts it, so the text stays one
	 * second after the last change.
	 */
	private Runnable hideCenterToastTask = new Runnable() {
		@Override
		public void run() {
			Animation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(500);
			centerToast.setAnimation(alphaAnimation);
			centerToast.setVisibility(View.GONE);
		}
	};

	private MenuPopup shareDialog;
	/**
	 * Set by resumeForActivity when a paused video has no frame on screen. onFrameRendered then
	 * pauses on the first frame and clears it, and stopCurrentVideo clears it when the video is
	 * switched.
	 */
	private boolean pendingFirstFrame;

	//仅显示进度面板时为 true
	private boolean bottomBarPending;

	/**
	 * Unmutes first, caps the level at maxVolume, and writes the music stream only when the level
	 * differs from the cached volume. Where DeviceUtil reports no volume UI is needed, it writes
	 * with no flags. Otherwise, or if that throws SecurityException, it tries FLAG_SHOW_UI and
	 * then one more flag value. volume is updated only after a call that succeeds.
	 */
	private void setVolumeLevel(int level) {
		if (muted) toggleMute();
		if (level > maxVolume) {
			level = maxVolume;
		}
		if (volume != level) {
			if(!DeviceUtil.needsVolumeUi()){
				try {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
					volume=(level);
					return;
				}catch (SecurityException ignore){}
			}
			try {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_SHOW_UI);
				volume=(level);
			} catch (SecurityException ignore) {
				try {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0x200);
					volume=(level);
				} catch (SecurityException ignore2) {
				}
			}
		}
	}

	/**
	 * Truncates to whole seconds: 65000 gives "01:05" and 3725000 gives "01:02:05". The hour field
	 * appears only from one hour up.
	 */
	private String formatTime(long value) {
		final int totalSeconds = (int) (value / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = (totalSeconds / 3600);
		return hours > 0 ? String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
	}

	private void showPanels(boolean delay) {
		setControlsVisible(delay, true);
	}

	private void hidePanels(boolean delay) {
		setControlsVisible(delay, false);
	}

	/**
	 * Showing the controls starts the clock loop with message 1 and refreshes the play icon.
	 * Hiding them stops the loop and keeps the center icon only for a paused, stopped player. The
	 * player listener is told in both directions.
	 */
	private PlayPageController setControlsVisible(boolean delay, boolean show) {
		controlsShown = show;
		if (controlsShown) {
			if (showHintPending) showHintPending = false;
			topBox.setVisibility(View.VISIBLE);
			bottomBarContainer.setVisibility(View.VISIBLE);
			processPanel.setVisibility(View.VISIBLE);
			if (playerListener != null) {
				playerListener.onVisibilityChanged(true);
			}
			// The center icon shows only in the buffering, buffered, playing or paused states, and
			// only when setPlayIconHidden has not hidden it.
			if ((!(playState == PS_BUFFERED || playState == PS_BUFFERING || playState == PS_PLAYING || playState == PS_PAUSED) || playIconHidden)) {
				centerPlayIcon.setVisibility(View.GONE);
			} else {
				centerPlayIcon.setVisibility(View.VISIBLE);
			}
			updatePlayIcon();
			handler.sendEmptyMessage(1);
		} else {
			topBox.setVisibility(View.GONE);
			bottomBarContainer.setVisibility(View.GONE);
			if (playState == PS_PAUSED && !videoView.isPlaying() && !playIconHidden) {
				centerPlayIcon.setVisibility(View.VISIBLE);
			} else {
				centerPlayIcon.setVisibility(View.GONE);
			}
			handler.removeMessages(1);
			if (playerListener != null) {
				playerListener.onVisibilityChanged(false);
			}
		}
		return this;
	}

	/**
	 * Returns 0 for a null or empty list. Otherwise PlayListUtil picks the shuffle neighbour, with
	 * forward passed as 1 or -1 by playNextVideo and playPreviousVideo.
	 */
	private int nextPlaylistIndex(int fromIndex, int forward) {
		return playlist == null || playlist.isEmpty() ? 0 : PlayListUtil.nextShuffleIndex(playlist, fromIndex, forward);
	}

	private long getDuration() {
		return videoView.getDuration();
	}

	/**
	 * Makes showErrorTips a one-shot and stops the completion path from finishing while the error
	 * panel is up.
	 */
	private boolean errorShown;

	/**
	 * Inflates the error view from its stub on the first call and keeps it. reachable chooses
	 * between the unsupported-format message and the storage-permission message, and the button
	 * action follows the same choice.
	 */
	public void showErrorTips(final boolean reachable) {
		if (errorShown) return;
		if (errorView == null) {
			errorView = ((ViewStub) activity.findViewById(AppIds.layout_error_tips_layout)).inflate().findViewById(AppIds.layout_error_tips);
			if (errorView == null) return;
			final boolean xplayer = CommonUtils.isAppInstalled(VideoApp.getContext(), "video.player.videoplayer");
			TextView tv_error = (TextView) errorView.findViewById(AppIds.tv_error);
			TextView btn = (TextView) errorView.findViewById(AppIds.btn);
			if (reachable) {
				tv_error.setText(AppStrings.format_is_not_supported);
				btn.setText(xplayer ? AppStrings.play_with_xplayer : AppStrings.install_video_player_for_all_format);
			} else {
				tv_error.setText(AppStrings.pg_permission_dialog_title);
				btn.setText(AppStrings.update_settings);
			}
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both button paths end with finish(). The first tries to open the video in
					// the other player package and, unless the app is ad-free, opens its store
					// page when that fails. The second opens this app's system settings page.
					if (activity == null || activity.isFinishing()) return;
					if (reachable) {
						if (xplayer && ShareHelper.openWithPackage("video.player.videoplayer", activity, videoUrl, "video/*")) {
							activity.finish();
							return;
						} else if (VideoApp.getManager().getCallbacks() != null && !VideoApp.getManager().getCallbacks().isAdFree()) {
							ShareHelper.openInPlayStore(activity, "video.player.videoplayer", "%26utm_medium%3DPlayError");
						}
					} else {
						try {
							Uri packageUri = Uri.parse("package:" + activity.getPackageName());
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
							activity.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					activity.finish();
				}
			});
		}
		errorShown = true;
		errorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Set on completion when nothing else plays; it stops pauseForActivity from overwriting the
	 * end-of-video progress just saved.
	 */
	private boolean finishOnError;
	private View errorView;

	//播放
	public PlayPageController startPlayback() {
		// The source is handed to the player only when a reload is pending or the state is
		// PS_INITIALIZING, so a plain resume continues where the player stands. A reload sets the
		// playlist item, the path and the saved position before start().
		if (needsReload || playState == PS_INITIALIZING) {
			videoView.setPlayListItem(2, currentPlaylistItem());
			videoView.setVideoPath(videoUrl, null);
			videoView.seekTo(position);
			needsReload = false;
		}
		hideCenterIcons();
		activity.setKeepScreenOn(true);
		activity.startRecordWatchTime();
		activity.hideAd();
		videoView.start();
		if (VideoApp.getManager() != null && VideoApp.getManager().getCallbacks() != null) VideoApp.getManager().getCallbacks().onPlayStarted();
		return this;
	}

	public PlayPageController setHistoryId(long id) {
		historyId = id;
		return this;
	}

	private VideoPlayListBean currentPlaylistItem() {
		return playlist != null && playlist.size() > playlistIndex ? playlist.get(playlistIndex) : null;
	}

	/**
	 * Clears the subtitle only when the URL changes, but always runs prepareNewVideo, so even the
	 * same URL is reloaded on the next start.
	 */
	public PlayPageController setVideoUrl(String url) {
		if (!TextUtils.equals(videoUrl, url)) {
			subtitleText.setText(null);
		}
		videoUrl = url;
		prepareNewVideo();
		return this;
	}

	/**
	 * A null or empty list changes nothing, so the playlist button and any earlier list stay as
	 * they were.
	 */
	public PlayPageController setPlayList(String videoList, ArrayList<VideoPlayListBean> list, int index) {
		if (list != null && !list.isEmpty()) {
			playListButton.setVisibility(View.VISIBLE);
			playListButton.setOnClickListener(clickListener);
			playlist = list;
			playlistIndex = index;
			if (playListContainer != null) {
				TextView name = (TextView) playListContainer.findViewById(AppIds.play_list_name);
				TextView count = (TextView) playListContainer.findViewById(AppIds.play_list_count);
				name.setText(videoList);
				count.setText(String.valueOf(list.size()));
			}
		}
		return this;
	}

	public PlayPageController setPlayerListener(PlayerListener listener) {
		playerListener = listener;
		return this;
	}

	public PlayPageController setPlayIconHidden(boolean hidden) {
		playIconHidden = hidden;
		centerPlayIcon.setVisibility(playIconHidden ? View.GONE : View.VISIBLE);
		return this;
	}

	//视频播放完成开启下一个视频时需要清理状态
	private void prepareNewVideo() {
		// Ends any drag, ignores the rest of the current touch, and decides frame previews again
		// (API 28 and up, and the path must not end in "rmvb"). A playing video has its position
		// copied and is stopped, then a reload is flagged.
		seeking = false;
		hideSeekThumb();
		touchHelper.ignoreTouch = true;
		useFrameSeek = Build.VERSION.SDK_INT >= 28 && !TextUtils.isEmpty(videoUrl) && !videoUrl.toLowerCase(Locale.ENGLISH).endsWith("rmvb");
		if (useFrameSeek) {
			thumbImage.setImageDrawable(null);
		}
		if (videoView.isPlaying()) {
			syncPosition();
			videoView.stop(false);
		}
		needsReload = true;
	}

	//更新播放按钮图标
	private void updatePlayIcon() {
		// Both icons follow the player's isPlaying(), not playState.
		if (videoView.isPlaying()) {
			playButton.setImageResource(AppDrawables.ic_pause);
			centerPlayIcon.setImageResource(AppDrawables.simple_player_center_pause);
		} else {
			playButton.setImageResource(AppDrawables.ic_play);
			centerPlayIcon.setImageResource(AppDrawables.simple_player_center_play);
		}
	}

	/**
	 * Removes any earlier timer first, so only one hide is pending and it counts from now.
	 */
	private void scheduleHideControls() {
		if (released) return;
		cancelHideControls();
		handler.postDelayed(hideControlsTask, 3000);
	}

	private void cancelHideControls() {
		handler.removeCallbacks(hideControlsTask);
	}

	/**
	 * Also clears the speed text and drops handler message 8.
	 */
	private void hideCenterIcons() {
		centerPlayIcon.setVisibility(View.GONE);
		replayLayout.setVisibility(View.GONE);
		clearLoading();

		speedText.setText(null);
		handler.removeMessages(8);
	}

	private PlayerListener playerListener;

	/**
	 * Ends the loading state. hideLoadingView and restoreLoading only toggle visibility while
	 * loadingShown stays set, so the seek panel can cover the loading view and message 4 can bring
	 * it back.
	 */
	private void clearLoading() {
		if (loadingShown) {
			loadingShown = false;
			loadingView.setVisibility(View.GONE);
		}
	}

	private void hideLoadingView() {
		if (loadingShown) {
			loadingView.setVisibility(View.GONE);
		}
	}

	private void restoreLoading() {
		if (loadingShown) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	private boolean loadingShown, showHintPending;

	/**
	 * released is set before the handler is cleared, so callbacks already in flight return early
	 * at their released checks.
	 */
	public void release(){
		released = true;
		handler.removeCallbacksAndMessages(null);
		videoView.setOnVideoFrameRenderedListener(null);
		videoView.releasePlayer();
	}

	/**
	 * On an orientation flip, an open playlist is hidden and reshown without animation so
	 * showPlayList docks it for the new orientation. The repeat guide and share popups are
	 * dismissed. Nav margins are checked on every configuration change.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
		if (portrait != this.portrait) {
			this.portrait = portrait;
			if (hidePlayList(false)) {
				showPlayList(false);
				cancelHideControls();
			}
			if (repeatGuideWindow != null && repeatGuideWindow.isShowing()) {
				repeatGuideWindow.dismiss();
				repeatGuideWindow = null;
			}
			if (shareDialog != null && shareDialog.isShowing()) {
				shareDialog.dismiss();
				shareDialog = null;
			}
		}
		updateNavMargins();
	}

	/**
	 * Item 0 shares the video. A second item exists when the other player is installed or the app
	 * is not ad-free; it opens the video there and falls back to the store page.
	 * handedToOtherPlayer records that the page closed because playback moved to the other app.
	 */
	private void showShareDialog(View anchor) {
		hidePlayList(true);

		final boolean xplayer = CommonUtils.isAppInstalled(VideoApp.getContext(), "video.player.videoplayer");
		String[] labels;
		if (xplayer) {
			labels = new String[]{activity.getString(AppStrings.share), activity.getString(AppStrings.play_with_xplayer)};
		} else if (VideoApp.getManager().getCallbacks() != null && VideoApp.getManager().getCallbacks().isAdFree()) {
			labels = new String[]{activity.getString(AppStrings.share)};
		} else {
			labels = new String[]{activity.getString(AppStrings.share), activity.getString(AppStrings.install_video_player_on_google_play) + " (AD)"};
		}

		shareDialog = new MenuPopup(activity, labels, 1);
		shareDialog.setOnItemSelectedListener(new MenuPopup.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int groupPosition, int adapterPosition, int itemPosition) {
				if (released) return;
				switch (groupPosition) {
				case 0: {
					if (videoUrl != null) ShareHelper.shareVideo(activity, videoUrl, "video/*");
					break;
				}
				case 1: {
					EventTracker.track(activity, "promote xp", "user click", "");
					if (xplayer && ShareHelper.openWithPackage("video.player.videoplayer", activity, videoUrl, "video/*")) {
						handedToOtherPlayer = true;
						activity.finish();
					} else {
						EventTracker.track(activity, "promote xp", "go to play", "");
						ShareHelper.openInPlayStore(activity, "video.player.videoplayer", "%26utm_medium%3DMore");
					}
					break;
				}
				}
			}
		});
		shareDialog.show(anchor, 0);
	}

	/**
	 * Window brightness is saved only when the activity is finishing. For a page with a video, it
	 * records whether the player survives the pause, whether it was playing and the position.
	 * Progress is saved unless finishOnError was set by the completion path. skipResume is read
	 * once and cleared.
	 */
	public void pauseForActivity() {
		if (activity.isFinishing()) {
			PreferenceManager.getDefaultSharedPreferences(VideoApp.getContext()).edit().putFloat("brightness", activity.getWindow().getAttributes().screenBrightness).apply();
		}
		videoView.savePlayingState();
		boolean skipResume = this.skipResume;
		this.skipResume = false;
		if (skipResume) return;
		if (videoView.hasNoVideo()) {
			cancelHideControls();
		} else {
			resumeFlag = videoView.keepsPlayerOnPause();
			cancelHideControls();
			wasPlaying = videoView.isPlaying();
			syncPosition();
			if (!finishOnError) {
				saveProgress(position);
			}
		}
		videoView.pauseOnLeave();
	}

	/**
	 * Rereads the system volume, since it may have changed while the page was away. After a
	 * recorded pause it seeks back to position. A paused video is paused again if a frame is
	 * showing; otherwise it is started and then paused by onFrameRendered on its first frame.
	 */
	public void resumeForActivity() {
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //恢复音量设置
		videoView.restoreSurface();
		if (wasPlaying != null) {
			videoView.resumeIfWasPlaying();
			if (!resumeFlag) {
				if (wasPlaying) {
					videoView.setPlayListItem(2, currentPlaylistItem());
				} else {
					needsReload = true;
				}
			}
			videoView.seekTo(position);
			if (!wasPlaying) {
				if (!videoView.noFrameRendered()) {
					pausePlayer(false);
				} else {
					pendingFirstFrame = true;
					startPlayback();
				}
			}
			if (!wasPlaying) controller.show();
			else controller.hide();
			videoView.setVolume(muted ? 0 : 1);
		}
	}

	/**
	 * index must lie within the Orientations arrays; it selects the requested orientation, the
	 * icon and the label.
	 */
	public PlayPageController setOrientation(int index) {
		orientationIndex = index;
		activity.setRequestedOrientation(Orientations.requestedOrientations[index]);
		rotationButton.setImageResource(Orientations.icons[index]);
		rotationText.setText(Orientations.labels[index]);
		return this;
	}

	/**
	 * The margin is compared with the cached value, so layout params and button visibility are
	 * rewritten only when the dimension changes. Portrait hides next and previous. Landscape shows
	 * them with the step buttons, except that next and previous stay hidden in multi-window mode.
	 */
	private void updateNavMargins() {
		int next = context.getResources().getDimensionPixelOffset(AppDimens.margin_video_next);
		if (marginNext == next) return;
		marginNext = next;
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nextButton.getLayoutParams();
		params.leftMargin = next;
		nextButton.setLayoutParams(params);
		params = (ViewGroup.MarginLayoutParams) previousButton.getLayoutParams();
		params.rightMargin = next;
		previousButton.setLayoutParams(params);
		if (!portrait) {
			params = (ViewGroup.MarginLayoutParams) fastForward10Button.getLayoutParams();
			params.leftMargin = next;
			fastForward10Button.setLayoutParams(params);
			params = (ViewGroup.MarginLayoutParams) fastBackward10Button.getLayoutParams();
			params.rightMargin = next;
			fastBackward10Button.setLayoutParams(params);
			fastForward10Button.setVisibility(View.VISIBLE);
			fastBackward10Button.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			previousButton.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT>=24 && activity.isInMultiWindowMode()){
				nextButton.setVisibility(View.GONE);
				previousButton.setVisibility(View.GONE);
			}
		} else {
			nextButton.setVisibility(View.GONE);
			previousButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The pre-incremented index is wrapped before setOrientation stores it, so with N entries
	 * index N-1 goes to 0. The toast and the saved preference both use the wrapped value.
	 */
	private void cycleRotation() {
		setOrientation(++orientationIndex % Orientations.requestedOrientations.length);
		ToastUtil.show(Orientations.toastTexts[orientationIndex]);
		PreferenceManager.getDefaultSharedPreferences(VideoApp.getContext()).edit().putInt("xuWEdsJa", orientationIndex).apply();
		scheduleHideControls();
	}

	/**
	 * Returns whether a pause happened, so callers can pair it with the screen-on, watch-time and
	 * ad calls.
	 */
	public boolean pauseIfPlaying() {
		if (videoView.isPlaying()) {
			pausePlayer(true);
			return true;
		}
		return false;
	}

	@Override
	public void onPauseRequested() {
		if (pauseIfPlaying()) {
			activity.setKeepScreenOn(false);
			activity.stopRecordWatchTime();
			activity.showAd();
			if (!locked) showPanels(false);
		}
	}

	/**
	 * Works as a toggle: it pauses a playing video and shows the panels unless locked, or else
	 * starts playback and schedules the auto-hide.
	 */
	@Override
	public void onResumeRequested() {
		if (pauseIfPlaying()) {
			activity.setKeepScreenOn(false);
			activity.stopRecordWatchTime();
			activity.showAd();
			if (!locked) showPanels(false);
		} else {
			resumeIfPaused(0);
			scheduleHideControls();
		}
	}

	@Override
	public void onSeekRequested() {
		resumeIfPaused(0);
		scheduleHideControls();
	}

	@Override
	public void onNextRequested() {
		if (!playNextVideo(true)) ToastUtil.show(AppStrings.no_next_video);
	}

	@Override
	public void onPreviousRequested() {
		if (!playPreviousVideo(true)) ToastUtil.show(AppStrings.no_previous_video);
	}

	@Override
	public void onPlayerBack() {
		if (pauseIfPlaying()) {
			activity.setKeepScreenOn(false);
			activity.stopRecordWatchTime();
			activity.showAd();
			if (!locked) showPanels(false);
		}
	}

	/**
	 * Sorts info codes into four outcomes. The first group shows a problem status with the replay
	 * button. 701 and 301 mark playing. The next group marks buffered unless already paused. 305
	 * handles completion. Codes 299 and 301 to 305 share their values with the PS_ constants.
	 */
	private void onPlayerInfo(int type) {
		if(released)return;
		switch (type) {
		case -1010:
		case -1007:
		case -1004:
		case -110:
		case 1:
		case 100:
		case 299: {
			playState=PS_INITIALIZING;
			hideCenterIcons();
			showStatus(activity.getResources().getString(AppStrings.small_problem));
			break;
		}
		case 701:
		case 301: {
			playState = PS_PLAYING;
			hideCenterIcons();
			break;
		}
		case 3:
		case 702:
		case 302:
		case 303:
		case 304: {
			if (playState == PS_PAUSED) {
				playState = PS_PAUSED;
				hideCenterIcons();
			} else {
				playState = PS_BUFFERED;
				hideCenterIcons();
			}
			break;
		}
		case 305: {
			playState = PS_COMPLETED;
			// Long.MAX_VALUE is capped at the duration by saveProgress, so the entry counts as
			// watched to the end and playItem will start it from 0. position is reset for the same
			// reason.
			saveProgress(Long.MAX_VALUE);
			position=0;
			hideOverlays();
			// Repeat mode replays the current index; other modes go through playNextVideo. If
			// nothing plays, finishOnError keeps the pause hook from overwriting the saved end,
			// and the activity closes unless the error panel is showing.
			if (playlist != null && (repeatMode == RM_REPEAT ? playPlaylistIndex(playlistIndex, false) : playNextVideo(false))) return;
			finishOnError=true;
			if(!errorShown)activity.finish();
			break;
		}
		}
	}

	/**
	 * Used by the start-over action of the resume toast. It acts only while the same video is
	 * loaded, so a tap after switching videos does nothing.
	 */
	public void restartIfSame(String url) {
		if (TextUtils.equals(this.videoUrl, url)) {
			if (this.videoView != null) this.videoView.seekTo(0);
			controller.show();
			scheduleHideControls();
		}
	}

	/**
	 * Reads the system volume first so the step starts from the real level, then clamps to
	 * 0..2*maxVolume. setVolumeLevel and the panel both cap at maxVolume, so at 15 of 15 a
	 * VOLUME_UP gives 16 and the level stays 15. The panel hides one second after the last press,
	 * and the key is always consumed.
	 */
	public boolean onVolumeKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			syncVolume();
			int next = volume + (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? -1 : 1);
			if (next > maxVolume << 1) {
				next = maxVolume << 1;
			} else if (next < 0) {
				next = 0;
			}
			setVolumeLevel(next);
			showVolumeUi(next > maxVolume ? maxVolume : next);
			handler.removeMessages(4);
			handler.sendEmptyMessageDelayed(4, 1000);
			return true;
		}
		return false;
	}

	private int syncPosition() {
		position = videoView.getCurrentPosition();
		return position;
	}

	/**
	 * Returns true when the press is consumed. An open playlist is closed first. While locked, a
	 * press more than 2 s after the last tip shows the exit tip and is consumed; a second press
	 * within 2 s returns false so the caller goes on.
	 */
	public boolean onBackPressed() {
		if (hidePlayList(true)) {
			return true;
		} else if (locked) {
			final long curTime = System.currentTimeMillis();
			if (curTime - lastBackPressTime > 2000) {
				ToastUtil.show(AppStrings.exit_tip);
				lastBackPressTime = curTime;
				return true;
			}
		}
		return false;
	}

	/**
	 * Out-of-range indices and entries without a path return false without touching the current
	 * video. stopCurrent saves progress and releases the player first; completion passes false
	 * because the video has already ended.
	 */
	private boolean playPlaylistIndex(int index, boolean stopCurrent) {
		if (index >= 0 && index < playlist.size()) {
			VideoPlayListBean item = playlist.get(index);
			if (item == null || item.path == null) return false;
			if (stopCurrent) stopCurrentVideo();
			playlistIndex = index;
			refreshPlayList();
			playItem(item);
			return true;
		}
		return false;
	}

	/**
	 * Order mode moves by one and returns false past the end; loop and repeat wrap past the end to
	 * 0, and shuffle asks nextPlaylistIndex. A null playlist gives false.
	 */
	private boolean playNextVideo(boolean stopCurrent) {
		if (playlist != null) {
			int nextIndex = repeatMode == RM_SHUFFLE ? nextPlaylistIndex(playlistIndex, 1) : playlistIndex + 1;
			if (nextIndex >= playlist.size() && (repeatMode == RM_LOOP || repeatMode == RM_REPEAT)) nextIndex = 0;
			if (playPlaylistIndex(nextIndex, stopCurrent)) return true;
		}
		return false;
	}

	/**
	 * Mirrors playNextVideo; loop and repeat wrap from index 0 to the last entry.
	 */
	private boolean playPreviousVideo(boolean stopCurrent) {
		if (playlist != null) {
			int nextIndex = repeatMode == RM_SHUFFLE ? nextPlaylistIndex(playlistIndex, -1) : playlistIndex - 1;
			if (nextIndex < 0 && (repeatMode == RM_LOOP || repeatMode == RM_REPEAT)) nextIndex = playlist.size() - 1;
			if (playPlaylistIndex(nextIndex, stopCurrent)) return true;
		}
		return false;
	}

	private void syncVolume() {
		int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (volume != vol) volume = vol;
	}

	/**
	 * Steps through order, shuffle, repeat and loop, then back to order, and stores the mode under
	 * the preference key the constructor reads.
	 */
	private void cycleRepeatMode() {
		if (++repeatMode > RM_LOOP) repeatMode = RM_ORDER;
		updateRepeatModeUi(true);
		PreferenceManager.getDefaultSharedPreferences(VideoApp.getContext()).edit().putInt("sKrMspmkr", repeatMode).apply();
	}

	/**
	 * Undoes showTransportBar by showing the inner bottom bar, hiding the container and stopping
	 * the clock. It acts only when the inner bar is hidden.
	 */
	private void showBottomBar() {
		if (bottomBar.getVisibility() == View.GONE) {
			bottomBar.setVisibility(View.VISIBLE);
			bottomBarContainer.setVisibility(View.GONE);
			handler.removeMessages(1);
			bottomBarPending = false;
		}
	}

	/**
	 * Shows the bar container with the inner bottom bar hidden, used while a frame-preview seek
	 * runs with the controls off. bottomBarPending keeps the clock loop running in that layout.
	 */
	private void showTransportBar() {
		if (bottomBarContainer.getVisibility() == View.GONE) {
			bottomBar.setVisibility(View.GONE);
			bottomBarContainer.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(1);
			bottomBarPending = true;
		}
	}

	/**
	 * The base is taken once per swipe (0 when muted), and the swipe fraction is scaled by
	 * maxVolume and truncated. With maxVolume 15, base 5 and a swipe up 40% of the view height,
	 * delta 6 gives level 11. A swipe too short for a whole step writes nothing but still shows
	 * the panel.
	 */
	private void adjustVolumeByScroll(float percent) {
		if (volumeBase == -1) {
			volumeBase = muted ? 0 : volume;
			if (volumeBase < 0) {
				volumeBase = 0;
			}
		}
		int vol = this.volume;
		int delta = (int) (percent * maxVolume);
		int newVol = volumeBase + delta;
		if (newVol > maxVolume << 1) {
			newVol = maxVolume << 1;
		} else if (newVol < 0) {
			newVol = 0;
		}
		if (delta != 0) {
			setVolumeLevel(newVol);
		}
		int shown = newVol > maxVolume ? maxVolume : newVol;
		showVolumeUi(shown);
		touchHelper.ignoreGestures = true;
		if (shown > maxVolume && shown > vol && vol <= maxVolume) {
			Analytics.logAction("PlayPage", "Volume/Boost");
		}
	}

	/**
	 * The volume and brightness panels share space, so showing one hides the other. Levels up to
	 * maxVolume are drawn as secondary progress; only a higher value would fill the primary bar.
	 */
	private void showVolumeUi(int val) {
		if (val == 0) {
			volumeText.setText(AppStrings.off);
		} else {
			volumeText.setText(String.valueOf(val));
		}
		volumeBoostText.setVisibility(View.GONE);
		volumeLabel.setText(AppStrings.volume);
		volumeLabel.append(" :");
		volumeIcon.setImageResource(val == 0 ? AppDrawables.ic_mute : AppDrawables.ic_sound);

		brightnessBox.setVisibility(View.GONE);
		brightnessProgressLayout.setVisibility(View.GONE);

		volumeBox.setVisibility(View.VISIBLE);
		soundProgressLayout.setVisibility(View.VISIBLE);
		if (val > maxVolume) {
			soundProgress.setSecondaryProgress(maxVolume);
			soundProgress.setProgress(val - maxVolume);
		} else {
			soundProgress.setSecondaryProgress(val);
			soundProgress.setProgress(0);
		}
	}

	/**
	 * A window with no brightness override reports a non-positive value, so the base starts at 0.5
	 * then. The swipe fraction is added directly: 0.5 plus a quarter-height upward swipe gives
	 * 0.75, shown as "75%", and the result is clamped to 0.01..1.
	 */
	private void adjustBrightnessByScroll(float percent) {
		if (brightnessBase < 0) {
			brightnessBase = activity.getWindow().getAttributes().screenBrightness;
			if (brightnessBase <= 0.00f) {
				brightnessBase = 0.50f;
			} else if (brightnessBase < 0.01f) {
				brightnessBase = 0.01f;
			}
		}
		brightnessBox.setVisibility(View.VISIBLE);
		brightnessProgressLayout.setVisibility(View.VISIBLE);
		WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
		lpa.screenBrightness = brightnessBase + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		brightnessText.setText(((int) (lpa.screenBrightness * 100)) + "%");
		brightnessProgress.setSecondaryProgress((int) (lpa.screenBrightness * 100));
		activity.getWindow().setAttributes(lpa);
		touchHelper.ignoreGestures = true;
	}

	/**
	 * The first press uses repeat 1 and schedules the next step after 500 ms. While the button is
	 * held, each message raises repeat by one every 100 ms, so the jump from the current position
	 * grows 5 s, 10 s, 15 s. Separate quick taps reuse seekRepeatCount, so a second tap before
	 * message 4 jumps 10 s from the first tap's start.
	 */
	private void seekStep(int step, int repeat) {
		if (repeat > 1) {
			seekStartPosition = seekRepeatCount = 0;
		} else {
			if (seekRepeatCount > 0) repeat = seekRepeatCount + 1;
			++seekRepeatCount;
		}
		seekBy(step * repeat);
		handler.sendMessageDelayed(handler.obtainMessage(11, step, repeat + 1), repeat == 1 ? 500 : 100);
	}

	/**
	 * Clamps the target to 0..duration and shrinks delta to match, so at 100 s of a 102 s video a
	 * +5 s step becomes +2 s. Jumps under 500 ms clear the target, and jumps under one whole
	 * second show nothing. With frame previews and no step button held, the bar and preview move;
	 * otherwise the text panel shows the signed jump and the target time.
	 */
	private void seekBy(long delta) {
		int currentPosition;
		if (fastForwarding) {
			currentPosition = seekStartPosition;
			if (currentPosition <= 0) {
				currentPosition = videoView.getCurrentPosition();
				seekStartPosition = currentPosition;
			}
		} else {
			currentPosition = videoView.getCurrentPosition();
		}
		long duration = videoView.getDuration();
		boolean updateProgress = !fastForwarding && useFrameSeek;
		pendingSeekTarget = delta + currentPosition;
		if (pendingSeekTarget > duration) {
			pendingSeekTarget = duration;
			delta = duration - currentPosition;
		} else if (pendingSeekTarget <= 0) {
			pendingSeekTarget = 0;
			delta = -currentPosition;
		}
		updateProgress = updateProgress && duration > 0;
		if (Math.abs(delta) < 500) {
			pendingSeekTarget = -1;
		}
		int deltaSeconds = (int) (delta) / 1000;
		if (deltaSeconds != 0) {
			if (updateProgress) {
				if (!seeking) {
					seeking = true;
					cancelHideControls();
					if (!controlsShown) showTransportBar();
				}
				// Maps the target onto the 0..1000 bar: 30000 ms of a 120000 ms video gives 250.
				int progress = (int) (pendingSeekTarget * seekBar.getMax() / duration);
				seekBar.setProgress(progress);                              //更新进度条
				showSeekThumb(progress, (int) pendingSeekTarget, controlsShown);
			} else {
				String message = String.format(Locale.ENGLISH, "[%s%s]", deltaSeconds > 0 ? "+" : "-", formatTime(Math.abs(deltaSeconds * 1000)));
				fastForwardBox.setVisibility(View.VISIBLE);
				hideLoadingView();
				fastForwardText.setText(message);
				fastForwardAllText.setText(formatTime(pendingSeekTarget));
			}
			touchHelper.ignoreGestures = true;
		}
	}

	/**
	 * The assignment in the condition flips muted and tests the new value. Only the player volume
	 * is set to 0 or 1; the system stream is left alone.
	 */
	private void toggleMute() {
		int message;
		if (muted = !muted) {
			videoView.setVolume(0);
			muteButton.setImageResource(AppDrawables.ic_mute_on);
			message = AppStrings.mute_on;
		} else {
			videoView.setVolume(1);
			muteButton.setImageResource(AppDrawables.ic_mute_off);
			message = AppStrings.mute_off;
		}
		ToastUtil.show(message);
	}

	private void showStatus(String status) {
		replayLayout.setVisibility(View.VISIBLE);
		statusText.setText(status);
	}

	private void showCenterToast(boolean large, String text) {
		centerToast.setTextSize(TypedValue.COMPLEX_UNIT_SP, large ? 70 : 39);
		centerToast.setText(text);
		centerToast.clearAnimation();
		centerToast.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hideCenterToastTask);
		handler.postDelayed(hideCenterToastTask, 1000);
	}

	/**
	 * Rounds down to a 500 ms slot, so 12345 becomes 12000. It posts message 9 only for a slot
	 * that is neither loaded nor pending, replacing any unsent request.
	 */
	private void requestThumb(int position) {
		position = position / 500 * 500; //同500毫秒算作一个时间点
		if (position != thumbPosition && position != pendingThumbSecond) {
			handler.removeMessages(9);
			handler.obtainMessage(9, position, 0, videoUrl).sendToTarget();
		}
	}

	/**
	 * Centers the preview box over the thumb. With a 1000 px bar, 20 px padding on each side and
	 * progress 500 of 1000, x is 480 plus the bar's x and left padding. The box is kept between
	 * the parent's left padding and the screen's right edge, and the arrow moves inside it to stay
	 * at x. The label shows the target and its signed distance from the current position.
	 */
	private void showSeekThumb(int progress, int position, boolean floating) {
		int paddingLeft = seekBar.getPaddingLeft(), paddingRight = seekBar.getPaddingRight();
		float x = (float) (seekBar.getWidth() - paddingLeft - paddingRight) * progress / seekBar.getMax() + seekBar.getX() + paddingLeft;
		ViewGroup parent = (ViewGroup) seekThumbLayout.getParent();
		int parentPaddingLeft = 0;
		if (parent != null) {
			parentPaddingLeft = parent.getPaddingLeft();
			x += parentPaddingLeft;
		}
		int width = seekThumbLayout.getWidth();
		if (width <= 0)
			width = VideoApp.getContext().getResources().getDimensionPixelSize(AppDimens.play_seek_thumb_layout_width);
		float newX = x - width / 2f;
		if (newX < parentPaddingLeft) {
			newX = parentPaddingLeft;
		} else {
			int right = DimenUtils.getScreenWidth(VideoApp.getContext()) + parentPaddingLeft;
			if (width + newX > right) {
				newX = right - width;
			}
		}
		seekThumbLayout.setX(newX);
		thumbArrow.setX(x - newX - thumbArrow.getWidth() / 2f);
		int delta = position - syncPosition();
		seekProgressText.setText(String.format(Locale.ENGLISH, "%s [%s%s]", formatTime(position), delta >= 0 ? "+" : "-", formatTime(Math.abs(delta))));
		if (seekThumbLayout.getVisibility() != View.VISIBLE) {
			seekThumbLayout.clearAnimation();
			seekThumbLayout.setAnimation(AnimationUtils.loadAnimation(VideoApp.getContext(), android.R.anim.fade_in));
			seekThumbLayout.setVisibility(View.VISIBLE);
			// floating picks the bottom margin only when the box first appears, not on each later
			// move.
			int margin = activity.getResources().getDimensionPixelOffset(floating ? AppDimens.play_seek_thumb_margin_large : AppDimens.play_seek_thumb_margin_small);
			((ViewGroup.MarginLayoutParams) seekThumbLayout.getLayoutParams()).bottomMargin = margin;
		}
		requestThumb(position);
	}

	private void hideSeekThumb() {
		if (seekThumbLayout.getVisibility() == View.VISIBLE) {
			seekThumbLayout.clearAnimation();
			seekThumbLayout.setAnimation(AnimationUtils.loadAnimation(VideoApp.getContext(), android.R.anim.fade_out));
			seekThumbLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only if the panel was visible, and in that case restarts the auto-hide timer. A
	 * back press or a tap uses the result so that closing the panel is all it does.
	 */
	private boolean hidePlayList(boolean animation) {
		boolean hidden = false;
		if (playListContainer.getVisibility() != View.GONE) {
			hidden = true;
			playListContainer.clearAnimation();
			if (animation) {
				playListContainer.setAnimation(AnimationUtils.loadAnimation(activity, portrait ? AppAnims.bottom_out : AppAnims.right_out));
			}
			playListContainer.setVisibility(View.GONE);
		}
		if (!hidden) return false;
		scheduleHideControls();
		return true;
	}

	/**
	 * Portrait docks the panel at the bottom with playListHeight, and landscape docks it at the
	 * right with playListWidth. Below API 23 the params are rewritten every time; from 23 only
	 * when the alignment differs. This runs even when the panel is already visible, and the method
	 * then returns.
	 */
	private void showPlayList(boolean animation) {

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playListContainer.getLayoutParams();
		if (portrait) {
			if (Build.VERSION.SDK_INT<23 || layoutParams.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != RelativeLayout.TRUE) {
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.height = playListHeight;
				layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			}
		} else {
			if (Build.VERSION.SDK_INT<23 || layoutParams.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != RelativeLayout.TRUE) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.width = playListWidth;
				layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			}
		}
		if (playListContainer.getVisibility() == View.VISIBLE) return;
		playListContainer.clearAnimation();
		if (animation) {
			Animation animationShow = AnimationUtils.loadAnimation(activity, portrait ? AppAnims.bottom_in : AppAnims.right_in);
			playListContainer.setAnimation(animationShow);
		}
		if (playListContainer.getVisibility() != View.VISIBLE) {
			playListContainer.setVisibility(View.VISIBLE);
			refreshPlayList();
		}
		// The layout manager and adapter are created on the first show only.
		if (playListView.getLayoutManager() == null) {
			playListView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
			playListView.setAdapter(new PlayListAdapter());
		}
		final int index = playlistIndex;
		if (index >= 0) {
			// The scroll is posted so it runs after the newly visible list has been laid out.
			playListContainer.post(new Runnable() {
				@Override
				public void run() {
					playListView.scrollToPosition(index);
				}
			});
		}
		updateRepeatModeUi(false);
		if (showRepeatGuide) {
			// The repeat-mode guide appears once, 500 ms after the panel opens, and only if the
			// panel is still visible then. In portrait it is raised by its own measured height
			// plus the button height so it sits above the button.
			repeatModeButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!showRepeatGuide || activity == null || activity.isFinishing() || playListContainer.getVisibility() != View.VISIBLE)
						return;
					View popView = LayoutInflater.from(activity).inflate(AppLayouts.layout_guide_repeat, null, false);
					repeatGuideWindow = new PopupWindow(popView, DimenUtils.dpToPx(activity, 250), ViewGroup.LayoutParams.WRAP_CONTENT, true);
					int yOffset = 0;
					showRepeatGuide = false;
					if (portrait) {
						((ImageView) popView.findViewById(AppIds.arrow_down)).setImageResource(AppDrawables.ic_triangle);
						if (Build.VERSION.SDK_INT >= 21) {
							popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
							int margin = popView.getMeasuredHeight() + repeatModeButton.getHeight();
							yOffset = -margin;
						}
					} else {
						((ImageView) popView.findViewById(AppIds.arrow_up)).setImageResource(AppDrawables.ic_triangle_up);
						if (Build.VERSION.SDK_INT >= 21) {
							yOffset = -DimenUtils.dpToPx(VideoApp.getContext(), 10);
						}
					}
					repeatGuideWindow.setBackgroundDrawable(new ColorDrawable());
					repeatGuideWindow.showAsDropDown(repeatModeButton, 0, yOffset);
				}
			}, 500);
		}
	}

	/**
	 * Rebinds only while the panel is visible and has an adapter; showPlayList rebinds when it
	 * opens, so a hidden list is brought up to date then.
	 */
	private void refreshPlayList() {
		if (playListContainer.getVisibility() == View.VISIBLE && playListView.getAdapter() != null) {
			playListView.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Sets the title, history id and URL (which flags a reload), resets the zoom, and then picks
	 * the start position. Playback starts through message 5 after this call returns. The
	 * start-over action checks the path so it can only restart this video.
	 */
	private void playItem(VideoPlayListBean item) {
		setTitle(item.title);
		setHistoryId(item.recordId);
		setVideoUrl(item.path);
		pinchZoomHelper.resetScale();
		long savedPosition = item.position;
		// The saved position is resumed only if it is above 0 and at least 100 ms before item.duration,
		// which saveProgress fills with the duration.
		if (savedPosition > 0 && savedPosition < item.duration - 100) {
			setPosition((int) savedPosition);
			final String path = item.path;
			ToastUtil.showWithAction(getContentView(), AppStrings.resume_auto, activity.getString(AppStrings.start_over), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (released) return;
					restartIfSame(path);
				}
			});
		} else {
			position = 0;
		}
		handler.sendEmptyMessage(5);
	}

	/**
	 * Saves progress only for a position above 0, releases the player, clears the first-frame
	 * pause, and drops a queued start so the old item does not begin after a switch.
	 */
	private void stopCurrentVideo() {
		if (videoUrl != null && videoView != null) {
			int currentPosition = videoView.getCurrentPosition();
			if (currentPosition > 0) {
				saveProgress(currentPosition);
			}
		}
		if (videoView != null) {
			pendingFirstFrame = false;
			videoView.releasePlayer();
		}
		if (handler != null) {
			handler.removeMessages(5);
		}
	}

	/**
	 * Scales the video view between 0.25 and 8 times. Quick scale is turned off in the
	 * constructor, so a double tap does not zoom. currentScale is the product of all pinch
	 * factors, and the view and toast change only when the rounded percent changes: 1.0 times 1.3
	 * shows "130%".
	 */
	private class PinchZoomListener implements ScaleGestureDetector.OnScaleGestureListener {
		private float currentScale = 1.0f;
		private int scalePercent = 100;
		private ScaleGestureDetector scaleDetector = new ScaleGestureDetector(videoView.getContext(), this);

		private PinchZoomListener() {
			scaleDetector.setQuickScaleEnabled(false);
		}

		/**
		 * Called for each new playlist item; the view is rewritten only if it was not at 100%.
		 */
		private void resetScale(){
			currentScale=1;
			if (scalePercent != 100) {
				scalePercent = 100;
				videoView.setScaleX(currentScale);
				videoView.setScaleY(currentScale);
			}
		}

		private void applyScale(float scaleFactor) {
			if (Float.isNaN(scaleFactor)) return;
			videoView.setScaleX(scaleFactor);
			videoView.setScaleY(scaleFactor);
		}

		private int scaleToPercent(float scale) {
			return Math.round(scale * 100);
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float newScale = currentScale * detector.getScaleFactor();
			final float minScale = .25f, maxScale = 8.f;
			if (newScale > maxScale) {
				newScale = maxScale;
			} else if (newScale < minScale) {
				newScale = minScale;
			}
			currentScale = newScale;
			int percent = scaleToPercent(newScale);
			if (scalePercent != percent) {
				scalePercent = percent;
				applyScale(newScale);
				showCenterToast(true, percent + "%");
			}
			return true;
		}

		/**
		 * Refusing the start while locked prevents any pinch zoom on a locked screen.
		 */
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return !locked;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}

	/**
	 * All three flags reset at ACTION_DOWN, so each lasts one touch. ignoreTouch drops the rest of
	 * a touch after a video switch. ignoreGestures stops pinch detection once a swipe adjustment
	 * has begun. scaling keeps one-finger gestures off after a pinch has started.
	 */
	private class PlayTouchListener implements View.OnTouchListener {
		private boolean ignoreTouch, scaling, ignoreGestures;
		private final GestureDetector gestureDetector = new GestureDetector(context, new PlayGestureListener());

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (released) return false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ignoreTouch = false;
				scaling = false;
				ignoreGestures = false;
			}
			if (ignoreTouch) return false;
			if (!ignoreGestures) {
				pinchZoomHelper.scaleDetector.onTouchEvent(event);
			}
			boolean consumed = false;
			if (!ignoreGestures && pinchZoomHelper.scaleDetector.isInProgress()) {
				finishSeekGesture();
				scaling = true;
			} else if (!scaling && event.getPointerCount() <= 1) {
				consumed = gestureDetector.onTouchEvent(event);
			}
			// Every touch end, including one after a pinch, calls finishSeekGesture so a pending
			// seek is applied and the panels are scheduled to hide.
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP || (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
				finishSeekGesture();
			}
			return consumed;
		}
	}

	/**
	 * The fields hold per-gesture state; onDown resets firstScroll so the first scroll event fixes
	 * the direction and screen side for the whole swipe.
	 */
	private class PlayGestureListener extends GestureDetector.SimpleOnGestureListener {
		//是否已进行手势调节
		private boolean scrollActed;
		//操作是否发生在屏幕右半部分
		private boolean onRightHalf;
		//开始左右滑动想要设定进度
		private boolean horizontalScroll;
		//第一次滑动
		private boolean firstScroll;

		/**
		 * Toggles play and pause, but not when locked or when the tap lies below the top of the
		 * bottom bar container.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			if (locked) return super.onDoubleTap(event);
			if ((bottomBarContainer != null) && (bottomBarContainer.getTop() < event.getY())) {
				return super.onDoubleTap(event);
			}

			if (pauseIfPlaying()) {
				activity.setKeepScreenOn(false);
				activity.stopRecordWatchTime();
				activity.showAd();
			} else {
				activity.setKeepScreenOn(true);
				activity.startRecordWatchTime();
				activity.hideAd();
				resumeIfPaused(0);
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent event) {
			firstScroll = true;
			scrollActed = false;
			return super.onDown(event);
		}

		/**
		 * Distances are measured from the first touch, not summed per event: y is positive when
		 * the finger has moved up, and -xDelta is positive when it has moved right. Horizontal
		 * swipes seek; vertical swipes change volume on the right half and brightness on the left.
		 * While locked nothing changes.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (released) return false;
			if (!locked) {
				float x = e1.getX(), y = e1.getY() - e2.getY(), xDelta = x - e2.getX();
				if (firstScroll) {
					horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
					onRightHalf = x > context.getResources().getDisplayMetrics().widthPixels * .5f;
					if (onRightHalf) syncVolume();
					firstScroll = false;
				}
				if (horizontalScroll) {
					float percent = DimenUtils.distanceToPercent(VideoApp.getContext(), -xDelta, portrait);
					seekByScroll(percent);
				} else {
					float percent = y / videoView.getHeight();
					if (onRightHalf) {
						adjustVolumeByScroll(percent);
						if (!scrollActed) {
							scrollActed = true;
						}
					} else {
						adjustBrightnessByScroll(percent);
						if (!scrollActed) {
							scrollActed = true;
						}
					}
				}
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		/**
		 * A tap first closes an open playlist; only if none was open does it toggle the
		 * controller, passing the lock state when showing it.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			if (released) return false;
			if (!hidePlayList(true)) {
				if (controller.isShowing()) controller.hide();
				else controller.show(locked);
			}
			return true;
		}
	}

	/**
	 * hadUi is read before the step-button listener clears fastForwarding, so a step-button
	 * release skips the frame-preview teardown. A pending target is applied at once through
	 * message 3. The panels hide 500 ms later through message 4, which also ends tap accumulation.
	 */
	private void finishSeekGesture() {
		final boolean hadUi = !fastForwarding && useFrameSeek;
		volumeBase = -1;
		brightnessBase = -1;
		if (pendingSeekTarget >= 0) {
			handler.removeMessages(3);
			handler.sendEmptyMessage(3);
		}
		if (hadUi) {
			seeking = false;
			showBottomBar();
			hideSeekThumb();
			scheduleHideControls();
		}
		handler.removeMessages(4);
		handler.sendEmptyMessageDelayed(4, 500);
	}

	/**
	 * Scales the swipe fraction to milliseconds at 22000 per unit, so 0.5 gives an 11000 ms jump.
	 */
	private void seekByScroll(float percent) {
		percent = percent * 22000;
		seekBy((long) percent);
	}

	/**
	 * One listener serves both step buttons and handles presses itself instead of through click
	 * events. A press starts seekStep with 5000 ms steps, and pressing the other button resets tap
	 * accumulation. Release stops the repeat messages, applies the target and logs the direction.
	 */
	private void setupTouchControls() {
		fastForward10Button.setClickable(true);
		fastForward10Button.setLongClickable(true);
		fastBackward10Button.setClickable(true);
		fastBackward10Button.setLongClickable(true);
		View.OnTouchListener l = new View.OnTouchListener() {
			private boolean fastForward;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (released) return true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					cancelHideControls();
					v.setPressed(true);
					boolean forward = v.getId() == AppIds.video_ff10;
					if (fastForward != forward) {
						fastForward = forward;
						seekRepeatCount = seekStartPosition = 0;
					}
					int step = fastForward ? 5000 : -5000;
					fastForwarding = true;
					seekStep(step, 1);
					return true;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_UP: {
					if (!fastForwarding) return false;
					handler.removeMessages(11);
					finishSeekGesture();
					v.setPressed(false);
					fastForwarding = false;
					scheduleHideControls();
					Analytics.logAction("PlayPage", fastForward ? "FastForward" : "FastBackward");
				}
				}
				return true;
			}
		};
		fastForward10Button.setOnTouchListener(l);
		fastBackward10Button.setOnTouchListener(l);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Stores the position and the playlist index, or -1 when there is no list, under the
	 * activity's keys.
	 */
	public void saveState(Bundle bundle) {
		bundle.putInt(PlayerActivity.KEY_CURRENT_POSITION, position);
		bundle.putInt(PlayerActivity.KEY_PLAY_LIST_POSITION, playlist != null && !playlist.isEmpty() ? playlistIndex : -1);
	}

	/**
	 * Looks up every view in the activity, so the activity's layout must already be set. The
	 * window brightness is forced to 0.5 at start. The repeat mode is read from preferences, with
	 * order mode as the default.
	 */
	public PlayPageController(final PlayerActivity activity, final PlayerControls controller) {
		this.activity = activity;
		this.context = activity;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		rootView = activity.findViewById(AppIds.app_video_box);
		coordinatorLayout = rootView.findViewById(AppIds.coordinatorLayout);
		videoView = activity.findViewById(AppIds.video_view);
		titleText = activity.findViewById(AppIds.app_video_title);

		float brightness = 0.5F < 0.01 ? 0.01F : 0.5F;
		WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
		lpa.screenBrightness = brightness;
		activity.getWindow().setAttributes(lpa);

		topBox = activity.findViewById(AppIds.app_video_top_box);
		bottomBarContainer = activity.findViewById(AppIds.ll_bottom_bar);
		bottomBar = bottomBarContainer.findViewById(AppIds.bottom_bar);

		View finishButton = activity.findViewById(AppIds.app_video_finish);
		menuButton = activity.findViewById(AppIds.app_video_menu);
		playListButton = activity.findViewById(AppIds.app_video_list);
		playButton = activity.findViewById(AppIds.app_video_play);
		nextButton = activity.findViewById(AppIds.video_next);
		previousButton = activity.findViewById(AppIds.video_previous);
		fastForward10Button = activity.findViewById(AppIds.video_ff10);
		fastBackward10Button = activity.findViewById(AppIds.video_fb10);
		centerPlayIcon = activity.findViewById(AppIds.play_icon);

		rotationButton = activity.findViewById(AppIds.rotation);
		rotationText = activity.findViewById(AppIds.rotation_text);

		muteButton = activity.findViewById(AppIds.mute);
		lockButton = activity.findViewById(AppIds.app_video_lock);
		lockedButton = activity.findViewById(AppIds.app_video_locked);
		speedText = activity.findViewById(AppIds.app_video_speed);

		loadingView = activity.findViewById(AppIds.app_video_loading);
		seekBar = activity.findViewById(AppIds.app_video_seekBar);
		playListContainer = activity.findViewById(AppIds.play_list_container);
		playListView = activity.findViewById(AppIds.play_list_view);
		subtitleText = activity.findViewById(AppIds.subtitle_text);

		centerToast = activity.findViewById(AppIds.center_toast);

		currentTimeText = activity.findViewById(AppIds.app_video_currentTime);
		endTimeText = activity.findViewById(AppIds.app_video_endTime);

		seekThumbLayout = activity.findViewById(AppIds.thumb_layout);
		thumbArrow = seekThumbLayout.findViewById(AppIds.arrow_down);
		seekProgressText = activity.findViewById(AppIds.text_progress);
		thumbImage = activity.findViewById(AppIds.thumb);
		replayLayout = activity.findViewById(AppIds.app_video_replay);
		brightnessBox = activity.findViewById(AppIds.app_video_brightness_box);
		brightnessProgressLayout = activity.findViewById(AppIds.brightness_progress_layout);
		processPanel = activity.findViewById(AppIds.app_video_process_panl);
		View replayIcon = activity.findViewById(AppIds.app_video_replay_icon);
		fastForwardBox = activity.findViewById(AppIds.app_video_fastForward_box);
		volumeBox = activity.findViewById(AppIds.app_video_volume_box);
		soundProgressLayout = activity.findViewById(AppIds.sound_progress_layout);
		brightnessText = activity.findViewById(AppIds.app_video_brightness);
		fastForwardText = activity.findViewById(AppIds.app_video_fastForward);
		fastForwardAllText = activity.findViewById(AppIds.app_video_fastForward_all);
		statusText = activity.findViewById(AppIds.app_video_status_text);
		volumeText = activity.findViewById(AppIds.app_video_volume);
		volumeBoostText = activity.findViewById(AppIds.app_video_volume_boost);
		volumeLabel = activity.findViewById(AppIds.app_video_volume_text);
		soundProgress = activity.findViewById(AppIds.sound_progress);
		brightnessProgress = activity.findViewById(AppIds.brightness_progress);
		volumeIcon = activity.findViewById(AppIds.app_video_volume_icon);

		repeatModeButton = playListContainer.findViewById(AppIds.repeat_mode);
		repeatModeText = playListContainer.findViewById(AppIds.repeat_mode_text);
		repeatModeButton.setOnClickListener(clickListener);

		// The panel size is the larger of a dp minimum and 45% of the shorter screen side: on a
		// 1080 x 2340 px screen that side gives 486 px.
		int dim_other = (int) (Math.min(activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels) * .45);
		playListWidth = Math.max(DimenUtils.dpToPx(VideoApp.getContext(), 400), dim_other);
		playListHeight = Math.max(DimenUtils.dpToPx(VideoApp.getContext(), 300), dim_other);

		repeatMode = PreferenceManager.getDefaultSharedPreferences(VideoApp.getContext()).getInt("sKrMspmkr", RM_ORDER);

		soundProgress.setMax(maxVolume);
		seekBar.setMax(1000);
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scheduleHideControls();
				return false;
			}
		});
		seekBar.setOnSeekBarChangeListener(seekListener);
		playButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		previousButton.setOnClickListener(clickListener);
		centerPlayIcon.setOnClickListener(clickListener);
		rotationButton.setOnClickListener(clickListener);
		muteButton.setOnClickListener(clickListener);
		finishButton.setOnClickListener(clickListener);
		menuButton.setOnClickListener(clickListener);
		lockButton.setOnClickListener(clickListener);
		lockedButton.setOnClickListener(clickListener);
		replayIcon.setOnClickListener(clickListener);
		playListContainer.findViewById(AppIds.down_btn).setOnClickListener(clickListener);

		// Every info code goes to onPlayerInfo and is reported as handled.
		videoView.setOnInfoListener(new VideoPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(VideoPlayer player, int what, int extra) {
				onPlayerInfo(what);
				return true;
			}
		});
		videoView.setOnPreparedListener(new VideoPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(VideoPlayer player) {
				// A newly prepared player gets the current mute state. Frame previews are turned
				// off when either video dimension reaches 2000 px.
				if(released)return;
				videoView.setVolume(muted ? 0 : 1);
				if (useFrameSeek && (player.getVideoWidth() >= 2000 || player.getVideoHeight() >= 2000)) {
					useFrameSeek = false;
				}
			}
		});
		videoView.setOnVideoFrameRenderedListener(new VideoPlayer.OnVideoFrameRenderedListener() {
			@Override
			public void onFrameRendered() {
				if(released)return;
				if(pendingFirstFrame){
					pausePlayer(false);
					pendingFirstFrame = false;
				}
			}
		});
		// The storage read permission decides which error panel appears; if the check throws, the
		// file is treated as reachable. The error is reported for the current playlist entry, with
		// what and extra joined by "_".
		videoView.setOnErrorListener(new VideoPlayer.OnErrorListener() {
			@Override
			public boolean onError(VideoPlayer player, int what, int extra) {
				if(released)return true;
				if(activity.isFinishing())return true;
				hideCenterIcons();
				if(controller!=null)controller.show();
				Analytics.logError("PlayFailed", "Local");
				boolean reachable;
				try {
					reachable = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
				} catch (Exception e) {
					e.printStackTrace();
					reachable = true;
				}
				showErrorTips(reachable);
				try {
					if(playlist!=null && playlistIndex>=0 && playlistIndex<playlist.size() ){
						VideoPlayListBean item=playlist.get(playlistIndex);
						if (VideoApp.getManager() != null && VideoApp.getManager().getCallbacks() != null) {
							VideoApp.getManager().getCallbacks().reportPlayError(item.recordId, what + "_" + extra);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				return true;
			}
		});

		pinchZoomHelper = new PinchZoomListener();
		rootView.setClickable(true);
		touchHelper=new PlayTouchListener();
		rootView.setOnTouchListener(touchHelper);

		portrait = DimenUtils.isPortrait(activity);
		updateNavMargins();
		setupTouchControls();
		hideOverlays();
		this.controller = controller;
		// When locked, controller visibility only toggles the unlock button; otherwise it shows or
		// hides the panels. Either way, becoming visible restarts the auto-hide timer.
		this.controller.setVisibilityListener(new PlayerControls.VisibilityListener() {
			@Override
			public void onVisibilityChanged(boolean visible) {
				if(released)return;
				if (locked) {
					lockedButton.setVisibility(visible ? View.VISIBLE : View.GONE);
				} else {
					if (visible) showPanels(false);
					else hidePanels(false);
				}
				if (visible) scheduleHideControls();
			}
		});
		videoView.setOnTimedTextListener(new VideoPlayer.OnTimedTextListener() {
		});
	}

	/**
	 * Used at construction and on completion to clear the top bar, the bottom bar and the center
	 * icons together.
	 */
	private void hideOverlays() {
		topBox.setVisibility(View.GONE);
		bottomBarContainer.setVisibility(View.GONE);
		hideCenterIcons();
	}

	/**
	 * Listed in the order cycleRepeatMode steps through them; the wrap test treats RM_LOOP as the
	 * highest value.
	 */
	private static final int RM_ORDER = 0;
	private static final int RM_SHUFFLE = 1;
	private static final int RM_REPEAT = 2;
	private static final int RM_LOOP = 3;

	/**
	 * tip is true only for a user change, so mode changes are logged but panel opens are not. An
	 * unknown mode leaves the button as it is.
	 */
	private void updateRepeatModeUi(boolean tip) {
		String event;
		if (repeatMode == RM_ORDER) {
			repeatModeButton.setImageResource(AppDrawables.ic_repeat_order);
			repeatModeText.setText(AppStrings.repeat_order);
			event = "RepeatMode/Order";
		} else if (repeatMode == RM_SHUFFLE) {
			repeatModeButton.setImageResource(AppDrawables.ic_repeat_shuffle);
			repeatModeText.setText(AppStrings.repeat_shuffle);
			event = "RepeatMode/Shuffle";
		} else if (repeatMode == RM_REPEAT) {
			repeatModeButton.setImageResource(AppDrawables.ic_repeat_repeat);
			repeatModeText.setText(AppStrings.repeat_repeat);
			event = "RepeatMode/Repeat";
		} else if (repeatMode == RM_LOOP) {
			repeatModeButton.setImageResource(AppDrawables.ic_repeat_loop);
			repeatModeText.setText(AppStrings.repeat_loop);
			event = "RepeatMode/Loop";
		} else {
			return;
		}
		if (tip) Analytics.logEvent("PlayPage", event);
	}

	private boolean locked;

	public View getContentView() {
		return coordinatorLayout;
	}

	public PlayPageController setTitle(String title) {
		titleText.setText(title);
		return this;
	}

	public PlayPageController setMenuHidden(boolean hid) {
		menuButton.setVisibility(hid ? View.GONE : View.VISIBLE);
		return this;
	}

	public PlayPageController setReserved(boolean reserved) {
		return this;
	}

	public PlayPageController setPosition(int position) {
		this.position = position;
		return this;
	}

	/**
	 * With now set, a playing video's position is copied before pausing; the first-frame path
	 * passes false and keeps the position it already has. The ad is cached on every pause.
	 */
	private void pausePlayer(boolean now) {
		playState = PS_PAUSED;
		if (now && videoView.isPlaying()) {
			syncPosition(); //刷新播放时间
		}
		videoView.pause();
		if (activity != null) {
			activity.cacheAd();
		}
	}

	/**
	 * Caps progress at the duration and stores it under the history id. It also copies position
	 * and duration into the current playlist entry, so playItem's resume check sees fresh values.
	 */
	private void saveProgress(long progress) {
		if (videoUrl != null) {
			long duration = getDuration();
			if (progress > duration) progress = duration;
			VideoApp.getManager().saveProgress(historyId, videoUrl, progress, duration);
			if (playlist != null && playlistIndex >= 0 && playlistIndex < playlist.size()) {
				final VideoPlayListBean item = playlist.get(playlistIndex);
				item.position = progress;
				item.duration = duration;
			}
		}
	}

	/**
	 * The bar is left alone while the user is seeking and when the duration is not positive;
	 * otherwise 30000 of 120000 ms sets 250. The returned position sets the delay of the next
	 * tick.
	 */
	private long refreshTime() {
		long currentPosition = videoView.getCurrentPosition();
		long duration = videoView.getDuration();
		if (!seeking) {
			if (seekBar != null && duration > 0) {
				seekBar.setProgress((int) (1000L * currentPosition / duration));
			}
		}
		currentTimeText.setText(formatTime(currentPosition));
		endTimeText.setText(formatTime(duration));
		if (currentPosition > maxPlayedPosition) maxPlayedPosition = currentPosition;
		return currentPosition;
	}

	/**
	 * Starts playback only when the player is not playing. The extra seek to position depends on
	 * CommonUtils.hasFlag(fromPosition, 2).
	 */
	public void resumeIfPaused(int fromPosition) {
		if (!videoView.isPlaying()) {
			startPlayback();
			if (CommonUtils.hasFlag(fromPosition, 2)) videoView.seekTo(position);
		}
	}

	private class PlayListViewHolder extends RecyclerView.ViewHolder {
		public final TextView titleText;
		public final ImageView iconImage;
		public final TextView durationText;

		public PlayListViewHolder(View view) {
			super(view);
			titleText = view.findViewById(AppIds.play_list_title);
			iconImage = view.findViewById(AppIds.icon);
			durationText = view.findViewById(AppIds.duration);
		}
	}

	/**
	 * Rows are matched to the playing video by URL, coloured and given a background to match, and
	 * tagged with their index. A tap stops the current video, plays that entry, closes the panel
	 * and rebinds all rows.
	 */
	private class PlayListAdapter extends RecyclerView.Adapter<PlayListViewHolder> implements View.OnClickListener {
		private int selectedTextColor = 0xe60dac08, normalTextColor = 0x80ffffff;

		@Override
		public void onClick(View view) {
			if(activity.isFinishing())return;
			final Object tag = view.getTag();
			if (tag instanceof Integer) {
				Analytics.logEvent("PlayPage", "PlayList/Play");
				final int index = (Integer) tag;
				final VideoPlayListBean item = playlist.get(index);
				if (item == null || item.path == null) return;
				stopCurrentVideo();
				playlistIndex = index;
				playItem(item);
				hidePlayList(true);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getItemCount() {
			return playlist == null ? 0 : playlist.size();
		}

		/**
		 * A null entry binds as an empty row. The thumbnail signature includes the path and
		 * duration, so a changed duration asks for a new thumbnail.
		 */
		@Override
		public void onBindViewHolder(PlayListViewHolder holder, int position) {
			final VideoPlayListBean item = playlist.get(position);
			final String url = item == null ? null : item.path;
			final String title = item == null ? null : item.title;
			final boolean isPlaying = TextUtils.equals(url, videoUrl);
			holder.titleText.setText(title);
			holder.titleText.setTextColor(isPlaying ? selectedTextColor : normalTextColor);
			holder.durationText.setText(item != null ? ShareHelper.formatDuration(item.duration) : null);
			holder.itemView.setBackgroundResource(isPlaying ? AppDrawables.play_list_black_selector : AppDrawables.btn_black_selector);
			RequestManager manager = Glide.with(activity);
			BitmapTypeRequest request = manager.load(item == null ? "" : item.path).asBitmap();
			request.centerCrop();
			request.signature(new ThumbnailKey(item != null ? item.path : "", context, item == null ? 0L : item.duration));
			request.into(holder.iconImage);
			holder.itemView.setTag(position);
			holder.itemView.setOnClickListener(this);
		}

		@Override
		public PlayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(AppLayouts.play_list_item, parent, false);
			return new PlayListViewHolder(view);
		}
	}
}
