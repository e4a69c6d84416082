/*
 * ListView adapter that draws a mixed list of download records: header rows (content types 1001
 * and 1002) with record counts, finished rows (type 2) with size, date and thumbnail, and
 * unfinished rows with progress bars, speed and status read from FileDownloader. getView binds
 * each row and wires its taps. Finished rows open, or are dropped when their file is gone, while
 * unfinished rows go to onItemTouch, which resumes, dispatches or marks them complete according to
 * download status. The more button opens a bottom sheet whose actions ItemClickListener carries
 * out through this adapter's package-visible activity and bottomSheet fields. refreshItemProgress
 * lets the owner push live progress into one visible row without rebinding the list.
 */
package app.gallery.grid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.self.activity.PrivateContentActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import app.folder.FinishedFragment;
import app.download.dialogs.DownloadListener2;
import app.download.dialogs.FileActions;
import app.download.dialogs.PermissionHelper;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import app.cache.db.RecordDao;
import app.model2.DownloadInfo;
import app.data.model.AdInfo;
import app.data.model.ContentRef;
import app.ads.config.AppIconLoader;
import app.ads.config.DownloadScheduler;
import app.ads.config.ErrorReporter;
import app.ads.config.EventLogger;
import app.ads.config.FileUtils;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.ads.config.SpeedMonitor;
import app.ads.config.TaskDispatcher;
import app.ads.config.TimeFormatter;
import app.ads.config.ToastUtils;
import app.ads.config.UrlClassifier;
import app.ads.config.VideoThumbnailDecoder;
import ui.widget.toast.ToastUtil;

public class ProgressAdapter extends BaseAdapter {

    /**
     * Static, so it is shared by every adapter instance; ItemClickListener writes the content type
     * of the record last renamed or deleted, and it starts at -1.
     */
    public static int lastSelectedType = -1;

    /**
     * The caller's own list, not a copy: removeMissingFile removes from it directly, so the caller
     * sees the removal too.
     */
    private ArrayList<AdInfo> items;
    Activity activity;
    /**
     * Holds the single sheet currently shown: showBottomSheet cancels a showing sheet before
     * replacing it, and ItemClickListener dismisses whatever this field holds.
     */
    BottomSheetDialog bottomSheet;
    /**
     * Used only to vary which bar advances and the extra speed figure in updateProgress.
     */
    private Random random = new Random();
    /**
     * Null until setActionHandler is called; while it is null, there is no more button, no
     * selection mode, no regrouping and no settings shortcut.
     */
    private FinishedFragment finishedFragment;
    /**
     * App icons keyed by file path and held weakly, so the system may reclaim them; getView treats
     * a cleared reference as a miss and hands this map to AppIconLoader.
     */
    private HashMap<String, WeakReference<Drawable>> drawableCache = new HashMap<String, WeakReference<Drawable>>();
    /**
     * Audio metadata keyed by file path; a hit supplies the row title and artwork URI, a miss
     * keeps the record's own name.
     */
    private HashMap<String, ContentRef> taskCache = new HashMap<String, ContentRef>();

