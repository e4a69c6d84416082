/*
 * Runs IabLife as a lifecycle observer on a set-up activity and watches both its listener flags
 * and the ad state in SettingsStore. With no purchase recorded, launching the remove-ads purchase
 * leaves both flags false and the ad state at 0. A purchase recorded on the BillingManager
 * singleton before the observer is added is reported as restored and sets both ad states to 2.
 * That purchase is consumed in a finally block, so the singleton does not keep it for later tests.
 */
package com.downloader.privatebrowser.self.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.u2c9_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.config.SettingsStore;
import app.billing.play.core.BillingManager;
import app.billing.callback.SuccessCallback;

@RunWith(RobolectricTestRunner.class)
public class IabLifeTest {
    /**
     * Product id used both to launch the purchase and to build the recorded one.
     */
    private static final String REMOVE_ADS = "com.downloader.privatebrowser.removeads";

    /**
     * Set only by the listener callbacks. JUnit creates a new test instance per method, so both
     * flags start false.
     */
    private boolean bought;
    private boolean restored;

    private final IabLife.PurchaseListener listener = new IabLife.PurchaseListener() {
        @Override
        public void onPurchaseSuccess() {
            bought = true;
        }

        @Override
        public void onPurchaseRestored() {
            restored = true;
        }

        @Override
        public void onStatusChanged() {
        }
    };

    @Test
    public void theRemoveAdsPurchaseAnswersUnpaidAndAdsStayOn() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsStore.getInstance(activity).setAdState(0);
        IabLife iabLife = new IabLife(activity, listener);
        // The activity is already resumed, so the lifecycle replays its events into the new
        // observer as it is added.
        activity.getLifecycle().addObserver(iabLife);

        iabLife.launchPurchase(activity, REMOVE_ADS);

        assertFalse(bought);
        assertFalse(restored);
        // The ad state set to 0 at the start stays 0.
        assertEquals(0, SettingsStore.getInstance(activity).getAdState());
    }

    @Test
    public void aPurchaseTheStoreHoldsIsRestoredAndTurnsTheAdsOff() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The purchase uses the same product id the observer checks for.
        u2c9_2 purchase = new u2c9_2(REMOVE_ADS, false);
        BillingManager.getInstance().recordPurchaseForTest(purchase);
        try {
            // The assertions below do not wait, so the restore has to complete within addObserver.
            activity.getLifecycle().addObserver(new IabLife(activity, listener));
        } finally {
            BillingManager.getInstance().consume(activity, purchase, new SuccessCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onWarning(String message) {
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }

        assertTrue(restored);
        assertEquals(2, SettingsStore.getInstance(activity).getAdState());
        assertEquals(2, SettingsStore.getInstance(activity).getAdsDisabledState());
        // Puts the ad state back to 0, the value the other test sets at its start.
        SettingsStore.getInstance(activity).setAdState(0);
    }
}
