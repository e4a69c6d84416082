/*
 * Bottom-sheet prompt telling the user the app was force-stopped and asking them to turn on
 * notifications; the allow button opens notification settings through NotificationHelper2.
 * showDialog shows nothing within 24 hours of the last notification prompt, when
 * RemoteConfig.isBrandMatched is false, or when notifications are already enabled. After a
 * successful show it stores state 2 and the time. NotificationPermissionPrompt uses the same
 * stored time, so the two prompts share one daily limit.
 */
package app.dialog.prompt;

import android.content.Context;

import app.ads.config.NotificationHelper2;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.resources.DrawableIds;
import app.resources.StringResources;
import app.util.text.StringDecoder;

/**
 * 应用被强制停止通知提示弹窗
 */
public class ForceStopNotificationPrompt extends BaseBottomDialog {

    @Override
    public String getSource() {
        return StringDecoder.decode("");
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringResources.app_forcibly_stopped);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(StringResources.downloader_open_notification_bar_permission);
    }

    @Override
    public String getButtonText(Context context) {
        return context.getString(StringResources.allow);
    }

    @Override
    public int getIconRes() {
        return DrawableIds.ic_notification_tips_warn;
    }

    @Override
    public void onAllow(Context context) {
        NotificationHelper2.getInstance().openNotificationSettings(context);
    }

    @Override
    public void onDismissed(Context context) {
    }

    @Override
    public boolean showDialog(Context context) {
        long now = System.currentTimeMillis();
        long lastPromptTime = SettingsStore.of(context).getNotificationPromptTime();
        // One-day window of 86,400,000 ms, measured against the shared notification prompt time.
        if (now - lastPromptTime < 24 * 60 * 60 * 1000) {
            return false;
        }

        // Devices whose brand does not match never see this prompt, whatever the notification
        // state.
        if (!RemoteConfig.isBrandMatched(context)) {
            return false;
        }

        if (NotificationHelper2.getInstance().isNotificationEnabled(context)) {
            return false;
        }

        // Persisting only after a confirmed show keeps a failed show from blocking the next
        // attempt.
        boolean shown = super.showDialog(context);
        if (shown) {
            // State 2 marks this prompt; NotificationPermissionPrompt writes 1 to the same
            // setting.
            SettingsStore.of(context).setNotificationPromptState(2);
            SettingsStore.of(context).setNotificationPromptTime(System.currentTimeMillis());
            SettingsStore.of(context).save(context);
        }

        return shown;
    }
}
