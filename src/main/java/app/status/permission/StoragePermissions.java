/*
 * Makes sure the app holds both storage read and write permissions before it runs a callback.
 * requestPermission runs the callback at once on legacy storage or when both permissions are
 * already held. Otherwise it shows a rationale dialog or the system prompt with request code 13,
 * and stores the callback in static state. The activity must pass its permission result to
 * onPermissionResult. On a grant, that runs the stored callback; on a denial, it shows the
 * settings dialog or the rationale dialog again.
 */
package app.status.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.resources2.StatusSaverSettings;
import app.resources2.StringResources;
import app.util2.StorageHelper;
import app.ads.config.ErrorReporter;

public class StoragePermissions {

  /**
   * Holds one callback at a time; each request that reaches the prompt path replaces it, even with
   * null.
   */
  private static PermissionCallback pendingCallback;

  public static PermissionCallback getPendingCallback() {
    return pendingCallback;
  }

  public static void onPermissionResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
    switch (requestCode) {
      // Only request code 13 is handled. Only grantResults[0] is checked, which is
      // READ_EXTERNAL_STORAGE in both places that send the request.
      case 13:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if (getPendingCallback() != null) {
            getPendingCallback().onGranted();
          }
        } else {
          // After a denial, a false rationale flag usually means the user chose not to be asked
          // again, so only the app settings page can grant access.
          if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            showSettingsDialog(activity);
          else
            showRationaleDialog(activity);
        }
    }
  }

  /**
   * Run either at once from requestPermission or later from onPermissionResult.
   */
  public interface PermissionCallback {
    void onGranted();
  }

  public static void showRationaleDialog(final Activity activity) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(StringResources.permission_explained_title);
    builder.setMessage(StringResources.without_permission);
    builder.setPositiveButton(StringResources.allow, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // Sends the same pair with code 13 again, so the answer comes back through
        // onPermissionResult.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(StringResources.action_cancel, null);
    builder.show();
  }

  // Points the user to the app's settings page to grant storage access
  public static void showSettingsDialog(final Activity activity) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(StringResources.pg_permission_dialog_title);
    builder.setMessage(StringResources.turn_on_storage);
    builder.setPositiveButton(StringResources.update_settings, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StatusSaverSettings.Config config = StatusSaverSettings.config;
        // Without a config the URI becomes just "package:".
        String packageName = config != null ? config.getPackageName() : "";
        // Any failure to open the settings screen is only printed.
        try {
          Uri uri = Uri.parse("package:" + packageName);
          Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
          activity.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    builder.setNegativeButton(StringResources.action_cancel, null);
    builder.show();
  }

  public static void requestPermission(Activity activity, final PermissionCallback callback) {
    if (StorageHelper.isLegacyStorage()) {
      if (callback != null) {
        callback.onGranted();
      }
    } else {
      try {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat
                .checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
          if (callback != null) {
            callback.onGranted();
          }
        } else {
          // If a rationale is due, the prompt appears only when the user taps Allow in that
          // dialog.
          if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showRationaleDialog(activity);
          } else {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
          }
          // Stored on both branches so that onPermissionResult can run it once the user answers.
          pendingCallback = callback;
        }
      } catch (Exception e) {
        e.printStackTrace();
        ErrorReporter.getInstance().report(activity, e);
      }
    }
  }
}
