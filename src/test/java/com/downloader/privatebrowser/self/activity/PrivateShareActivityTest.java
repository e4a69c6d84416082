/*
 * Checks that PrivateShareActivity, created from a plain-text send intent, picks the link out of
 * the text, starts PrivateMainActivity with it as the intent data and finishes itself, all within
 * create().
 */
package com.downloader.privatebrowser.self.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.downloader.privatebrowser.activity.PrivateMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivateShareActivityTest {
    @Test
    public void aSharedTextUrlReachesTheBrowser() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this https://example.com/watch?v=1");
        PrivateShareActivity activity = Robolectric.buildActivity(PrivateShareActivity.class, send).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateMainActivity.class.getName(), started.getComponent().getClassName());
        // Only the link survives; the words before it are dropped.
        assertEquals("https://example.com/watch?v=1", started.getDataString());
        assertEquals(true, activity.isFinishing());
    }
}
