/*
 * Tries up to two prompts in a fixed order and falls back to an interval ad. An
 * AppPermissionPrompt is tried only when the rate prompt state is 0. A
 * NotificationPermissionPrompt is tried only if nothing was shown yet and the feedback state is 0.
 * If neither showed, a ready ad is shown with no listener. The return value reflects only the
 * dialogs, never the ad.
 */
package app.dialog.prompt;

import android.app.Activity;

import app.ads.base.IntervalAd;
import app.dialog.callback.CompletionListener;
import app.ads.config.SettingsStore;

public class PromptManager {

    public static boolean showRatingOrFeedback(Activity activity, String text) {
        boolean result = false;
        if (SettingsStore.getInstance(activity).getRatePromptState() == 0) {
            result = new AppPermissionPrompt(text).showDialog(activity);
        }
        if (!result && SettingsStore.getInstance(activity).getFeedbackState() == 0) {
            result = new NotificationPermissionPrompt().showDialog(activity);
        }
        if (!result && IntervalAd.getInstance().isReady(activity)) {
            IntervalAd.getInstance().showAd(activity, (CompletionListener) null);
        }
        return result;
    }
}
