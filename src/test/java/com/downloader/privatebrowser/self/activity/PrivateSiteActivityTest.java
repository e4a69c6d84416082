/*
 * Opens the browser first so the tab the test inspects already exists, then opens the site grid.
 * Tapping a tile finishes the grid at once, and once the main clock advances the browser tab loads
 * a search for the tile's words.
 */
package com.downloader.privatebrowser.self.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.PrivateMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrivateSiteActivityTest {

    @Test
    public void aTappedSiteIsHandedToTheBrowserAndTheGridCloses() {
        PrivateMainActivity browser = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
        // The browser's tab is the first child of its content frame.
        WebView tab = (WebView) ((FrameLayout) browser.findViewById(R.id.content_frame)).getChildAt(0);
        PrivateSiteActivity activity = Robolectric.buildActivity(PrivateSiteActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        // The grid holds five site tiles.
        assertEquals(5, grid.getAdapter().getCount());
        // The sites' links are hidden strings (empty here): the test gives the first tile words to open
        activity.sites.get(0).setFooter("funny cats");

        grid.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        // 800 ms of main-looper time lets the delayed hand-off to the browser run before the URL
        // is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // The space in the tile's words becomes + in the query, so "funny cats" gives
        // q=funny+cats.
        assertEquals("https://www.google.com/search?q=funny+cats", Shadows.shadowOf(tab).getLastLoadedUrl());
    }
}
