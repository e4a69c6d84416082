/*
 * Decides when to show an in-app rating dialog and records each showing in the settings store. The
 * prompt moves through numbered states. maybeShowRateDialog shows the dialog only when remote
 * config enables it, the stored state is below the remote maximum, and the current state's due
 * check passes. Showing advances the state by one and stamps the time, while rating or sending
 * feedback sets the state straight to the maximum, which stops further automatic prompts. The
 * three-argument overload skips every check.
 */
package app.ads.config;

import android.content.Context;
import android.text.TextUtils;

import app.dialog.callback.FeedbackCallback;
import app.resources.StringResources;

import app.ratedialog.RateDialog;
import app.ratedialog.listener.RateDialogListener;
import app.util.text.StringDecoder;

public class RatePromptManager {
    
    /**
     * State 2 needs at least 5 downloads and more than 12 hours (43,200,000 ms) since the last
     * prompt.
     */
    private boolean isStateTwoDue(Context context) {
        return SettingsStore.getInstance(context).getRatePromptState() == 2
                && SettingsStore.getInstance(context).getDownloadCount() >= 5
                && System.currentTimeMillis() - SettingsStore.getInstance(context).getLastRatePromptTime() > 12 * 60 * 60 * 1000L;
    }
    
    /**
     * State 1 needs at least 2 downloads and the same 12-hour gap.
     */
    private boolean isStateOneDue(Context context) {
        return SettingsStore.getInstance(context).getRatePromptState() == 1
                && SettingsStore.getInstance(context).getDownloadCount() >= 2
                && System.currentTimeMillis() - SettingsStore.getInstance(context).getLastRatePromptTime() > 12 * 60 * 60 * 1000L;
    }
    
    /**
     * State 0 is the first prompt: one download is enough, and a stored time of 0 means no prompt
     * has been recorded yet.
     */
    private boolean isStateZeroDue(Context context) {
        return SettingsStore.getInstance(context).getRatePromptState() == 0
                && SettingsStore.getInstance(context).getDownloadCount() >= 1
                && SettingsStore.getInstance(context).getLastRatePromptTime() == 0;
    }
    
    /**
     * The dialog is built without a link when RateDialogSupport reports links disabled; otherwise
     * the link is a decoded prefix followed by this app's package name. The method returns true on
     * every path.
     */
    private boolean showRateDialog(Context context, FeedbackCallback feedbackCallback, int state, String source) {
        RateDialog rateDialog;
        if (RateDialogSupport.isLinkDisabled(context)) {
            rateDialog = new RateDialog(context, false, AppUtils.isVipUser(context));
        } else {
            rateDialog = new RateDialog(context, true, AppUtils.isVipUser(context));
            rateDialog.setLink(StringDecoder.decode("") + context.getPackageName(),
                    RateDialog.LINK_TYPE,
                    0, 0);
        }
        if (state == 0) {
            String string = context.getString(StringResources.lib_rate_dialog_tip);
            // For state 0 the message becomes the congratulation text plus the tip's second
            // paragraph. For example, a tip "A\n\nB\n\nC" gives the congratulation plus "\n\nB",
            // and a tip without a blank line gives the congratulation alone.
            String text = string.contains("\n\n") ? (context.getString(StringResources.congratulations_successfully_downloaded) + "\n\n" + string.split("\n\n")[1]) : context.getString(StringResources.congratulations_successfully_downloaded);
            rateDialog.setMessage(text);
        }
        rateDialog.show(context, new RateDialogListener() {
            @Override
            public void onFeedback(int ratings) {
                // Jumping to the maximum makes the state check in maybeShowRateDialog fail from
                // then on.
                SettingsStore.getInstance(context).setRatePromptState(RemoteConfig.getRateShowMaxTimes(context));
                SettingsStore.getInstance(context).save(context);
                if (feedbackCallback != null) {
                    feedbackCallback.onFeedback(context, 3, source);
                }
            }
            
            @Override
            public void onShare(String shareType, String bitmap, String bitmapFailPath) {
            
            }
            
            @Override
            public void onDismissed() {
            
            }
            
            @Override
            public void onRated(int ratings) {
                SettingsStore.getInstance(context).setRateResult(2);
                SettingsStore.getInstance(context).setRatePromptState(RemoteConfig.getRateShowMaxTimes(context));
                SettingsStore.getInstance(context).save(context);
                EventLogger.logRated(context);
                // This is skipped for the two-argument maybeShowRateDialog, which passes an empty
                // source.
                if(!TextUtils.isEmpty(source)){
                    EventLogger.logEvent(context, source, StringDecoder.decode(""));
                }
            }
            
            @Override
            public void onError(Throwable throwable) {
            
            }
            
            @Override
            public void onShown() {
            
            }
        });
        // State and timestamp are saved right after show is called, whatever the user then does,
        // so a dismissed dialog still counts toward the next due check.
        SettingsStore.getInstance(context).setRatePromptState(state + 1);
        SettingsStore.getInstance(context).setRatePromptShown(true);
        SettingsStore.getInstance(context).setLastRatePromptTime(System.currentTimeMillis());
        SettingsStore.getInstance(context).save(context);
        EventLogger.logRateDialogShown(context);
        return true;
    }
    
    /**
     * State 3 counts usage rather than downloads: it needs at least 10, plus the 12-hour gap.
     */
    private boolean isStateThreeDue(Context context) {
        return SettingsStore.getInstance(context).getRatePromptState() == 3
                && SettingsStore.getInstance(context).getUsageCount() >= 10
                && System.currentTimeMillis() - SettingsStore.getInstance(context).getLastRatePromptTime() > 12 * 60 * 60 * 1000L;
    }
    
    public boolean maybeShowRateDialog(Context context, FeedbackCallback feedbackCallback) {
        boolean isAllowConsentDenied = RemoteConfig.isRatePromptEnabled(context);
        if (!isAllowConsentDenied) {
            return false;
        }
        boolean isShowTimesInLimited = false;
        int ratePromptState = SettingsStore.getInstance(context).getRatePromptState();
        int rateShowMaxTimes = RemoteConfig.getRateShowMaxTimes(context);
        // Example: with a maximum of 3, states 0 to 2 can prompt. After the prompt at state 2 the
        // stored state becomes 3, and no further automatic prompt appears.
        if (ratePromptState >= rateShowMaxTimes) {
            return isShowTimesInLimited;
        }
        boolean isZeroDue = isStateZeroDue(context);
        boolean isOneDue = isStateOneDue(context);
        boolean isThreeDue = isStateThreeDue(context);
        boolean isTwoDue = isStateTwoDue(context);
        // Each due check tests its own state number, so at most one is true; the current state is
        // passed on.
        if (isZeroDue || isOneDue || isTwoDue || isThreeDue) {
            isShowTimesInLimited = showRateDialog(context, feedbackCallback, ratePromptState, "");
        }
        return isShowTimesInLimited;
    }
    
    /**
     * Shows the dialog at the current state regardless of remote config, the maximum or any due
     * check, and still advances the state.
     */
    public boolean maybeShowRateDialog(Context context, FeedbackCallback feedbackCallback, String source) {
        int ratePromptState = SettingsStore.getInstance(context).getRatePromptState();
        return showRateDialog(context, feedbackCallback, ratePromptState, source);
    }
}
