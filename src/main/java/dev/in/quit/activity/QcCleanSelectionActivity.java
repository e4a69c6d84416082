/*
 * Lets the user pick gallery videos from a date-grouped list, delete them, and report the selected
 * bytes back to the caller. onCreate reads the list from the launching intent and lays it out in a
 * three-column grid where header rows span the full width. It also counts the non-header rows that
 * can be selected. Clicks toggle select-all or start deletion. On Android 11+ without legacy
 * storage the system MediaStore delete dialog is used; otherwise an in-app confirmation leads to
 * direct file deletion on a worker thread. Both paths end in finishWithSelection, which sets the
 * result and hands the deleted rows to the static listener on QcQuitCardActivity.
 */
package dev.in.quit.activity;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.downloader.privatebrowser.view.MyGridLayoutManager;
import androidx.appcompat.widget.VideoItem;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import lib.quit.card.core.Colors;
import lib.quit.card.core.Drawables;
import lib.quit.card.core.Ids;
import lib.quit.card.core.Layouts;
import lib.quit.card.core.Strings;
import lib.quit.card.core.Styles;
import app.media.util.MediaUtils;
import app.media.util.ProgressHelper;
import ui.quit.list.adapter.VideoGridAdapter;
import ui.quit.list.decoration.GridSpacingDecoration;

