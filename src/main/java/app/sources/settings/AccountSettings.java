/*
 * Holds three string slots, each filled from one input value unless AdGate.shouldShowAd reports
 * false, in which case the slot gets TestAdUnitIds.getTestUnitIdOne() instead. The constructor
 * runs all three setters with the same value.
 */
package app.sources.settings;

import android.content.Context;

import app.ads.loader.settings.AdGate;
import app.ads.loader.settings.TestAdUnitIds;

public class AccountSettings {

    private String primary;
    private String secondary;
    private String tertiary;

    /**
     * The gate is checked once per setter, so the three fields could differ if shouldShowAd
     * changed between calls.
     */
    public AccountSettings(Context context, String value) {

        this.setPrimary(context, value);
        this.setSecondary(context, value);
        this.setTertiary(context, value);
    }

    public String getPrimary() {
        return this.primary;
    }

    public void setPrimary(Context context, String value) {
        // True keeps the given value; false swaps in the test unit id.
        if(AdGate.shouldShowAd(context)) {
            this.primary = value;
        } else {
            this.primary = TestAdUnitIds.getTestUnitIdOne();
        }
    }

    public String getSecondary() {
        return this.secondary;
    }

    public void setSecondary(Context context, String value) {
        if(AdGate.shouldShowAd(context)) {
            this.secondary = value;
        }
        else {
            this.secondary = TestAdUnitIds.getTestUnitIdOne();
        }
    }

    public String getTertiary() {
        return this.tertiary;
    }

    public void setTertiary(Context context, String value) {
        if(AdGate.shouldShowAd(context)) {
            this.tertiary = value;
        } else {
            this.tertiary = TestAdUnitIds.getTestUnitIdOne();
        }
    }
}
