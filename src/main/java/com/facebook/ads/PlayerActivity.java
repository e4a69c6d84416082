/*
 * Plays a playlist passed in the starting intent and ties the player, the ads and the analytics to
 * the activity lifecycle. onCreate stores any saved bundle and calls initPlayer once. initPlayer
 * picks the item and the start offset, creates the PlayPageController through createController,
 * and sets up the cast ad and the ad loading. onResume and onPause attach and release the
 * controller through PlayerLifecycle and pause or resume the ad manager, using the resumed and
 * initialized flags that they share with initPlayer. finish posts a PlayerClosedEvent, destroys
 * the ad manager and logs a bucket of the furthest played position.
 */
package com.facebook.ads;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.VideoPlayListBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.videoplayer.base.AppDrawables;
import app.videoplayer.base.AppIds;
import app.videoplayer.base.AppLayouts;
import app.videoplayer.base.AppStrings;
import app.videoplayer.base.PlayerClosedEvent;
import app.videoplayer.base.ads.AdHelper;
import app.videoplayer.base.ads.CastAdHelper;
import app.videoplayer.base.app.VideoApp;
import app.videoplayer.base.util.DeviceUtil;
import app.videoplayer.base.util.PlayerControls;
import app.videoplayer.base.util.ToastUtil;
import app.videoplayer.base.util.stats.Analytics;
import app.videoplayer.base.util.stats.EventTracker;
import app.videoplayer.player.listener.PlayerListener;
import app.videoplayer.ui.PlayPageController;
import app.videoplayer.ui.PlayerLifecycle;

public class PlayerActivity extends AppCompatActivity {
    /**
     * Name reported to Analytics.onPageStart in onStart.
     */
    public static final String PAGE_NAME = "PlayPage";

    /**
     * Extras that a caller fills: the playlist name, the list of items and the index to start
     * from.
     */
    public static final String INTENT_KEY_PLAY_LIST_NAME = "nfm4Tugj";
    public static final String INTENT_KEY_PLAY_LIST = "hyfaY85R";
    public static final String INTENT_KEY_PLAY_LIST_POSITION = "usk31vfX";

    /**
     * initPlayer reads these two keys back from the bundle that onCreate received after
     * recreation.
     */
    public static final String KEY_CURRENT_POSITION = "jfkvof1";
    public static final String KEY_PLAY_LIST_POSITION = "jfkonkf2";

    // player
    private PlayPageController controller;
    private boolean resumed;
    private boolean initialized = false;
    private int watchTimeMs = 0;
    /**
     * -1 means no watch interval is open. startRecordWatchTime opens one and stopRecordWatchTime
     * closes it.
     */
    private long watchStartMs = -1;
    /**
     * Null on a first launch. It is kept so that initPlayer, which runs later in onCreate, can
     * restore the offset and the index.
     */
    private Bundle savedState;
    private boolean pausedByCastAd;
    // ad
    private RelativeLayout nativeAdLayout;
    private LinearLayout adLayout;


