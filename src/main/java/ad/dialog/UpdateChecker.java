/*
 * Decides on each call whether to prompt for an app update, using a counter and a JSON config kept
 * in RemoteConfig. checkUpdate checks only when the counter is 0 or 6, and otherwise advances it
 * while it is below 7. A prompt appears for config type 1 or 3 when update_ver exceeds the saved
 * version. The prompt's buttons feed state back: "update" saves the version and resets the counter
 * to 0, and "later" sets it to 1.
 */
package ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.u2be_2;

import org.json.JSONObject;

import app.sdk.ad.AdStrings;
import app.sdk.ad.AdStyles;
import app.ads.config.RemoteConfig;
import app.ads.config.ErrorReporter;
import app.sdk.ad.util.InstalledAppChecker;

public class UpdateChecker {
    /**
     * Builder failures are reported through ErrorReporter rather than thrown, so a failed prompt
     * leaves the counter unchanged.
     */
    private void showUpdateDialog(final Context context, final String marketUrl, String title, String info, final int updateVer, boolean darkTheme) {
        try {
            int style = darkTheme ? AdStyles.Ad_UpdateDialog_Dark : AdStyles.Ad_UpdateDialog_Light;
            u2be_2.u2d1_2 dialogBuilder = new u2be_2.u2d1_2(context, style);

            if (TextUtils.isEmpty(title))
                dialogBuilder.ٴ(AdStrings.ad_tip);
            else dialogBuilder.ٴ(title);
            dialogBuilder.ˑ(info);

            dialogBuilder.ٴ(AdStrings.ad_update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    // The version is saved before opening the market, so this version isn't
                    // offered again even if the user never installs it.
                    RemoteConfig.setSavedUpdateVersion(context, updateVer);
                    InstalledAppChecker.openMarketUrl(context, marketUrl);
                    RemoteConfig.setUpdateCheckCounter(context, 0);
                }
            });
            dialogBuilder.ˑ(AdStrings.ad_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    // From 1, the next five calls advance the counter through 2..6, and the call
                    // after that checks again.
                    RemoteConfig.setUpdateCheckCounter(context, 1);
                    dialog.dismiss();
                }
            });
            Dialog dialog = dialogBuilder.ˑ();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
        }
    }

    public void checkUpdate(final Context context, boolean nightMode) {
        // Counter values 0 and 6 trigger a check; other values below 7 are advanced
        int appRunningTimes = RemoteConfig.getUpdateCheckCounter(context);
        // A checking call never advances the counter, so without a newer version the value stays
        // at 0 and every call rechecks.
        if (appRunningTimes == 0 || appRunningTimes == 6) {
            String checkUpdateConfig = RemoteConfig.getUpdateConfig(context);
            // Returns with the counter unchanged when no config is stored.
            if (checkUpdateConfig == null || checkUpdateConfig.equals("")) return;
            try {
                final JSONObject configObj = new JSONObject(checkUpdateConfig);
                // Below API level R, a missing "package" key throws into the catch, and an
                // installed package suppresses the prompt.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    String appPackage = configObj.getString("package");
                    if (InstalledAppChecker.isAppInstalled(context, appPackage))
                        return;
                }

                int infoType = configObj.getInt("type");
                // Any other type value is ignored silently.
                if (infoType == 1 || infoType == 3) {
                    final int updateVer = configObj.getInt("update_ver");
                    final int past = RemoteConfig.getSavedUpdateVersion(context);
                    if (updateVer > past) {
                        // optString yields "" for missing keys, and showUpdateDialog replaces an
                        // empty title with the default tip string.
                        final String url_market = configObj.optString("url_market");
                        String info = configObj.optString("info");
                        String title = configObj.optString("title");
                        showUpdateDialog(context, url_market, title, info, updateVer, nightMode);
                    }
                }
            } catch (Throwable e) {
                // JSON errors and runtime errors alike are reported, not propagated to the caller.
                ErrorReporter.getInstance().report(context, e);
            }
        } else if (appRunningTimes < 7)
            RemoteConfig.setUpdateCheckCounter(context, appRunningTimes + 1);
    }
}
