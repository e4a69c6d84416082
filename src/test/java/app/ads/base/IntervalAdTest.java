/*
 * Drives the shared IntervalAd singleton through a load and a show in a resumed activity. One case
 * runs a load to its no-fill end, then expects the show to answer false so the screen can go on.
 * The other case expects a saved ad state of 1 to stop a load from starting. Because the singleton
 * and the settings outlive each test, teardown destroys the ad and resets the state.
 */
package app.ads.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ads.config.SettingsStore;
import app.ads.loader.AdLoader;
import app.dialog.callback.CompletionListener;

@RunWith(RobolectricTestRunner.class)
public class IntervalAdTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity, while the ad
     * field still points at the one process-wide instance.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final IntervalAd ad = IntervalAd.getInstance();

    @After
    public void tearDown() {
        // Without this, a loader or state left by one test would be seen by the next, since the ad
        // is shared and the ad state is saved in settings.
        ad.destroy(activity);
        SettingsStore.getInstance(activity).setAdState(0);
    }

    /** Records what the screen hears: "result:false", "result:true" or "complete". */
    private static CompletionListener recorder(final List<String> heard) {
        return new CompletionListener() {
            @Override
            public void onComplete() {
                heard.add("complete");
            }

            @Override
            public void onResult(boolean result) {
                heard.add("result:" + result);
            }
        };
    }

    @Test
    public void withNoAdTheIntervalAdAnswersFalseSoTheScreenGoesOn() {
        ad.loadAds(activity, AdLoader.loadInterstitialAds(activity, ""));
        assertNotNull("a load was asked for", ad.loader);
        // Running the queued main-looper tasks delivers the load's failure callback, and after
        // that the loader field is expected to be cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the stand-in's no-fill ends the load", ad.loader);

        List<String> heard = new ArrayList<>();
        ad.showAd(activity, recorder(heard));
        // With no ad, the listener hears only result:false; a "complete" entry here would mean the
        // show path ran.
        assertEquals("[result:false]", heard.toString());
    }

    @Test
    public void aPaidStateStopsAdLoading() {
        SettingsStore.getInstance(activity).setAdState(1);
        ad.loadAds(activity, AdLoader.loadInterstitialAds(activity, ""));
        assertNull(ad.loader);
    }
}
