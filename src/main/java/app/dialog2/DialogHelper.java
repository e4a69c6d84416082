/*
 * Holds two static UI helpers. showConfirmDialog puts a custom layout into an AlertDialog: the
 * positive button dismisses it and then runs an optional callback, and the negative one only
 * dismisses. lockVideo renames a file to its name without the extension and keeps the extension in
 * the record's link field. It then saves the record through RecordDao, posts a ContextHolder event
 * half a second later on the main thread, and reports and logs the outcome.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.res.ids.LayoutRes;
import app.res.ids.MainController;
import app.res.ids.ResourceIds;
import app.res.ids.StringIds;
import app.ads.config.AppUtils;
import app.ads.config.UrlUtils;
import app.ads.config.EventLogger;
import app.ads.config.SettingsStore;
import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.holder.ContextHolder;
import app.config.DownloadTaskManager;

public class DialogHelper {
    /**
     * A null or empty title hides the title view. Any exception while styling or showing is
     * printed and swallowed, in which case no dialog appears.
     */
    public static void showConfirmDialog(Context context, String title, String message, String saveBt, final ClickCallback clickCallback) {
        //自定义布局
        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        View view = LayoutInflater.from(context).inflate(LayoutRes.private_alert_dialog, null);
        TextView submit = view.findViewById(ResourceIds.tv_positive);
        TextView msg = view.findViewById(ResourceIds.tv_message);
        TextView tv_title = view.findViewById(ResourceIds.tv_title);
        TextView tv_cancel = view.findViewById(ResourceIds.tv_negative);

        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }

        msg.setText(message);


        submit.setText(saveBt);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closing.
                dialog.dismiss();
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        try {
            //设置 background 背景颜色
            ColorDrawable dw = new ColorDrawable(0);
            //设置Margin,两侧边距为20dp
            InsetDrawable insetDrawable = new InsetDrawable(dw, UrlUtils.dpToPx(20.0F));
            // The window exists once create() has run. The transparent InsetDrawable adds a 20dp
            // gap on every edge around the layout.
            dialog.getWindow().setBackgroundDrawable(insetDrawable);
            dialog.setView(view);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ClickCallback {
        public void onClick();
    }


    /**
     * Returns true only when the rename succeeds. A null activity or info, or a name without a
     * usable extension, returns false before the file is touched.
     */
    public static boolean lockVideo(Activity activity, final AdInfo adInfo, boolean showMsg) {

        if (activity == null || adInfo == null) {
            return false;
        }
        // A registered listener gets the URL and file path before any check on the name.
        if (MainController.callback != null) {
            MainController.callback.notifyMessage(adInfo.getUrl(), adInfo.getFilePath(activity));
        }
        String srcFileName = adInfo.getName();

        // Rejects names with no dot, a leading dot or a trailing dot. For example, "clip.mp4"
        // gives index 4, extension ".mp4" and new name "clip".
        int index = adInfo.getName().lastIndexOf('.');
        if (index <= 0 || index + 1 >= srcFileName.length()) {
            return false;
        }
        String formatInfo = srcFileName.substring(index);  //从.开始
        String distFileName = srcFileName.substring(0, index);

        File srcFile = new File(adInfo.getDirPath(), adInfo.getName());
        File destFile = new File(adInfo.getDirPath(), distFileName);
        // A clash with an existing file, a pending download task or a stored record of that name
        // makes the new name unique. The current millisecond clock is appended, so "clip" becomes
        // "clip" followed by those digits.
        if (destFile.exists() || DownloadTaskManager.getInstance().hasTask(destFile.getName()) || RecordDao.getInstance().existsByName(activity, destFile.getName())) {
            distFileName = distFileName + String.valueOf(System.currentTimeMillis());
            destFile = new File(adInfo.getDirPath(), distFileName);
        }
        boolean succ = srcFile.renameTo(destFile);
        String status;
        if (succ) {
            status = "success";
            // The record now carries the extensionless name, and the removed extension moves into
            // the link field.
            adInfo.setName(distFileName);
            adInfo.setLink(formatInfo);
            // When the URL equals the controller's mode value, the old record is removed before
            // the new save.
            if (adInfo.getUrl().equals(MainController.mode)) {
                RecordDao.getInstance().removeRecord(activity, adInfo);
            }

            RecordDao.getInstance().saveRecord(activity, adInfo);

            // The event is posted 500 ms later on the main looper, after the record has been
            // saved.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ContextHolder(adInfo));
                }
            }, 500);


            // When scanning is enabled, the path handed over is the pre-rename one.
            if (SettingsStore.getInstance(activity).isScanEnabled()) {
                AppUtils.scanMediaIfSupported(activity, srcFile.getAbsolutePath());
            }

            if (showMsg) {
                String msg = activity.getString(StringIds.lock_success) +" "+ activity.getString(StringIds.lock_video_success_desc);
                UrlUtils.showSnackbar(activity, (adInfo.getContentType() == 3 ? activity.getString(StringIds.lock_success) +" "+ activity.getString(StringIds.lock_video_success_desc) : msg));
            }
        } else {
            status = "failed";
            UrlUtils.showSnackbar(activity, activity.getString(StringIds.lock_failed));
        }
        EventLogger.recordWithSampling(activity, "Lock file", status);
        return succ;
    }

}
