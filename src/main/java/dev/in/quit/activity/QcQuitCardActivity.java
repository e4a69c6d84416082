/*
 * Shows a card when the user quits, with free internal storage, a history count and the total size
 * of gallery videos, plus buttons that open the history and video cleaning screens. A static
 * MediaListView listener, set outside this class, supplies the card's content, fills the history
 * texts and receives event messages. Without that listener, or in landscape, the card dismisses
 * itself at once. Video sizes load on a background thread at creation and again after a video
 * clean, and the loaded list is passed to QcCleanSelectionActivity. Results from the two child
 * screens come back under request codes 3361 and 3362 and are shown as toasts.
 */
package dev.in.quit.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.VideoItem;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import lib.quit.card.core.Colors;
import lib.quit.card.core.Drawables;
import lib.quit.card.core.Ids;
import lib.quit.card.core.Layouts;
import lib.quit.card.core.Strings;
import lib.quit.card.core.Styles;
import app.media.util.MediaListView;
import app.media.util.MediaUtils;
import ui.widget.toast.ToastUtil;

public class QcQuitCardActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Grouped video list filled by loadVideoTotalSize on a worker thread and read on the main
     * thread. It is null until the first load finishes, and it is what the cleaning screen
     * receives.
     */
    ArrayList<VideoItem> videoFiles;
    /**
     * Static and also used by QcHistoryActivity and QcCleanSelectionActivity. It is cleared when
     * the card is dismissed and in onDestroy, so it has to be set again before each launch.
     */
    public static MediaListView listener;
    private TextView clearHistoryButton, clearVideoButton;
    private TextView spaceFreeText, historyCountText;
    private TextView videoTotalSizeText;
    private LinearLayout adContainer;
    private boolean darkTheme, isPlan2;

    /**
     * Free space on the data partition is block size times available blocks. For example,
     * 4096-byte blocks with 1,000,000 available give 4,096,000,000 bytes, which is formatted into
     * the remaining_space string. Any exception or error is printed and an empty string is
     * returned instead.
     */
    private String getRemainingSpaceText() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return getString(Strings.remaining_space, Formatter.formatFileSize(this, blockSize * availableBlocks));
        } catch (VerifyError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return "";
    }

    // ***** 加载相册列表并显示视频总占用大小 *****
    private void loadVideoTotalSize() {
        // Loading and grouping run off the main thread. The total and the button visibility are
        // then set back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 加载视频列表
                ArrayList<VideoItem> fileList = MediaUtils.loadVideos(QcQuitCardActivity.this);
                // The field is replaced by the grouped list. The total below adds the size of
                // every row in it.
                videoFiles = MediaUtils.groupByDate(fileList);

                // 回到主线程更新 UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 设置视频总占用大小文本
                        long videoTotalSize = 0;
                        for (int i = 0; i < videoFiles.size(); i++) {
                            videoTotalSize += videoFiles.get(i).size;
                        }
                        // 根据视频占用总大小决定相册清理按钮是否显示
                        if (videoTotalSize == 0) {
                            clearVideoButton.setVisibility(View.INVISIBLE);
                        } else {
                            clearVideoButton.setVisibility(View.VISIBLE);
                        }
                        videoTotalSizeText.setText(Formatter.formatFileSize(QcQuitCardActivity.this, videoTotalSize));
                    }
                });
            }
        }).start();
    }

    private void showToast(String text) {
        // 创建自定义 Toast 并显示在屏幕顶部
        Drawable icon = ContextCompat.getDrawable(this, Drawables.qc_ic_toast);
        Toast toast = ToastUtil.custom(this, text, icon, getResources().getColor(Colors.qc_accent_color), Toast.LENGTH_LONG, true, true);
        // The toast is placed at the top centre, 46 dp down, instead of the default bottom
        // position.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, MediaUtils.dpToPx(46));
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ***** 处理清理历史记录结果 *****
        if (requestCode == 3361 && resultCode == RESULT_OK && data != null) {
            // 获取清理历史计数并显示清理结果
            int cleanCount = data.getIntExtra("cleanHistoryCount", 0);
            // Request 3361 is the history screen. A count of zero shows no toast, but the listener
            // still receives the event with that count.
            if (cleanCount > 0) {
                showToast(getString(Strings.x_records_cleaned, String.valueOf(cleanCount)));
            }
            if (listener != null) { listener.showMessageWithAction("clear history", String.valueOf(cleanCount)); }
        }
        // ***** 处理清理相册视频结果 *****
        else if (requestCode == 3362 && resultCode == RESULT_OK && data != null) {
            // 重新加载视频总大小
            loadVideoTotalSize();
            // 获取清理的视频字节数并显示清理结果
            long cleanSize = data.getLongExtra("cleanVideoSize", 0);
            // Request 3362 is the video screen, and the total has just been reloaded because files
            // were removed. The freed bytes are toasted only when above zero, while the listener
            // always gets them formatted.
            if (cleanSize > 0) {
                showToast(getString(Strings.gallery_free_up_space, android.text.format.Formatter.formatFileSize(this, cleanSize)));
            }
            if (listener != null) { listener.showMessageWithAction("clear video", Formatter.formatFileSize(this, cleanSize)); }
        }
        // super runs for every result, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The plan label tells the listener which quit layout was shown. dismissCard then
        // refreshes the listener and drops the static reference.
        if (listener != null) { listener.showMessageWithAction("click quit physics", isPlan2 ? "plan2" : "plan1"); }
        dismissCard();
    }

    // ***** 处理点击事件：根据不同视图触发对应操作 *****
    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.qc_clear_history) {
            Intent intent = new Intent(this, QcHistoryActivity.class);
            intent.putExtra("dark", darkTheme);
            startActivityForResult(intent, 3361);
        } else if (v.getId() == Ids.qc_clear_video) {
            // The list loaded by loadVideoTotalSize travels as a parcelable extra. The outcome
            // returns to onActivityResult under 3362.
            Intent intent = new Intent(this, QcCleanSelectionActivity.class);
            intent.putExtra("videoFiles", videoFiles);
            intent.putExtra("dark", darkTheme);
            startActivityForResult(intent, 3362);
        } else if (v.getId() == Ids.qc_quit_layout || v.getId() == Ids.qc_quit_layout_plan2) {
            if (listener != null) { listener.showMessageWithAction("click quit exit", isPlan2 ? "plan2" : "plan1"); }
            dismissCard();
        } else if (v.getId() == Ids.qc_top_layout) {
            // Tapping outside the card closes it without the refresh call and the event that the
            // quit buttons send.
            listener = null;
            finish();
        }
    }

    // Dismiss card: notify the listener, clear it and finish activity
    private void dismissCard() {
        // refresh has to run before the reference is dropped, because nothing can reach the
        // listener afterwards.
        if (listener != null) {
            listener.refresh();
        }
        listener = null;
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotating to landscape closes the card, matching the landscape check in onCreate.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        darkTheme = intent.getBooleanExtra("dark", false);
        setTheme(darkTheme ? Styles.QcDialogDarkTheme : Styles.QcDialogLightTheme);
        DisplayMetrics dm = getResources().getDisplayMetrics(); //获取屏幕信息
        // Screens taller than 960 px get the fixed layout, and those up to 1280 px hide the
        // cleanup section. Screens of 960 px or less use the scrolling layout. For example, a 1200
        // px screen gets the fixed layout without that section, and a 1920 px screen shows
        // everything.
        if (dm.heightPixels > 960) {
            setContentView(Layouts.qc_layout_quit_card);
            if (dm.heightPixels <= 1280) {
                findViewById(Ids.qc_space_cleanup).setVisibility(View.GONE);
            }
        } else {
            setContentView(Layouts.qc_layout_quit_card_scroll);
        }
        isPlan2 = intent.getBooleanExtra("plan2", false);
        spaceFreeText = findViewById(Ids.qc_space_free);

        historyCountText = findViewById(Ids.qc_history_count);
        clearHistoryButton = findViewById(Ids.qc_clear_history);
        videoTotalSizeText = findViewById(Ids.qc_video_total_size);
        clearVideoButton = findViewById(Ids.qc_clear_video);
        adContainer = findViewById(Ids.qc_card_ad);
        // Clipping to the outline makes child views follow the container's background outline.
        adContainer.setClipToOutline(true);
        // 绑定点击事件到相关视图
        clearHistoryButton.setOnClickListener(this);
        clearVideoButton.setOnClickListener(this);
        // 绑定点击事件到顶级视图和内部布局
        findViewById(Ids.qc_top_layout).setOnClickListener(this);
        View quitLayout1 = findViewById(Ids.qc_quit_layout);
        View quitLayout2 = findViewById(Ids.qc_quit_layout_plan2);
        quitLayout1.setOnClickListener(this);
        quitLayout2.setOnClickListener(this);
        // Plan 2 swaps which quit layout is visible. Both layouts listen for clicks and are
        // handled the same way.
        if (isPlan2) {
            quitLayout1.setVisibility(View.GONE);
            quitLayout2.setVisibility(View.VISIBLE);
        }

        // The card needs a listener that can place content in the ad container; otherwise, or in
        // landscape, it closes straight away. finish() does not end onCreate, so the remaining
        // setup still runs.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                || listener == null || !listener.hasContent(adContainer)) {
            dismissCard();
        }
        // A full-screen window with a transparent background, so only the card's own layout is
        // drawn over the previous screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // 加载视频总大小
        loadVideoTotalSize();
        if (listener != null) { listener.showMessageWithAction("show quit card", isPlan2 ? "plan2" : "plan1"); }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared here as well, so it does not outlive the card.
        // removeAllViews then removes whatever views were placed in the ad container.
        listener = null;
        try {
            adContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 显示剩余大小并且更新历史记录数量
        spaceFreeText.setText(getRemainingSpaceText());
        if (listener != null) { listener.setTitles(historyCountText, clearHistoryButton); }
    }
}
