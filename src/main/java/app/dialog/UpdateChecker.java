/*
 * Reads an update entry from remote JSON config. When that entry carries an app_ver above 33 for a
 * package that is not installed, it periodically shows a dialog whose positive button opens that
 * package's link. checkUpdate does the filtering and the throttling, using a counter in
 * SettingsStore. showUpdateDialog only builds the dialog and logs which button was tapped.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.downloader.privatebrowser.R;

import org.json.JSONObject;

import app.ads.config.AppUtils;
import app.ads.config.EventLogger;
import app.ads.config.SettingsStore;
import app.ads.config.RemoteConfig;
import app.ads.config.ErrorReporter;
import app.download.dialogs.PermissionSource;

public class UpdateChecker {

    private void showUpdateDialog(final Context context, final String pkg, String info) {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tip));
            builder.setMessage(info);
            builder.setPositiveButton(context.getString(R.string.update), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionSource.getInstance().openLink(context, pkg);
                    EventLogger.recordWithSampling(context, "update dialog", "点击 update");
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(context.getString(R.string.later), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventLogger.recordWithSampling(context, "update dialog", "点击 later");
                    dialog.dismiss();
                }
            });
            // The create() result is discarded; show() on the builder creates and shows its own
            // dialog.
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkUpdate(Context context) {
        String json = RemoteConfig.fetchJson(context);

        // Null or empty config ends the check silently.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (!root.has("update")) {
                return;
            }
            // If update is present but is not a JSON object, update is null and the next line
            // throws into the catch below, which logs and reports the exception.
            JSONObject update = root.optJSONObject("update");
            int version = update.optInt("app_ver", 0);
            String pkg = update.optString("package", "");
            String info = update.optString("info", "");
            // Version, package and info must all be set; missing keys fall back to 0 or empty and
            // stop the check here.
            if (version == 0 || TextUtils.isEmpty(pkg) || TextUtils.isEmpty(info)) {
                return;
            }
            if (version <= 33) {
                return;
            }
            if (AppUtils.isPackageInstalled(context, pkg)) {
                return;
            }

            // 多次弹出更新对话框
            int count = SettingsStore.getInstance(context).getUpdateCount();
            // The dialog appears on every fifth check: counts 0, 5 and 10 show it, counts 1 to 4
            // do not. The count advances even when nothing is shown. On reaching 10000 it restarts
            // at 0, which is again a multiple of 5.
            if (count % 5 == 0) {
                showUpdateDialog(context, pkg, info);
            }
            SettingsStore.getInstance(context).setUpdateCount(count + 1);
            if (SettingsStore.getInstance(context).getUpdateCount() == 10000) {
                SettingsStore.getInstance(context).setUpdateCount(0);
            }
            SettingsStore.getInstance(context).save(context);
        } catch (Exception e) {
            e.printStackTrace();

            EventLogger.recordWithSampling(context, "update dialog", "exception");
            ErrorReporter.getInstance().report(context, e);
        }
    }
}