    public ProgressAdapter(Activity activity, ArrayList<AdInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Shows the cached failure text for the row's file path in a plain OK dialog. With no cached
     * text nothing is shown, and text containing the too-large-to-store phrase is replaced by the
     * localized not-enough-space string.
     */
    private void showErrorDialog(AdInfo rowData) {
        String title = activity.getString(R.string.failed);
        String message = UrlClassifier.getCached(activity, rowData.getFilePath(activity));
        if (TextUtils.isEmpty(message)) {
            return;
        } else {
            if (message.contains("The file is too large to store")) {
                message = activity.getString(R.string.not_enough_space);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(activity.getString(android.R.string.ok), null);
        builder.show();
    }

    /**
     * Restarts an unfinished download. When UrlClassifier reports class 2 for the path (which
     * updateProgress shows as not enough space), the record first gets a free name and the
     * configured download folder. Then DownloadScheduler may resume the task, which is logged as a
     * manual retry if it returns true. The download is started through DownloadListener2 either
     * way, and the list is refreshed before a start toast is shown.
     */
    private void resumeDownload(AdInfo rowData) {
        if (UrlClassifier.classify(activity, rowData.getFilePath(activity)) == 2) {
            // Applies only to records that have a folder other than the cache directory. The name
            // is checked for collisions in the cache directory, while the record's folder is then
            // set to the configured download directory.
            if (rowData.getDirPath() != null && !rowData.getDirPath().equals(FileUtils.getStoredCacheDirectory(activity))) {
                String suffix;
                // A name without a dot keeps the whole name as its stem and gets an empty suffix.
                int dot = rowData.getName().lastIndexOf(".");
                String name = dot < 0 ? rowData.getName() : rowData.getName().substring(0, dot);
                suffix = dot < 0 ? "" : rowData.getName().substring(dot);
                // On a collision the name is rebuilt as stem, underscore, current milliseconds and
                // suffix, e.g. clip.mp4 becomes clip_<millis>.mp4, and the check repeats until no
                // such file exists in the cache directory.
                int index = 0;
                String fileName = rowData.getName();
                File file = new File(FileUtils.getStoredCacheDirectory(activity), rowData.getName());
                while (file.exists()) {
                    fileName = name + "_" + (System.currentTimeMillis() + index) + suffix;
                    file = new File(FileUtils.getStoredCacheDirectory(activity), fileName);
                }
                // A changed name is written with updateRecord before the folder changes, and
                // saveRecord then stores the new folder.
                if (!rowData.getName().equals(fileName)) {
                    rowData.setName(fileName);
                    RecordDao.getInstance().updateRecord(activity, rowData);
                }
                rowData.setDirPath(SettingsStore.getInstance(activity).getDownloadDir());
                RecordDao.getInstance().saveRecord(activity, rowData);
            }
        }
        // DownloadScheduler's result only decides the logging; the start below runs in both cases.
        if (DownloadScheduler.resumeTask(activity, rowData)) {
            EventLogger.recordWithSampling(activity, "auto_retry", "manual click refresh");
            ErrorReporter.writeLog(activity, "auto_retry...manual click refresh:" + rowData.getName());
        }

        DownloadListener2.getInstance().startDownload(activity, rowData, true);
        notifyDataSetChanged();

        ToastUtil.custom(activity, activity.getString(R.string.start_downloading), null,
                activity.getResources().getColor(R.color.toast_start), 1, false, true).show();
    }

    /**
     * Package-visible so ItemClickListener can call it; shows an untitled confirm dialog and
     * passes the record to FileActions.deleteDownload only when its delete button is pressed.
     */
    final void confirmDelete(AdInfo rowData) {
            FileActions.showConfirmDialog(activity, "", activity.getString(R.string.delete_tip), activity.getString(R.string.delete), new FileActions.ClickCallback() {
                @Override
                public void onClick() {
                    FileActions.deleteDownload(activity, rowData);
                }
            });
    }

    /**
     * Acts on a tap on an unfinished row according to FileDownloader's status for its URL and
     * path. Statuses 10, 11, -2, -1 and 0 resume once storage permission is held; 1, 2, 3, 5 and 6
     * go to TaskDispatcher; -3 marks the record finished; any other status does nothing.
     */
    private void onItemTouch(int position) {
        // The position was captured when the row was bound, so it may be out of range if items
        // shrank since then.
        if (position < 0 || position >= items.size()) {
            return;
        }
        final AdInfo rowData = items.get(position);
        byte status = FileDownloader.getImpl().getStatus(rowData.getUrl(), rowData.getFilePath(activity));
        // Web-page records log their file name and other records log their download URL.
        if (rowData.isWebUrl()) {
            ErrorReporter.writeLog(activity, "touchItem position = " + position + ".. status = " + status + ".. fatherUrl = " + rowData.getFileName());
        } else {
            ErrorReporter.writeLog(activity, "touchItem position = " + position + ".. status = " + status + ".. downloadLink = " + rowData.getUrl());
        }
        switch (status) {
            case 10:
            case 11:
                // A false result returns here and leaves resuming to the permission callback,
                // while a true result resumes at once.
                if (!PermissionHelper.checkAndRequestStorage(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        resumeDownload(rowData);
                    }
                })) {
                    return;
                }
                resumeDownload(rowData);
                return;
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                TaskDispatcher.dispatch(activity, rowData);
                break;
            case -2:
            case -1:
            case 0:
                if (!PermissionHelper.checkAndRequestStorage(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        resumeDownload(rowData);
                    }
                })) {
                    return;
                }
                resumeDownload(rowData);
                return;
            case -3:
                // Sets type 2 both in storage and on the in-memory record, so the next bind draws
                // the row as finished.
                RecordDao.getInstance().updateStatus(activity, rowData.getName(), 2);
                rowData.setType(2);
                break;
            // Unknown statuses return before the refresh, so only the dispatch and -3 cases reach
            // notifyDataSetChanged.
            default:
                return;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a fresh sheet of actions for one record, offering each action only when it fits the
     * record, and wires every offered action to one shared ItemClickListener.
     */
    private void showBottomSheet(View anchor, final AdInfo rowData) {
        try {
            // Cancelling a sheet that is still showing keeps two sheets from stacking; any
            // exception from the old dialog is printed and ignored.
            if (bottomSheet != null && bottomSheet.isShowing()) {
                bottomSheet.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottomSheet = new BottomSheetDialog(activity);

        View layout = View.inflate(activity, R.layout.bottom_sheet_progress, null);
        ItemClickListener listener = new ItemClickListener(this, rowData);
        // Share, download location and inshare need a finished record (type 2). Rename also needs
        // an empty body, wallpaper needs content type 3 and a name without ".gif", and the private
        // move needs a PrivateContentActivity host and content type 2 or 3. Delete is offered for
        // every record.
        if (rowData.getType() == 2) {
            layout.findViewById(R.id.vt_share).setOnClickListener(listener);
        } else {
            layout.findViewById(R.id.vt_share).setVisibility(View.GONE);
        }

        if (rowData.getType() == 2 && TextUtils.isEmpty(rowData.getBody())) {
            layout.findViewById(R.id.vt_rename).setOnClickListener(listener);
        } else {
            layout.findViewById(R.id.vt_rename).setVisibility(View.GONE);
        }
        // Offered for any record type, as long as the record has a file name.
        if (!TextUtils.isEmpty(rowData.getFileName())) {
            layout.findViewById(R.id.vt_to_website).setOnClickListener(listener);
        } else {
            layout.findViewById(R.id.vt_to_website).setVisibility(View.GONE);
        }

        if (rowData.getType() == 2 && rowData.getContentType() == 3 && !rowData.getName().contains(".gif")) {
            layout.findViewById(R.id.vt_set_wallpaper).setOnClickListener(listener);
        } else {
            layout.findViewById(R.id.vt_set_wallpaper).setVisibility(View.GONE);
        }

        if (rowData.getType() == 2) {
            layout.findViewById(R.id.vt_download_location).setOnClickListener(listener);
        } else {
            layout.findViewById(R.id.vt_download_location).setVisibility(View.GONE);
        }

        if (rowData.getType() == 2 && activity instanceof PrivateContentActivity && (rowData.getContentType() == 2 || rowData.getContentType() == 3)) {
            layout.findViewById(R.id.vt_move_to_private).setOnClickListener(listener);
        } else {
            layout.findViewById(R.id.vt_move_to_private).setVisibility(View.GONE);
        }

        layout.findViewById(R.id.vt_delete).setOnClickListener(listener);
        // Inshare is both set visible and hidden here, so its state depends only on share mode 0,
        // type 2 and the remote flag.
        if (SettingsStore.getInstance(activity).getShareMode() == 0
                && rowData.getType() == 2 && RemoteConfig.isFlagP(activity)) {
            layout.findViewById(R.id.vt_inshare).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.vt_inshare).setOnClickListener(listener);
        } else {
            layout.findViewById(R.id.vt_inshare).setVisibility(View.GONE);
        }

        TextView titleView = layout.findViewById(R.id.sheet_title);
        titleView.setText(rowData.getDecodedName());

        bottomSheet.setContentView(layout);
        // The sheet's parent container, not the inflated layout, carries the BottomSheetBehavior
        // and the CoordinatorLayout params.
        View d = (View) layout.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(d);

        // Measuring with unspecified specs (0, 0) gives the layout's natural height, which becomes
        // the peek height; the sheet opens expanded and is then pinned to the top, centred
        // horizontally.
        layout.measure(0, 0);
        int height = layout.getMeasuredHeight();
        behavior.setPeekHeight(height);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) d.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        d.setLayoutParams(params);
        bottomSheet.show();

    }

    /**
     * Draws one unfinished row's bars, size line, speed text and pause icon. getView calls it with
     * first true at bind time, and refreshItemProgress calls it with first false for live updates.
     * Status -3 can also change the record's type and refresh the list.
     */
    private void updateProgress(ViewHolder holder, byte status, long readLength, long totalLength, long speed, AdInfo rowData, boolean first) {
        // A total of zero or less from the downloader falls back to the record's getLoadTime
        // value, which getView also uses as a finished file's size.
        long total = 0;
        if (totalLength > 0) {
            total = totalLength;
        } else {
            total = rowData.getLoadTime();
        }
        // When more bytes have arrived than the known total, the total is padded to read plus 1
        // MiB so the bar stays below 100%, e.g. 5 MiB read against 4 MiB shows 5/6 MiB, or 83%.
        if (readLength > total) {   // 下载中大小 > 计算中总大小
            total = readLength + 1024 * 1024;
        }
        // The percent is read*100/total, truncated, e.g. 300 of 1000 bytes gives 30; it stays 0
        // when either value is zero.
        int percent = 0;
        if (total > 0 && readLength > 0) {
            percent = (int) (readLength * 100 / (double) total);
        }
        // On a refresh only one randomly picked bar advances; the first bind sets all three
        int random2 = random.nextInt(4);
        // nextInt(4) returns 0 to 3, so a draw of 3 leaves all three bars unchanged on that
        // refresh.
        if (random2 == 0 || first) {
            holder.progressBar1.setProgress(percent);
        }
        if (random2 == 1 || first) {
            holder.progressBar2.setProgress(percent);
        }
        if (random2 == 2 || first) {
            holder.progressBar3.setProgress(percent);
        }

        // With no usable total the size line becomes invisible rather than gone, so it keeps its
        // space in the row.
        if (total > 0) {
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(android.text.format.Formatter.formatFileSize(activity, readLength) + "/"+
                    Formatter.formatFileSize(activity, total));
        } else {
            holder.sizeText.setVisibility(View.INVISIBLE);
        }

        holder.speedText.setTextColor(activity.getResources().getColor(R.color.drawer_text_color));
        // Layer 1 of each bar's progress drawable is tinted: red for statuses -2 and -1, and the
        // accent color for every other status.
        Drawable progress1 = ((LayerDrawable)holder.progressBar1.getProgressDrawable()).getDrawable(1);
        Drawable progress2 = ((LayerDrawable)holder.progressBar2.getProgressDrawable()).getDrawable(1);
        Drawable progress3 = ((LayerDrawable)holder.progressBar3.getProgressDrawable()).getDrawable(1);
        if (status == -2 || status == -1) {
            progress1.setColorFilter(ContextCompat.getColor(activity, R.color.error_red), PorterDuff.Mode.SRC_IN);
            progress2.setColorFilter(ContextCompat.getColor(activity, R.color.error_red), PorterDuff.Mode.SRC_IN);
            progress3.setColorFilter(ContextCompat.getColor(activity, R.color.error_red), PorterDuff.Mode.SRC_IN);
        } else {
            progress1.setColorFilter(ContextCompat.getColor(activity, R.color.accent_color), PorterDuff.Mode.SRC_IN);
            progress2.setColorFilter(ContextCompat.getColor(activity, R.color.accent_color), PorterDuff.Mode.SRC_IN);
            progress3.setColorFilter(ContextCompat.getColor(activity, R.color.accent_color), PorterDuff.Mode.SRC_IN);
        }
        // Reset on every call and shown again only in the 3 and 4 case.
        holder.speedAdded.setVisibility(View.GONE);
        switch (status) {
            case 3:
            case 4:
                holder.pauseIcon.setImageResource(R.drawable.ic_pause_black_24dp);
                holder.speedText.setTextColor(activity.getResources().getColor(R.color.accent_color));
                holder.speedText.setText(android.text.format.Formatter.formatFileSize(activity, speed) + "/S");
                // The extra "+x/S" figure is a random 30 to 69 percent of the measured speed,
                // picked again on each call, e.g. 200 KB/s with 45 gives +90 KB/s.
                int randomInt = random.nextInt(40) + 30;
                holder.speedAdded.setVisibility(View.VISIBLE);
                holder.speedAdded.setText("+" + android.text.format.Formatter.formatFileSize(activity, speed * randomInt / 100) + "/S");
                break;
            case -4:
            case 1:
            case 2:
            case 5:
            case 6:
                holder.pauseIcon.setImageResource(R.drawable.ic_history);
                holder.speedText.setText(activity.getString(R.string.waiting).toLowerCase());
                break;
            case -3:
                // With the file present, the record becomes type 2 in storage and memory and the
                // fragment regroups its items. Without the file, the row reads paused, and
                // FileDownloader's entry and temp file for this URL and path are cleared.
                File file = rowData.getFile(activity);
                if (file.exists()) {
                    RecordDao.getInstance().updateStatus(activity, rowData.getName(), 2);
                    rowData.setType(2);
                    if (finishedFragment != null) {
                        finishedFragment.regroupItems();
                    }

                } else {
                    holder.speedText.setText(activity.getString(R.string.paused).toLowerCase());

                    int id = FileDownloadUtils.generateId(rowData.getUrl(), rowData.getFilePath(activity));
                    FileDownloader.getImpl().clear(id, FileDownloadUtils.getTempPath(rowData.getFilePath(activity)));
                }
                // Both -3 branches refresh the list; after the type change, the row rebinds as a
                // finished row.
                notifyDataSetChanged();
                break;
            case -2:
            case 0:
                holder.pauseIcon.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                holder.speedText.setText(activity.getString(R.string.paused).toLowerCase());
                holder.speedText.setTextColor(activity.getResources().getColor(R.color.error_red));
                break;
            case -1:
                holder.pauseIcon.setImageResource(R.drawable.ic_refresh_black_24dp);
                holder.speedText.setTextColor(activity.getResources().getColor(R.color.error_red));

                // Failure text comes from UrlClassifier's class for the path: 1 network error, 2
                // not enough space, 3 and unknown values connection failed, 4 waiting for Wi-Fi.
                // Class 5 reads connecting if DownloadScheduler can resume the task, or expired
                // link if it cannot. The speed-text click handler in getView matches some of these
                // strings.
                int classKind = UrlClassifier.classify(activity, rowData.getFilePath(activity));
                switch (classKind) {
                    case 1:
                        holder.speedText.setText(activity.getString(R.string.network_error).toLowerCase());
                        break;
                    case 2:
                        holder.speedText.setText(activity.getString(R.string.not_enough_space).toLowerCase());
                        break;
                    case 3:
                        holder.speedText.setText(activity.getString(R.string.connection_failed).toLowerCase());
                        break;
                    case 4:
                        holder.speedText.setText(activity.getString(R.string.waiting_for_wifi).toLowerCase());
                        break;
                    case 5:
                        if (DownloadScheduler.canResumeTask(activity, rowData)) {
                            holder.speedText.setTextColor(activity.getResources().getColor(R.color.accent_color));
                            holder.speedText.setText(activity.getString(R.string.connecting).toLowerCase());
                        } else {
                            holder.speedText.setText(activity.getString(R.string.expired_link).toLowerCase());
                        }
                        break;
                    default:
                        holder.speedText.setText(activity.getString(R.string.connection_failed).toLowerCase());
                }
                break;
            // Any status not listed, such as 10 or 11, reads as paused with a play icon.
            default:
                holder.speedText.setText(activity.getString(R.string.paused).toLowerCase());
                holder.pauseIcon.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                break;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses a tagged convert view or inflates a new row and fills its ViewHolder, then binds it
     * as a header, a finished row (type 2) or an unfinished row. Listeners are attached again on
     * each bind, so they capture this row's record and position.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view without a tag is inflated afresh, so the holder is read only from tagged
        // views.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_progress_file, null);
            holder = new ViewHolder();
            holder.typeLayout = view.findViewById(R.id.type_layout);
            holder.typeTitle = view.findViewById(R.id.type_title);
            holder.typeNumber = view.findViewById(R.id.type_number);
            holder.itemLayout = view.findViewById(R.id.item_layout);
            holder.iconLayout = view.findViewById(R.id.icon_layout);
            holder.thumb = view.findViewById(R.id.thumb);
            holder.typeIcon = view.findViewById(R.id.flag);
            holder.fileName = view.findViewById(R.id.file_name);
            holder.speedProgressBar = view.findViewById(R.id.speed_progress_bar);
            holder.progressBar1 = view.findViewById(R.id.speed_progress_bar1);
            holder.progressBar2 = view.findViewById(R.id.speed_progress_bar2);
            holder.progressBar3 = view.findViewById(R.id.speed_progress_bar3);
            holder.typeIcon = view.findViewById(R.id.iv_file_type);
            holder.sizeText = view.findViewById(R.id.size);

            holder.speedLayout = view.findViewById(R.id.speed_layout);
            holder.speedText = view.findViewById(R.id.speed);
            holder.speedAdded = view.findViewById(R.id.speed_added);
            holder.pauseIcon = view.findViewById(R.id.iv_pause);

            holder.checkBox = view.findViewById(R.id.checkbox);
            holder.moreButton = view.findViewById(R.id.action_more);
            holder.haveView = view.findViewById(R.id.have_view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.iconLayout.setClipToOutline(true);
        AdInfo rowData = items.get(position);
        // Both sections start hidden and only the one for this row's kind is shown, because a
        // recycled view may come from the other kind.
        holder.itemLayout.setVisibility(View.GONE);
        holder.typeLayout.setVisibility(View.GONE);
        // Content types 1001 and 1002 mark the downloading and completed headers, and their counts
        // are queried from RecordDao on every bind.
        if (rowData.getContentType() == 1001) {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeTitle.setText(activity.getString(R.string.downloading_text));
            holder.typeNumber.setText(String.valueOf(RecordDao.getInstance().countRows(activity)));
        } else if (rowData.getContentType() == 1002) {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeTitle.setText(R.string.completed);
            holder.typeNumber.setText(String.valueOf(RecordDao.getInstance().countRecords(activity)));
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.fileName.setText(rowData.getName());
            // The thumbnail starts invisible, and only the branches that load an image show it, so
            // a recycled row shows a picture only where asked.
            holder.thumb.setVisibility(View.INVISIBLE);
            if (rowData.getType() == 2) {
                holder.fileName.setMaxLines(2);
                holder.pauseIcon.setVisibility(View.GONE);
                holder.speedProgressBar.setVisibility(View.GONE);
                holder.speedLayout.setVisibility(View.GONE);
                // The marker stays visible until the record's shown flag is set, which
                // openOrDownload does on first open.
                holder.haveView.setVisibility(rowData.isShown() ? View.GONE : View.VISIBLE);
                // A missing size is filled from the file's length on disk and kept on the
                // in-memory record, so later binds skip the disk check.
                if (rowData.getLoadTime() <= 0 && rowData.getFile(activity).exists()) {
                    rowData.setLoadTime(rowData.getFile(activity).length());
                }
                if (rowData.getLoadTime() <= 0) {
                    holder.sizeText.setVisibility(View.GONE);
                } else {
                    holder.sizeText.setVisibility(View.VISIBLE);
                    holder.sizeText.setText(android.text.format.Formatter.formatFileSize(activity, rowData.getLoadTime()));
                }

                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.speedText.setTextColor(activity.getResources().getColor(R.color.sub_title_color));
                holder.speedText.setText(TimeFormatter.formatDate(rowData.getLastShownTime()));

                switch (rowData.getContentType()) {
                    case 2:
                        holder.typeIcon.setImageResource(R.drawable.common_movie_24dp);
                        holder.typeIcon.setImageResource(R.drawable.ic_movie_black_24dp);
                        // Videos without an icon URL take a frame from the file itself, and only
                        // when it exists. When RemoteConfig.isAndroid11Brand is true, a bitmap
                        // request with VideoThumbnailDecoder and no memory cache is used;
                        // otherwise Glide loads the file directly.
                        if (TextUtils.isEmpty(rowData.getIconUrl())) {
                            if(rowData.getFile(activity).exists()) {
                                holder.thumb.setVisibility(View.VISIBLE);
                                if (RemoteConfig.isAndroid11Brand(activity)) {
                                    String fileName = rowData.getFile(activity).getAbsolutePath();
                                    BitmapRequestBuilder<String, android.graphics.Bitmap> builder = Glide.with(activity).load(fileName).asBitmap();
                                    builder.centerCrop();
                                    builder.skipMemoryCache(true);
                                    builder.decoder(new VideoThumbnailDecoder(activity, fileName));
                                    builder.into(holder.thumb);
                                } else {
                                    DrawableTypeRequest<?> request = Glide.with(activity).load(rowData.getFile(activity));
                                    request.placeholder(R.color.transparent);
                                    request.error(R.color.transparent);
                                    request.crossFade();
                                    request.into(holder.thumb);
                                }
                            }
                        } else {
                            holder.thumb.setVisibility(View.VISIBLE);
                            DrawableTypeRequest<?> request = Glide.with(activity).load(rowData.getIconUrl());
                            request.placeholder(R.color.transparent);
                            request.error(R.color.transparent);
                            request.crossFade();
                            request.into(holder.thumb);
                        }
                        break;
                    case 3:
                        holder.typeIcon.setImageResource(R.drawable.ic_image_black_24dp);
                        holder.typeIcon.setImageResource(R.drawable.ic_image_black_24dp);
                        holder.thumb.setVisibility(View.VISIBLE);
                        if (rowData.getFile(activity).exists()) {
                            DrawableTypeRequest<?> request = Glide.with(activity).load(rowData.getFile(activity));
                            request.placeholder(R.color.transparent);
                            request.error(R.color.transparent);
                            request.crossFade();
                            request.into(holder.thumb);
                        } else {
                            DrawableTypeRequest<?> request = Glide.with(activity).load(rowData.getUrl());
                            request.placeholder(R.color.transparent);
                            request.error(R.color.transparent);
                            request.crossFade();
                            request.into(holder.thumb);
                        }
                        break;
                    case 4:
                        holder.typeIcon.setImageResource(R.drawable.ic_audiotrack_black_24dp);
                        holder.typeIcon.setImageResource(R.drawable.ic_audiotrack_black_24dp);
                        // A miss keeps the record name and leaves the thumbnail hidden; a hit
                        // replaces the title with a non-empty key and loads the artwork from the
                        // entry's URI.
                        ContentRef ref = taskCache.get(rowData.getFilePath(activity));
                        if (ref == null) {
                            holder.fileName.setText(rowData.getName());
                            rowData.getFile(activity).exists();
                        } else {
                            if (!TextUtils.isEmpty(ref.getKey())) {
                                holder.fileName.setText(ref.getKey());
                            }
                            holder.thumb.setVisibility(View.VISIBLE);
                            DrawableTypeRequest<?> request = Glide.with(activity).load(ref.toUri());
                            request.placeholder(R.drawable.transparent);
                            request.error(R.drawable.transparent);
                            request.crossFade();
                            request.into(holder.thumb);
                        }
                        break;
                    case 5:
                        holder.typeIcon.setImageResource(R.drawable.ic_android_black_24dp);
                        holder.typeIcon.setImageResource(R.drawable.ic_android_black_24dp);
                        // On a cache miss with the file present, the path is stored as the icon
                        // layout's tag and AppIconLoader is started with the views and the cache.
                        // On a hit, the cached drawable is shown on a white background.
                        WeakReference<Drawable> weakReference = drawableCache.get(rowData.getFilePath(activity));
                        Drawable drawable = null;
                        if (weakReference != null) {
                            drawable = weakReference.get();
                        }
                        if (drawable == null) {
                            if (rowData.getFile(activity).exists()) {
                                holder.iconLayout.setTag(rowData.getFilePath(activity));
                                new AppIconLoader(activity, holder.thumb, holder.iconLayout, rowData.getFilePath(activity), drawableCache).execute();
                            }
                        } else {
                            holder.iconLayout.setBackgroundColor(Color.WHITE);
                            holder.thumb.setVisibility(View.VISIBLE);
                            holder.thumb.setImageDrawable(drawable);
                        }
                        break;
                    case 6:
                        holder.typeIcon.setImageResource(R.drawable.ic_archive_black_24dp);
                        holder.typeIcon.setImageResource(R.drawable.ic_archive_black_24dp);
                        break;
                    case 7:
                        holder.typeIcon.setImageResource(R.drawable.ic_description_black_24dp);
                        holder.typeIcon.setImageResource(R.drawable.ic_description_black_24dp);
                        break;
                    default:
                        holder.typeIcon.setImageResource(R.drawable.ic_help_black_24dp);
                        holder.typeIcon.setImageResource(R.drawable.ic_help_black_24dp);
                }
            } else {
                holder.typeIcon.setVisibility(View.GONE);
                holder.fileName.setMaxLines(1);
                holder.haveView.setVisibility(View.GONE);
                // The id comes from URL and path through FileDownloadUtils, so live totals can be
                // read. When both come back zero, the downloader's database model is tried, and an
                // exception there leaves them at zero.
                final int id = FileDownloadUtils.generateId(rowData.getUrl(), rowData.getFilePath(activity));
                long totalSize = FileDownloader.getImpl().getTotal(id);
                long size = FileDownloader.getImpl().getSoFar(id);
                if (size == 0 && totalSize == 0) {
                    try {
                        FileDownloadModel progress = CustomComponentHolder.getImpl().getDatabaseInstance().find(id);
                        if (progress != null) {
                            size = progress.getSoFar();
                            totalSize = progress.getTotal();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.pauseIcon.setVisibility(View.VISIBLE);
                holder.speedProgressBar.setVisibility(View.VISIBLE);
                holder.speedLayout.setVisibility(View.VISIBLE);
                holder.progressBar1.setProgress(0);
                holder.progressBar2.setProgress(0);
                holder.progressBar3.setProgress(0);

                byte status = FileDownloader.getImpl().getStatus(id, rowData.getFilePath(activity));
                // Speed comes from SpeedMonitor, given the path and the current byte count.
                long speed = SpeedMonitor.getSpeed(rowData.getFilePath(activity), size);
                updateProgress(holder, status, size, totalSize, speed, rowData, true);

                switch (rowData.getContentType()) {
                    case 2:
                        holder.typeIcon.setImageResource(R.drawable.common_movie_24dp);
                        if (TextUtils.isEmpty(rowData.getIconUrl())) {
                            // A frame is taken from the temp file only once more than half has
                            // arrived, e.g. 60 of 100 MB qualifies but 50 does not.
                            if (size != 0 && totalSize != 0 && size > totalSize / 2) {
                                holder.thumb.setVisibility(View.VISIBLE);
                                if (RemoteConfig.isAndroid11Brand(activity)) {
                                    String cacheUrl = FileDownloadUtils.getTempPath(rowData.getFilePath(activity));
                                    BitmapRequestBuilder<String, android.graphics.Bitmap> builder = Glide.with(activity).load(cacheUrl).asBitmap();
                                    builder.centerCrop();
                                    builder.skipMemoryCache(true);
                                    builder.decoder(new VideoThumbnailDecoder(activity, cacheUrl));
                                    builder.into(holder.thumb);
                                } else {
                                    DrawableTypeRequest<?> request = Glide.with(activity).load(FileDownloadUtils.getTempPath(rowData.getFilePath(activity)));
                                    request.placeholder(R.color.transparent);
                                    request.error(R.color.transparent);
                                    request.crossFade();
                                    request.into(holder.thumb);
                                }
                            }
                        } else {
                            holder.thumb.setVisibility(View.VISIBLE);
                            DrawableTypeRequest<?> request = Glide.with(activity).load(rowData.getIconUrl());
                            request.placeholder(R.color.transparent);
                            request.error(R.color.transparent);
                            request.crossFade();
                            request.into(holder.thumb);
                        }
                        break;
                    case 3:
                        holder.typeIcon.setImageResource(R.drawable.ic_image_black_24dp);
                        holder.thumb.setVisibility(View.VISIBLE);
                        // Unfinished images load from their download URL, not from the partial
                        // file.
                        DrawableTypeRequest<?> request = Glide.with(activity).load(rowData.getUrl());
                        request.placeholder(R.color.transparent);
                        request.error(R.color.transparent);
                        request.crossFade();
                        request.into(holder.thumb);
                        break;
                    case 4:
                        holder.typeIcon.setImageResource(R.drawable.ic_audiotrack_black_24dp);
                        break;
                    case 5:
                        holder.typeIcon.setImageResource(R.drawable.ic_android_black_24dp);
                        break;
                    case 6:
                        holder.typeIcon.setImageResource(R.drawable.ic_archive_black_24dp);
                        break;
                    case 7:
                        holder.typeIcon.setImageResource(R.drawable.ic_description_black_24dp);
                        break;
                    default:
                        holder.typeIcon.setImageResource(R.drawable.ic_help_black_24dp);
                }

            }

            // Selection mode (fragment mode 1) swaps the more button for a checkbox bound to the
            // record's visible flag, which serves as its selected mark.
            if (finishedFragment != null && finishedFragment.mode == 1) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(rowData.isVisible());
                holder.moreButton.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                if (finishedFragment != null) {
                    holder.moreButton.setVisibility(View.VISIBLE);
                } else {
                    holder.moreButton.setVisibility(View.GONE);
                }
            }
            final AdInfo finalInfo = rowData;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalInfo.setVisible(!finalInfo.isVisible());
                    if (finishedFragment != null) {
                        finishedFragment.updateTitle(true);
                    }
                    notifyDataSetChanged();

                    EventLogger.recordWithSampling(activity, "progress fragment", "click checkbox");
                }
            });
            // In selection mode a tap toggles selection. Otherwise finished rows go to
            // openOrDownload, and unfinished rows go to onItemTouch with the position captured at
            // bind time.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finishedFragment != null && finishedFragment.mode == 1) {
                        finalInfo.setVisible(!finalInfo.isVisible());
                        finishedFragment.updateTitle(true);
                        notifyDataSetChanged();
                    } else {
                        if (finalInfo.getType() == 2) {
                            openOrDownload(finalInfo);
                        } else {
                            onItemTouch(position);
                        }
                    }
                }
            });
            // A long press selects this record and asks the fragment to enter selection mode; it
            // consumes the event even when there is no fragment.
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (finishedFragment != null) {
                        EventLogger.recordWithSampling(activity, "progress fragment", "long press");
                        finalInfo.setVisible(true);
                        finishedFragment.enterSelectionMode();
                    }
                    return true;
                }
            });
            // Compares the shown text with the lowercase strings updateProgress writes. Network
            // error opens Wi-Fi settings and falls back to the error dialog if that throws.
            // Waiting for Wi-Fi asks the fragment to open its private settings. Any other text
            // shows the cached error dialog.
            holder.speedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        String text = textView.getText().toString().toLowerCase();
                        if (text.equals(activity.getString(R.string.network_error).toLowerCase())) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorDialog(finalInfo);
                            }
                        } else if (text.equals(activity.getString(R.string.waiting_for_wifi).toLowerCase())) {
                            if (finishedFragment != null) {
                                finishedFragment.openPrivateSettings();
                            }
                        } else {
                            showErrorDialog(finalInfo);
                        }
                        EventLogger.recordWithSampling(activity, "progress fragment", "click speed");
                    }
                }
            });
            final ViewHolder finalHolder = holder;
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomSheet(finalHolder.moreButton, finalInfo);
                }
            });
        }
        return view;
    }

    /**
     * An existing file is marked shown once, then saved and refreshed so its marker disappears,
     * and is opened with the whole list passed along. A missing file goes to removeMissingFile
     * once storage permission is held, using the same false-means-wait pattern as onItemTouch.
     */
    private void openOrDownload(final AdInfo rowData) {
        if (rowData.getFile(activity).exists()) {
            if (!rowData.isShown()) {
                rowData.setShown(true);
                RecordDao.getInstance().saveRecord(activity, rowData);
                notifyDataSetChanged();
            }
            FileActions.openFileInList(activity, rowData, items);
        } else {
            if (!PermissionHelper.checkAndRequestStorage(activity, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    removeMissingFile(rowData);
                }
            })) {
                return;
            }
            removeMissingFile(rowData);
        }
    }

    /**
     * Drops a record whose file is gone: it shows a toast, removes the record from the shared list
     * and refreshes, deletes its database row by start time, then sets type 1 before handing it to
     * FileActions.showRenameDialog.
     */
    private void removeMissingFile(final AdInfo rowData) {
        ToastUtils.showToast(activity, activity.getString(R.string.file_not_exist), 1);
        items.remove(rowData);
        notifyDataSetChanged();
        RecordDao.getInstance().deleteById(activity, rowData.getStartTime());
        rowData.setType(1);
        FileActions.showRenameDialog(activity, rowData);
    }

    /**
     * Attaching the fragment turns on the more button, selection handling, regrouping and the
     * Wi-Fi settings shortcut in later binds.
     */
    public void setActionHandler(FinishedFragment handler) {
        this.finishedFragment = handler;
    }

    /**
     * Finds the first record whose file path equals the update's file name. If that row is on
     * screen, it is redrawn through updateProgress with first false, and the update's size field
     * is passed in as the speed. Rows that are off screen or not found are skipped.
     */
    public void refreshItemProgress(DownloadInfo downloadInfo, ListView listView) {
        String filePath = downloadInfo.fileName;
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getFilePath(activity).equals(filePath)) {
                index = i;
                break;
            }
        }
        // No match leaves index at -1, which fails this check. Children are counted from the first
        // visible position, e.g. item 12 with first 10 is child 2.
        if (index >= first && index <= last) {
            View childView = listView.getChildAt(index - first);
            ViewHolder holder = (ViewHolder) childView.getTag();
            // A child without a holder tag is left unchanged.
            if (holder == null) {
                return;
            }
            updateProgress(holder, downloadInfo.status, downloadInfo.downloadedSize, downloadInfo.totalSize, downloadInfo.size, items.get(index), false);
        }
    }

    /**
     * View references for one row, looked up once at inflation and stored as the view's tag;
     * typeIcon ends up holding the iv_file_type view.
     */
    private class ViewHolder {
        LinearLayout typeLayout;
        TextView typeTitle;
        TextView typeNumber;

        RelativeLayout itemLayout;
        RelativeLayout iconLayout;
        ImageView thumb;
        ImageView typeIcon;
        TextView fileName;
        View speedProgressBar;
        ProgressBar progressBar1;
        ProgressBar progressBar2;
        ProgressBar progressBar3;
        TextView sizeText;
        LinearLayout speedLayout;
        TextView speedText;
        TextView speedAdded;
        ImageView pauseIcon;
        CheckBox checkBox;
        ImageView moreButton;
        TextView haveView;
    }
}
