/*
 * Checks the launcher activity when the integrity check refuses: after ten seconds of main-looper
 * time it shows no splash layout, starts no screen, does not finish itself and leaves the open
 * count at zero.
 */
package com.downloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.downloader.privatebrowser.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.config.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class PrivateEntryActivityTest {

    @Test
    public void theLauncherStopsWhenTheIntegrityCheckRefuses() {
        PrivateEntryActivity activity = Robolectric.buildActivity(PrivateEntryActivity.class).setup().get();
        // Runs every main-looper task due within ten simulated seconds, so any delayed start would
        // already have happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // No splash layout, no main screen, and the first run is not counted.
        assertNull(activity.findViewById(R.id.loading_view));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(0, SettingsStore.getInstance(activity).getOpenCount());
    }
}
