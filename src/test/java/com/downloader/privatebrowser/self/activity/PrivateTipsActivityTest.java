/*
 * Pages through the tips pager by pressing each page's next button. Each press moves on one page;
 * on the last of the four pages the press finishes the activity instead, so the pager stays on
 * index 3.
 */
package com.downloader.privatebrowser.self.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.downloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import androidx.fragment.app.Fragment;

@RunWith(RobolectricTestRunner.class)
public class PrivateTipsActivityTest {

    @Test
    public void theButtonPagesThroughTheFourTipsAndTheLastOneCloses() {
        PrivateTipsActivity activity = Robolectric.buildActivity(PrivateTipsActivity.class).setup().get();
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        for (int page = 0; page < 4; page++) {
            assertEquals(page, activity.viewPager.getCurrentItem());
            // Gets the page's fragment from the adapter so the test presses that page's own next
            // button.
            Fragment shown = (Fragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, page);
            shown.getView().findViewById(R.id.next).performClick();
        }
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertTrue(activity.isFinishing());
    }
}
