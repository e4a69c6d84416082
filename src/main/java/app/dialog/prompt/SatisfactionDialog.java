/*
 * Shows a satisfaction bottom sheet gated by stored stage, counters and a one-day spacing, with
 * limits read from RemoteConfig. "Good" dismisses the sheet and hands off to RatePromptManager
 * with the callback. "Not really" dismisses it and reports feedback value 5 to the callback. Each
 * successful show records the time and increments the shown count before saving. checkAndShow is
 * the public entry and requires a recorded first launch time.
 */
package app.dialog.prompt;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.downloader.privatebrowser.R;
import app.dialog.callback.FeedbackCallback;
import app.ads.config.AppUtils;
import app.ads.config.EventLogger;
import app.ads.config.RatePromptManager;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.util.text.StringDecoder;

public class SatisfactionDialog {

    /**
     * Returns false for a null context or callback, a disabled stage, a reached show cap, the
     * calendar rule or a show less than a day ago; otherwise returns true once the sheet is
     * visible.
     */
    private boolean showSatisfactionTip(final Context context, final FeedbackCallback satisfyback, final String tag, final boolean calendar) {
        if (context == null) {
            return false;
        }
        if (satisfyback == null) {
            return false;
        }
        // Stage 0 is decided once from the open count; stage 2 disables the tip
        if (SettingsStore.getInstance(context)
                .getSatisfactionStage() == 0) {
            // The stage is fixed on the first call: with a retry limit of 3 and an open count of 5
            // the stage becomes 2 and the tip is never shown; with an open count of 1 it becomes 1
            // for good.
            if (SettingsStore.getInstance(context)
                    .getSatisfactionOpenCount() >= RemoteConfig.getRequestRetries(context)) {
                SettingsStore.getInstance(context)
                        .setSatisfactionStage(2);
            } else {
                SettingsStore.getInstance(context)
                        .setSatisfactionStage(1);
            }
        }
        if (SettingsStore.getInstance(context)
                .getSatisfactionStage() == 2) {
            return false;
        }
        // This caps the total number of shows; with a retry count of 2, a third call returns false
        // here.
        if (SettingsStore.getInstance(context).getSatisfactionShownCount()
                >= RemoteConfig.getRetryCount(context)) {
            return false;
        }
        // With calendar true, a tip that was never shown (time 0) is refused, so the first show
        // must come from a call with calendar false.
        if (SettingsStore.getInstance(context).getLastSatisfactionTime() == 0
                && calendar) {
            return false;
        }
        // A time of 0 makes the difference huge, so this check passes. Otherwise a tip shown at
        // 10:00 is refused at 09:00 the next day, because 23 hours is less than one day.
        if (System.currentTimeMillis() - SettingsStore.getInstance(context)
                .getLastSatisfactionTime() < DateUtils.DAY_IN_MILLIS) {
            return false;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_satisfied_tip, null);
        TextView titleText = contentView.findViewById(R.id.bottom_ui_title);
        if (AppUtils.isVipUser(context)) {
            titleText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }
        contentView.findViewById(R.id.btn_good).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The sheet is closed before the rate flow starts, so the two never overlap.
                dialog.dismiss();
                new RatePromptManager()
                        .maybeShowRateDialog(context, satisfyback, StringDecoder.decode("") + tag);
                EventLogger
                        .recordWithSampling(context, StringDecoder.decode("") + tag, StringDecoder.decode(""));
            }
        });
        contentView.findViewById(R.id.btn_not_really)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        dialog.dismiss();
                        // The "not really" path always reports the fixed value 5 with the tagged
                        // source.
                        satisfyback.onFeedback(context, 5, StringDecoder.decode("") + tag);
                        EventLogger
                                .recordWithSampling(context, StringDecoder.decode("") + tag, StringDecoder.decode(""));
                    }
                });
        dialog.setContentView(contentView);
        View parent = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent
                .getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
        // A failed show returns before any bookkeeping, so failed attempts neither move the last
        // time nor count toward the cap.
        try {
            dialog.show();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }
        // Bookkeeping errors are only printed; the method still returns true because the sheet is
        // already visible.
        try {
            SettingsStore.getInstance(context).setLastSatisfactionTime(System.currentTimeMillis());
            SettingsStore.getInstance(context)
                    .setSatisfactionShownCount(SettingsStore.getInstance(context).getSatisfactionShownCount() + 1);
            // save runs only after both setters, so the new time and the incremented count are
            // written together.
            SettingsStore.getInstance(context).save(context);
            EventLogger.recordWithSampling(context, StringDecoder.decode("") + tag, StringDecoder.decode(""));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean checkAndShow(Context context, FeedbackCallback callback, boolean ignoreShownCheck) {
        // The tip is considered only after a first launch time has been stored; a value of 0 or
        // less returns false. ignoreShownCheck is passed through as the calendar flag.
        if (SettingsStore.getInstance(context).getFirstLaunchTime() > 0) {
            return showSatisfactionTip(context, callback, StringDecoder.decode(""), ignoreShownCheck);
        }
        return false;
    }
}
