/*
 * Base screen that styles the system bars, answers the storage permission request and reacts to
 * finished downloads. onCreate colors the status and navigation bars and may lock portrait. A
 * denied storage request either asks again or shows a dialog leading to the app's system settings.
 * A download-finish event on the main thread restores a pending session, and opening a downloaded
 * record is handed to FileOpener.
 */
package com.downloader.privatebrowser.self.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.supprot.design.widgit.vo.Record;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.BaseActivity;
import androidx.core.content.ContextCompat;

import com.downloader.privatebrowser.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogHelper;
import unnamed.DownloadFinishEvent;
import unnamed.ExceptionReporter;
import unnamed.FileOpener;
import unnamed.ScreenUtils;
import unnamed.SessionManager;
import unnamed.StoragePermissionHelper;

public class PrivateBaseActivity extends BaseActivity {


    /**
     * The dialog is created before its views so both click handlers can dismiss the same instance;
     * the close icon only dismisses, while the settings button also opens this app's details page.
     */
    private void showPermissionDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.open_permission_setting, null);
        layout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.tv_update_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Starting the settings page can fail when no activity handles the intent; the
                // failure is only printed, so the screen does not crash.
                try {
                    Uri uri = Uri.parse("package:" + PrivateBaseActivity.this.getPackageName());
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    PrivateBaseActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setView(layout);
        DialogHelper.show(PrivateBaseActivity.this, dialog, true);
    }

    public static void applyNavigationBarColor(final AppCompatActivity activity, int navColor) {
        final Window window = activity.getWindow();
        // The navigation bar color can only be set from API 21 upward; on older devices this does
        // nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setNavigationBarColor(navColor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from here to the end of the styling is printed and reported, and the
        // orientation check below still runs.
        try {

            super.onCreate(savedInstanceState);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The window must draw system-bar backgrounds for setStatusBarColor to take
                // effect; visibility 0 then clears earlier flags such as a light status bar.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primary_color));
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
            applyNavigationBarColor(this, Color.parseColor("#000000"));
        } catch (Exception ex) {
            ex.printStackTrace();
            ExceptionReporter.getInstance().report(this, ex);
        }

        // A width of zero is skipped rather than treated as small; for example, 480 locks portrait
        // while 481 leaves orientation as it is.
        if (ScreenUtils.getScreenWidth(this) != 0 && ScreenUtils.getScreenWidth(this) <= 480) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadFinishEvent DownloadFinishEvent) {
        super.downloadFinish(DownloadFinishEvent);
        // The pending flag is cleared before restore, so even if restore throws, a later event
        // does not restore the same session again.
        if (SessionManager.getInstance(this).hasPendingSession()) {
            SessionManager.getInstance(this).setPending(false);
            SessionManager.getInstance(this).restore(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 12:
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (null != StoragePermissionHelper.getInstance()) {
                        StoragePermissionHelper.getInstance().onPermissionGranted();
                    }
                } else {
                    // When the system will no longer show a rationale, a new request would not
                    // prompt the user, so the dialog points to settings instead; otherwise the
                    // request is made again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog();
                    } else {
                        StoragePermissionHelper.requestPermission(this);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void openFile(Record DownloadFile) {
        FileOpener.open(this, DownloadFile);
    }
}