public class QcCleanSelectionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Flat list mixing header rows and video rows, and every count and size in this class skips
     * rows whose isHeader is set. It is read from the intent in onCreate, so it is null before
     * then.
     */
    private ArrayList<VideoItem> videoFiles;
    private RecyclerView mediaGrid;
    private VideoGridAdapter gridAdapter;
    private boolean darkTheme;
    private TextView totalSelectedText, selectAllButton, deleteFilesButton;
    /**
     * Number of non-header rows, computed once in onCreate. It is compared with getSelectedCount
     * to decide whether select-all selects or clears, and which checkbox icon to show.
     */
    private int selectableCount = 0;
    /**
     * Static, so whichever answer isScopedStorage reaches first is shared by every instance for
     * the life of the process and never recomputed.
     */
    private static int storageMode = 0; // 0: 未初始化, -1: 直接用 File 删除, 1: 通过 MediaStore 删除请求
    /**
     * Request code given to startIntentSenderForResult and matched in onActivityResult. Only a
     * RESULT_OK reply carrying this code closes the screen.
     */
    private int deleteRequestCode = 10623;

    /**
     * Sums the sizes of selected non-header rows and gathers those rows. For example, two selected
     * rows of 3 MB and 5 MB report 8 MB. The result extra is set only when the total is above
     * zero, so with nothing selected no RESULT_OK is sent. The listener still receives the list,
     * even if empty.
     */
    private void finishWithSelection() {
        ArrayList<VideoItem> deletedItems = new ArrayList<VideoItem>();
        long cleanedSize = 0;
        for (int i = 0; i < videoFiles.size(); i++) {
            if (!videoFiles.get(i).isHeader && videoFiles.get(i).selected) {
                cleanedSize += videoFiles.get(i).size;
                deletedItems.add(videoFiles.get(i));
            }
        }
        if (cleanedSize > 0) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("cleanVideoSize", cleanedSize);
            setResult(RESULT_OK, resultIntent);
        }

        finish();
        // finish() only schedules the close, so this listener call still runs after it.
        if (QcQuitCardActivity.listener != null) {
            QcQuitCardActivity.listener.setVideos(deletedItems);
        }
    }

    // 判断是否需要通过 MediaStore 删除请求：Android 11+ 且未启用 legacy 存储模式
    public static boolean isScopedStorage() {
        if (storageMode == 0) {
            // Environment.isExternalStorageLegacy exists from API 29, and the && short-circuit on
            // SDK_INT >= R keeps it from being called on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy()) {
                storageMode = 1; // Android 11+ 且未获取 legacy，使用系统弹窗授权
            } else {
                storageMode = -1; // Android 10 及以下，或已获取 legacy，直接删除
            }
        }
        return storageMode == 1;
    }

    // ***** 全选或取消全选 *****
    private void toggleSelectAll() {
        // If even one selectable row is unselected, every row gets selected; only when all are
        // already selected are they all cleared. For example, 4 of 5 selected selects all 5, and 5
        // of 5 clears them. Header rows get the flag too, but every count skips them.
        int selected = getSelectedCount();
        boolean toSelect = selected < selectableCount;
        for (int i = 0; i < videoFiles.size(); i++) {
            videoFiles.get(i).selected = toSelect;
        }
        // A full refresh is used because any row may have changed. updateSelectionUi then redraws
        // the icon, the count and the size text.
        gridAdapter.notifyDataSetChanged();
        updateSelectionUi();
    }

    // ***** 获取被选中文件的总大小 *****
    private long getSelectedSize() {
        long size = 0;
        for (int i = 0; i < videoFiles.size(); i++) {
            // ***** 如果该项不是标题并且被选中，则累加其文件大小 *****
            if (!videoFiles.get(i).isHeader && videoFiles.get(i).selected) {
                size += videoFiles.get(i).size;
            }
        }
        return size;
    }

    // ***** 删除选中的文件并关闭页面 *****
    private void deleteSelectedFiles() {
        // The non-cancelable progress dialog covers the screen while files are deleted off the
        // main thread. It is hidden on the UI thread just before finishing.
        ProgressHelper.show(this, "", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread. The result of File.delete is not checked, so the
                // reported size reflects the selection rather than what was actually removed.
                // The screen closes once the files are gone, so the card recounts after them.
                for (int i = 0; i < videoFiles.size(); i++) {
                    // ***** 如果该项不是标题并且被选中 *****
                    if (!videoFiles.get(i).isHeader && videoFiles.get(i).selected) {
                        // 使用 File 对象的 delete 方法直接删除
                        new File(videoFiles.get(i).path).delete();
                    }
                }
                // Views and finish() must be used on the main thread, so hiding the progress and
                // reporting the result are posted back to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHelper.hide(QcCleanSelectionActivity.this);
                        finishWithSelection();
                    }
                });
            }
        }).start();
    }

    /**
     * Counts selected rows that are not headers. Both toggleSelectAll and updateSelectionUi rely
     * on it, alongside selectableCount.
     */
    private int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < videoFiles.size(); i++) {
            if (!videoFiles.get(i).isHeader && videoFiles.get(i).selected) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // ***** 如果是删除请求的返回且结果为成功 *****
        if (requestCode == deleteRequestCode && resultCode == RESULT_OK) {
            // The system dialog performs the deletion itself, so on RESULT_OK this only reports
            // the selection and closes. A cancelled dialog falls to the else branch and leaves the
            // screen open with its selection intact.
            finishWithSelection();
        } else {
            // 调用父类 onActivityResult
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // 根据点击的视图执行不同的操作
        if (v.getId() == Ids.qc_close) {
            // 关闭按钮点击事件
            finish();
        } else if (v.getId() == Ids.tv_select_all) {
            // 全选按钮点击事件
            toggleSelectAll();
        } else if (v.getId() == Ids.qc_delete_files) {
            // Chooses between the two deletion paths. Both end in finishWithSelection, one through
            // onActivityResult and one through deleteSelectedFiles.
            if (isScopedStorage()) {
                // 通过 MediaStore 删除请求，由系统弹窗确认删除 (Android 11+)
                // 删除按钮点击事件
                try {
                    // Each selected row's id is appended to the external video content URI. This
                    // path therefore depends on the row id being its MediaStore video id.
                    ArrayList<Uri> uriList = new ArrayList<>();
                    for (int i = 0; i < videoFiles.size(); i++) {
                        if (!videoFiles.get(i).isHeader && videoFiles.get(i).selected) {
                            Uri uri = ContentUris.withAppendedId(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    videoFiles.get(i).id
                            );
                            uriList.add(uri);
                        }
                    }
                    // createDeleteRequest exists from API 30, which isScopedStorage guarantees on
                    // this branch. Any exception here is only printed, and the screen stays open
                    // with its selection.
                    PendingIntent pi = MediaStore.createDeleteRequest(getContentResolver(), uriList);
                    startIntentSenderForResult(pi.getIntentSender(), deleteRequestCode, null, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 弹出确认框，确认后直接删除文件
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // On this path the app deletes the files itself, so it asks for confirmation
                // first. Cancel has no listener and simply closes the dialog.
                builder.setTitle(getString(Strings.delete_tip));
                builder.setNegativeButton(getString(android.R.string.cancel), null);
                builder.setPositiveButton(getString(Strings.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 使用 File.delete() 删除选中的文件
                        deleteSelectedFiles();
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.content.Intent intent = getIntent();
        // The dark extra picks the theme. setTheme runs before setContentView so that the layout
        // inflates with that theme.
        darkTheme = intent.getBooleanExtra("dark", false);
        if (darkTheme) {
            setTheme(Styles.QcBaseDarkTheme);
        } else {
            setTheme(Styles.QcBaseLightTheme);
            // Light mode only: the status bar is drawn white with dark icons.
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, Colors.white));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(Layouts.qc_layout_clean_selection);

        // The caller passes the list as a parcelable extra. Everything below uses it without a
        // null check.
        videoFiles = getIntent().getParcelableArrayListExtra("videoFiles");

        mediaGrid = findViewById(Ids.media_grid);
        // 绑定关闭按钮点击事件
        findViewById(Ids.qc_close).setOnClickListener(this);
        // 初始化已选数量文本
        totalSelectedText = findViewById(Ids.tv_total_selected);
        // 初始化全选按钮
        selectAllButton = findViewById(Ids.tv_select_all);
        selectAllButton.setOnClickListener(this);
        // 初始化删除文件按钮
        deleteFilesButton = findViewById(Ids.qc_delete_files);
        deleteFilesButton.setOnClickListener(this);

        // 三列网格布局
        GridLayoutManager layoutManager = new MyGridLayoutManager(this, 3);
        mediaGrid.addItemDecoration(new GridSpacingDecoration(MediaUtils.dpToPx(1.5f)));
        // As an example, the rows header, video, video, video, header lay out as a full-width row,
        // then three cells, then another full-width row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return videoFiles.get(position).isHeader ? 3 : 1; // 标题项占满一行，其余每项一列
            }
        });
        mediaGrid.setLayoutManager(layoutManager);
        gridAdapter = new VideoGridAdapter(this, videoFiles);
        mediaGrid.setAdapter(gridAdapter);

        // 窗口显示时计算可被选择的项目数量
        for (int i = 0; i < videoFiles.size(); i++) {
            if (!videoFiles.get(i).isHeader) { selectableCount++; }
        }
        // Called once here so the icon and texts reflect any selected flags already present in the
        // incoming list.
        updateSelectionUi();
    }

    // ***** 更新全选按钮图标、已选数量与删除按钮文本 *****
    public void updateSelectionUi() {
        // Recomputes everything from the list on each call rather than keeping a running count.
        int total = getSelectedCount();
        // The unchecked icon shows whenever any selectable row is unselected, matching the rule in
        // toggleSelectAll. With no selectable rows, 0 < 0 is false, so the checked icon shows.
        if (total < selectableCount) {
            // 设置未选中状态的图标和着色
            Drawable checkboxDrawable = ContextCompat.getDrawable(this, Drawables.qc_ic_all_unchecked);
            if (checkboxDrawable != null) {
                // In dark theme the unchecked icon is tinted with SRC_IN, which keeps its shape
                // and replaces its colour. The checked icon is used as it is.
                if (darkTheme) checkboxDrawable.setColorFilter(ContextCompat.getColor(this, Colors.qc_selection_color_dark), android.graphics.PorterDuff.Mode.SRC_IN);
                selectAllButton.setCompoundDrawablesWithIntrinsicBounds(checkboxDrawable, null, null, null);
            }
        } else {
            // 设置选中状态的图标
            selectAllButton.setCompoundDrawablesWithIntrinsicBounds(Drawables.qc_ic_checked, 0, 0, 0);
        }

        // 设置选择和删除按钮文本
        totalSelectedText.setText(getString(Strings.selected, String.valueOf(total)));
        // The delete button shows the selected bytes in a readable unit. For example, 1,500,000
        // bytes display as about 1.5 MB, with the exact form set by the platform formatter and
        // locale.
        deleteFilesButton.setText(getString(Strings.delete) + "(" + android.text.format.Formatter.formatFileSize(this, getSelectedSize()) + ")");
    }
}
