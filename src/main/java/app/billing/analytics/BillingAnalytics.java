/*
 * Gates analytics event logging behind a remote flag. A lazily created singleton reads the flag on
 * the first logEvent call that passes its argument check. It caches the result as a three-state
 * int and forwards events to AnalyticsLogger only while that state is ON.
 */
package app.billing.analytics;

import android.content.Context;
import android.text.TextUtils;

import app.base.utils.analytics.AnalyticsLogger;
import app.ads.config.RemoteConfig;

public class BillingAnalytics {
    private static BillingAnalytics instance;
    /**
     * Starts at UNLOAD so the first isEnabled call triggers loadConfig; after that it is only ever
     * OFF or ON.
     */
    private int state = UNLOAD;

    private static final int UNLOAD = -1;
    private static final int OFF = 0;
    private static final int ON = 1;

    private BillingAnalytics() {
    }


    public static synchronized BillingAnalytics getInstance() {
        if (instance == null) {
            instance = new BillingAnalytics();
        }
        return instance;
    }


    /**
     * No shown code ever resets state, so later remote flag changes are not seen by this instance.
     */
    private boolean isEnabled(Context context) {
        if (state == UNLOAD) {
            loadConfig(context);
        }

        return state == ON;
    }

    private void loadConfig(Context context) {
        state = OFF;

        // Only the exact lowercase string "true" turns logging on; "TRUE", an empty string or the
        // default "false" all leave it OFF.
        String value = RemoteConfig.getString(context, "billing_analytics", "false");
        if (!TextUtils.isEmpty(value) && value.equals("true")) {
            state = ON;
        }
    }

    public void logEvent(Context context, String action, String label) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(label)) {
            return;
        }

        if (!isEnabled(context)) {
            return;
        }

        AnalyticsLogger.logEvent(context, action, label);
    }

}
