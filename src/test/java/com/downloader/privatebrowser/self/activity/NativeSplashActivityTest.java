/*
 * Drives NativeSplashActivity when no ad is available. The splash is opened through AdNavigator
 * from a plain host activity, then built from the intent that host started. The test steps the
 * main looper's clock to follow the close button's countdown, then taps the button to reach the
 * main screen.
 */
package com.downloader.privatebrowser.self.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.PrivateMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.ads.base.AdNavigator;

@RunWith(RobolectricTestRunner.class)
public class NativeSplashActivityTest {
    @Test
    public void withNoAdTheSplashCountsDownAndItsCloseButtonOpensTheMainScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdNavigator.getInstance().openActivity(host, NativeSplashActivity.class, true, false);
        // The splash is built from exactly the intent the navigator produced, not from a hand-made
        // one.
        Intent opened = shadowOf(host).getNextStartedActivity();
        NativeSplashActivity splash = Robolectric.buildActivity(NativeSplashActivity.class, opened).setup().get();

        // An empty ad container shows that no ad was added.
        assertEquals(0, ((LinearLayout) splash.findViewById(R.id.ad_layout)).getChildCount());
        Button close = splash.findViewById(R.id.close);
        String label = splash.getString(R.string.close);
        assertEquals(label + " (5)", close.getText().toString());
        // Timing trace: the label starts at (5), shows (3) after 2.5 s, and after 3 s more (5.5 s
        // in all) it shows only the plain label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(label + " (3)", close.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(label, close.getText().toString());

        close.performClick();
        assertEquals(PrivateMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The click both starts the main screen and finishes the splash.
        assertTrue(splash.isFinishing());
    }
}
