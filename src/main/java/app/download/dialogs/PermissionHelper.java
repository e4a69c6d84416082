/*
 * Ensures read and write external storage permissions before a storage action runs.
 * checkAndRequestStorage returns true when both are granted. Otherwise it asks with request code
 * 12, either directly or through an explanatory dialog, and keeps the caller's callback in a
 * static field that getPending exposes to the result handler.
 */
package app.download.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.downloader.privatebrowser.R;

import app.ads.config.ErrorReporter;
import app.ads.config.UrlUtils;

public class PermissionHelper {

    public interface PermissionCallback { void onGranted(); }

    /**
     * Holds only the most recent callback; each new denied check overwrites it.
     */
    private static PermissionCallback pendingSource;

    public static PermissionCallback getPending() { return pendingSource; }

    // 弹出存储权限申请窗口
    public static void showPermissionDialog(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View convertView = LayoutInflater.from(activity).inflate(R.layout.need_permission, null);
        convertView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Allow requests the same two permissions with the same code 12 as the direct path, so one
        // result handler covers both.
        convertView.findViewById(R.id.tv_allow).setOnClickListener(v -> {
            //存储权限申请
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, 12);
            dialog.dismiss();
        });

        try {
            Drawable inset = new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), UrlUtils.dpToPx(20));
            dialog.getWindow().setBackgroundDrawable(inset);//设置透明背景
            dialog.setView(convertView);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean checkAndRequestStorage(Activity context, PermissionCallback source) {
        try {
            // Both permissions must be granted; holding only one still leads to a request.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
            ) {
                return true;
            }
            // Only the write permission's rationale is checked. When it is true, the dialog
            // explains first, and the request happens only if the user taps allow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                showPermissionDialog(context);
            }else {
                ActivityCompat.requestPermissions(context, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, 12);
            }

            // The callback is stored after the request is issued; the result arrives later through
            // the activity.
            pendingSource = source;
            return false;
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
            return false;
        }
    }
}
