/*
 * Bottom-sheet prompt asking the user to exempt the app from battery optimization; it fills the
 * title, description, button and icon slots of BaseBottomDialog and sends the allow button to
 * BatteryOptimizationHelper. showDialog shows nothing within 24 hours of the last app prompt or
 * when the exemption is already granted. After a successful show it stores state 1 and the time in
 * SettingsStore and clears BaseApplication.hasPendingDownloads. ForceStopPrompt reads and writes
 * the same stored time, so a show of either one holds back both for a day.
 */
package app.dialog.prompt;

import android.content.Context;

import app.ads.config.BatteryOptimizationHelper;
import app.ads.config.SettingsStore;
import app.bootstrap.BaseApplication;
import app.resources.DrawableIds;
import app.resources.StringResources;
import app.util.text.StringDecoder;

/**
 * 应用后台保活权限提示弹窗
 */
public class AppPermissionPrompt extends BaseBottomDialog {

    /**
     * Inserted into the description text.
     */
    private final String appName;

    public AppPermissionPrompt(String appName) {
        this.appName = appName;
    }

    @Override
    public String getSource() {
        return StringDecoder.decode("");
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringResources.pg_permission_dialog_title);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(StringResources.permission_dialog_sub_title, appName);
    }

    @Override
    public String getButtonText(Context context) {
        return context.getString(StringResources.allow);
    }

    @Override
    public int getIconRes() {
        return DrawableIds.ic_download_tip;
    }

    @Override
    public void onAllow(Context context) {
        BatteryOptimizationHelper.getInstance().requestIgnoreBatteryOptimization(context);
    }

    @Override
    public void onDismissed(Context context) {
    }

    @Override
    public boolean showDialog(Context context) {
        long now = System.currentTimeMillis();
        long lastPromptTime = SettingsStore.of(context).getAppPromptTime();

        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. For example, a prompt 10 hours ago gives
        // a difference of 36,000,000, which is under the limit, so nothing is shown.
        if (now - lastPromptTime < 24 * 60 * 60 * 1000) {
            return false;
        }

        if (BatteryOptimizationHelper.getInstance().isIgnoringBatteryOptimizations(context)) {
            return false;
        }

        // State and time are written only when the base class reports a real show, so a failed
        // show does not start the one-day wait.
        boolean shown = super.showDialog(context);
        if (shown) {
            SettingsStore.of(context).setAppPromptState(1);
            SettingsStore.of(context).setAppPromptTime(System.currentTimeMillis());
            SettingsStore.of(context).save(context);
            BaseApplication.hasPendingDownloads = false;
        }

        return shown;
    }
}