    /**
     * Builds the controller and stores it in {@code controller}. Until "videoGuide" is true, it also overlays the
     * gesture guide. The guide is removed, and the flag set, on the first playback start or the
     * first touch, whichever comes first.
     */
    private void createController(PlayerControls playerSettings, VideoPlayListBean videoPlayListBean, ArrayList<VideoPlayListBean> data, String playListName, int position, int startPosition) {
        PlayPageController controller = new PlayPageController(this, playerSettings);
        controller.setTitle(videoPlayListBean.title);
        controller.setMenuHidden(false);
        controller.setReserved(true);
        controller.setPlayIconHidden(true);
        // The saved orientation choice is read from default shared preferences, falling back to 0.
        controller.setOrientation(PreferenceManager.getDefaultSharedPreferences(VideoApp.getContext()).getInt("xuWEdsJa", 0));
        controller.setPosition(startPosition);
        controller.setPlayList(playListName, data, position);
        controller.setHistoryId(videoPlayListBean.recordId);
        controller.setVideoUrl(videoPlayListBean.path).startPlayback();
        this.controller = controller;
        this.controller.getContentView();
        if (!PreferenceManager.getDefaultSharedPreferences(VideoApp.getContext()).getBoolean("videoGuide", false)) {
            ViewGroup box = (ViewGroup) findViewById(AppIds.app_video_box);
            final View guide = LayoutInflater.from(this).inflate(AppLayouts.guide_layout, box, false);
            ((ImageView) guide.findViewById(AppIds.ic_help_brightness)).setImageResource(AppDrawables.ic_help_brightness);
            ((ImageView) guide.findViewById(AppIds.ic_help_progress)).setImageResource(AppDrawables.ic_help_progress);
            ((ImageView) guide.findViewById(AppIds.ic_help_sound)).setImageResource(AppDrawables.ic_help_sound);
            box.addView(guide);
            this.controller.setPlayerListener(new PlayerListener() {
                @Override
                public void onVisibilityChanged(boolean playing) {
                    // Both removal paths check that the guide is still visible. Whichever fires
                    // second then does nothing and does not remove the view twice.
                    if (playing && guide.getVisibility() == View.VISIBLE) {
                        guide.setVisibility(View.GONE);
                        box.removeView(guide);
                        PreferenceManager.getDefaultSharedPreferences(VideoApp.getContext()).edit().putBoolean("videoGuide", true).apply();
                    }
                }
            });
            guide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (guide.getVisibility() == View.VISIBLE) {
                        guide.setVisibility(View.GONE);
                        box.removeView(guide);
                        PreferenceManager.getDefaultSharedPreferences(VideoApp.getContext()).edit().putBoolean("videoGuide", true).apply();
                    }
                    // Returning false leaves the touch unconsumed by this listener, even though
                    // the guide has just been removed.
                    return false;
                }
            });
        }
    }

    private void ˡ() {
    }

    private void pauseAds() {
        try {
            // Every ad call is guarded against a missing helper or manager and swallows
            // exceptions, so an ad failure cannot abort a lifecycle callback.
            if (AdHelper.getInstance() != null && AdHelper.getInstance().getAdManager() != null)
                AdHelper.getInstance().getAdManager().pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumeAds() {
        try {
            if (AdHelper.getInstance() != null && AdHelper.getInstance().getAdManager() != null) {
                AdHelper.getInstance().getAdManager().resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumePlayer() {
        resumeAds();

        DeviceUtil.setWindowBrightness(this, Integer.MIN_VALUE);
        DeviceUtil.setButtonBrightness(this, Integer.MIN_VALUE);
        // controller is null when initPlayer returned early on an empty list, so the activity
        // closes instead of resuming.
        if (controller != null) {
            // Paired with PlayerLifecycle.release in onPause.
            PlayerLifecycle.with(controller).attach(this);
            controller.resumeForActivity();
        } else {
            finish();
        }
    }

    private void loadAds() {
        try {
            if (AdHelper.getInstance() != null && AdHelper.getInstance().getAdManager() != null) {
                AdHelper.getInstance().getAdManager().load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once, guarded by {@code initialized}. It reads the playlist from the intent and finishes with a toast
     * when the list is missing or empty.
     */
    private void initPlayer() {
        if (initialized) return;
        // The flag is set before any work, so an early exit still counts as initialized and later
        // calls return at once.
        initialized = true;
        setKeepScreenOn(true);

        ArrayList<VideoPlayListBean> data = null;
        String playListName = null;
        int position = -1;
        if (getIntent() != null) {
            data = getIntent().getParcelableArrayListExtra(INTENT_KEY_PLAY_LIST);
            playListName = getIntent().getStringExtra(INTENT_KEY_PLAY_LIST_NAME);
            position = getIntent().getIntExtra(INTENT_KEY_PLAY_LIST_POSITION, -1);
        }

        if (data == null || data.isEmpty()) {
            // The toast is shown after finish() has been called, so the user still learns why the
            // player closed.
            finish();
            ToastUtil.show(AppStrings.small_problem);
            return;
        }

        // A missing extra (-1) or an index past the end, for example 5 with 3 items, falls back to
        // item 0.
        if (position < 0 || position >= data.size()) position = 0;
        VideoPlayListBean videoPlayListBean = data.get(position);
        final String url = videoPlayListBean.path;
        // The item's stored offset, narrowed to int, is where playback begins unless saved state
        // overrides it below.
        int startPosition = (int) videoPlayListBean.position;
        PlayerControls playerSettings = new PlayerControls(this);
        // Settings are loaded and then applied before the controller that uses them is built.
        playerSettings.load();
        playerSettings.apply();

        boolean needResetPosition = false;
        // After recreation, the saved offset overrides the item's own start offset, and a valid
        // saved index picks the video that the controller plays.
        if (savedState != null && savedState.containsKey(KEY_CURRENT_POSITION)) {
            needResetPosition = true;
            startPosition = savedState.getInt(KEY_CURRENT_POSITION, startPosition);
            int savedPosition = savedState.getInt(KEY_PLAY_LIST_POSITION, -1);
            if (savedPosition >= 0 && savedPosition < data.size()) {
                position = savedPosition;
                videoPlayListBean = data.get(position);
            }
        }

        // A negative offset, from the item or the bundle, is clamped to 0 so that playback starts
        // from the beginning.
        if (startPosition < 0) startPosition = 0;
        createController(playerSettings, videoPlayListBean, data, playListName, position, startPosition);
        // The "start over" prompt appears only on a fresh launch that resumes mid-video. For
        // example, an offset of 42000 with no saved state shows it, while any restored state
        // suppresses it.
        if (startPosition > 0 && !needResetPosition) {
            ToastUtil.showWithAction(controller.getContentView(), AppStrings.resume_auto, getString(AppStrings.start_over),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (controller != null) controller.restartIfSame(url);
                        }
                    });
        }

        if (CastAdHelper.isEnabled(this)) {
            new CastAdHelper((ImageView) findViewById(AppIds.xcast_ad), this, new CastAdHelper.CastAdListener() {
                @Override
                public void onEvent(int event) {
                    // Event 1 pauses playback and records that in pausedByCastAd. Event 0 resumes only if this
                    // listener did the pausing, so a user's own pause is kept.
                    if (initialized && controller != null) {
                        if (event == 0 && pausedByCastAd) {
                            controller.resumeIfPaused(0);
                            pausedByCastAd = false;
                        } else if (event == 1) {
                            controller.pauseIfPlaying();
                            pausedByCastAd = true;
                        }
                    }
                }
            }).start(true);
        }

        // Ads are loaded only after the controller exists.
        loadAds();
        // The resumed flag is true only between onResume and onPause, so resume work runs here only if onResume
        // already happened.
        if (resumed) {
            // If onResume ran before initialization, resumePlayer was skipped there and runs here
            // instead.
            resumePlayer();
        }
    }

    public void cacheAd() {
        try {
            if (AdHelper.getInstance() != null && AdHelper.getInstance().getAdManager() != null) {
                AdHelper.getInstance().getAdManager().cache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the early exit for an empty playlist. In that case controller is
        // still null, so no watch time is logged.
        EventBus.getDefault().post(new PlayerClosedEvent());
        if (AdHelper.getInstance() != null && AdHelper.getInstance().getAdManager() != null) {
            AdHelper.getInstance().getAdManager().destroy();
        }
        if (controller != null) {
            long watchTime = controller.maxPlayedPosition;
            String player_id = "";
            String group_name;
            // maxPlayedPosition is compared in milliseconds. For example, 125000 is at least 60000
            // and below 300000, so it lands in "1min to 5min".
            if (watchTime < 60000) {
                group_name = "0s - 60s";
            } else if (watchTime < 300000) {
                group_name = "1min to 5min";
            } else if (watchTime < 600000) {
                group_name = "5min to 10min";
            } else if (watchTime < 1800000) {
                group_name = "10min to 30min";
            } else if (watchTime < 3600000) {
                group_name = "30min to 60min";
            } else {
                group_name = "more than 60min";
            }
            EventTracker.track(this, "play times", group_name, player_id);
        }
    }

    public void hideAd() {
        try {
            if (nativeAdLayout != null) {
                nativeAdLayout.setVisibility(View.GONE);
            }
            // The layout is hidden first, so it disappears even if the manager call throws.
            if (AdHelper.getInstance() != null && AdHelper.getInstance().getAdManager() != null) {
                AdHelper.getInstance().getAdManager().hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The controller can consume back presses. It returns true when it handled one, and only
        // otherwise does the activity close.
        if (controller == null || !controller.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null) {
            controller.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before initPlayer, which reads it during this same onCreate.
        savedState = savedInstanceState;
        VideoApp.init(this);
        setContentView(AppLayouts.simple_player_view_player);
        // These views are looked up before initPlayer, so they are already set if ad callbacks
        // arrive during initialization.
        nativeAdLayout = (RelativeLayout) findViewById(AppIds.ad_native_layout);
        ImageView buttonClose = (ImageView) findViewById(AppIds.ad_close);
        adLayout = (LinearLayout) findViewById(AppIds.ad_layout);
        initPlayer();

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only hides the layout. Unlike hideAd, it does not tell the ad
                // manager.
                if (nativeAdLayout != null) {
                    nativeAdLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup is skipped when initPlayer never ran, since there is nothing to release.
        if (!initialized) return;
        watchTimeMs = 0;
        ˡ();
        if (controller != null) {
            controller.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys that the controller handles are consumed and do not reach the system.
        if (controller != null && controller.onVolumeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the initialized check, so initPlayer never sees a stale true value.
        resumed = false;
        if (!initialized) return;
        pauseAds();
        // Orientation is reset only when leaving for good, so a temporary pause keeps the player's
        // orientation.
        if (isFinishing()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // State is saved before the lifecycle binding is released and playback is paused, and the
        // open watch interval is closed last.
        PlayerLifecycle.saveState(this, controller);
        PlayerLifecycle.release(controller);
        if (controller != null) {
            controller.pauseForActivity();
        }
        stopRecordWatchTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set even before initialization, so that initPlayer knows resume work is owed.
        resumed = true;
        if (!initialized) return;
        resumePlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (controller != null) {
            // Whatever the controller writes here returns as savedState in the next onCreate.
            controller.saveState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.onPageStart(PAGE_NAME);
    }


    public void setKeepScreenOn(boolean screenOn) {
        // Does nothing while finishing, so window flags are not changed on a closing activity.
        if (isFinishing()) return;
        Window window = getWindow();
        if (window != null) {
            if (screenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public void showAd() {
        try {
            if (nativeAdLayout != null && AdHelper.getInstance() != null && AdHelper.getInstance().getAdManager() != null) {
                // The native layout becomes visible only when the manager reports that it showed
                // an ad in adLayout.
                if (adLayout != null && AdHelper.getInstance().getAdManager().show(adLayout)) {
                    nativeAdLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRecordWatchTime() {
        // A second start while an interval is open keeps the first start time, so repeated calls
        // do not shorten the measured interval.
        if (watchStartMs == -1) {
            watchStartMs = System.currentTimeMillis();
        }
    }

    public void stopRecordWatchTime() {
        // Adds the elapsed milliseconds to watchTimeMs, e.g. a start at 1000 and a stop at 4000 add 3000,
        // then resets to -1.
        if (watchStartMs != -1) {
            watchTimeMs += (System.currentTimeMillis() - watchStartMs);
            watchStartMs = -1;
        }
    }

}
