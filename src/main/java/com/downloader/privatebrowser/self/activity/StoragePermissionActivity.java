/*
 * Base screen that styles the system bars, locks very short screens to portrait and handles the
 * storage permission reply for request code 12. A grant runs the pending callback from
 * PermissionHelper. A denial shows either a dialog leading to the app's system settings page or
 * PermissionHelper's own dialog, depending on whether Android will still prompt. It also receives
 * ItemRef events, passes them to downloadFinish and then applies pending settings changes.
 */
package com.downloader.privatebrowser.self.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.downloader.privatebrowser.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.download.dialogs.FileActions;
import app.download.dialogs.PermissionHelper;
import app.ads.config.ErrorReporter;

import app.data.model.AdInfo;
import app.model2.ItemRef;
import app.ads.config.SettingsStore;
import app.ads.config.AppUtils;
import app.ads.config.DialogUtils;

public class StoragePermissionActivity
        extends androidx.core.app.BaseActivity {

    /**
     * A navigation bar colour can only be set from Lollipop on; on older versions this does
     * nothing.
     */
    public static void applyNavigationBarColor(AppCompatActivity activity, int color) {

        Window window = activity.getWindow();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            window.setNavigationBarColor(color);

        }

    }

    /**
     * Shown when the system will no longer display the permission prompt. Both buttons dismiss
     * first, and the settings link opens this app's details page through a package: URI. A failure
     * to start it is only printed.
     */
    private void showPermissionDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.open_permission_setting,null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_update_settings).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                try {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        dialog.setView(view);
        DialogUtils.showDialog(this,dialog,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // super.onCreate is inside the same try, so an exception from it or from the window
        // styling is only printed and reported, not rethrown.
        try {
            super.onCreate(savedInstanceState);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // finally change the color
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.primary_color));

                // Zero clears all system UI visibility flags, including light status bar icons,
                // over the primary-colour status bar.
                getWindow().getDecorView().setSystemUiVisibility(0);

            }


            applyNavigationBarColor(this, Color.parseColor("#000000"));

        } catch (Exception e) {

            e.printStackTrace();
            ErrorReporter.getInstance().report(this, e);

        }

        // Small screens are locked to portrait
        if (AppUtils.getScreenHeight(this) != 0 && AppUtils.getScreenHeight(this) <= 480){

            // A height of 0 is treated as unknown and leaves orientation free. For example, a
            // height of 480 locks portrait and 481 does not.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
   }


    /**
     * MAIN makes EventBus deliver this on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemRef itemRef) {


        super.downloadFinish(itemRef);
        // The flag is cleared before applyChanges, so repeated ItemRef events apply the changes
        // only once until something sets it again.
        if (SettingsStore.getInstance(this).needsRefresh()) {

            SettingsStore.getInstance(this).setNeedsRefresh(false);
            SettingsStore.getInstance(this).applyChanges(this);

        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            // Only code 12 is handled here; every other code goes to the superclass.
            case 12:
                // Only the first result is checked, and an empty array, as from a cancelled
                // request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionHelper.getPending() != null)
                        PermissionHelper.getPending().onGranted();
                } else {

                    // A false rationale result after a denial means the system will not prompt
                    // again, so only the settings page can grant it.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                        showPermissionDialog();
                    }else {
                        PermissionHelper.showPermissionDialog(this);
                    }



                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    @Override
    public void openFile(AdInfo downloadInfo) {
        FileActions.openFile(this, downloadInfo);
    }



}
