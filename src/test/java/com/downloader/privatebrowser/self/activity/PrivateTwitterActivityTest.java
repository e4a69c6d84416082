/*
 * Steps through the three-page help pager: next moves forward, previous_layout moves back, and the
 * current index is checked after each move. On the last page the next button shows the got-it
 * label and finishes the activity.
 */
package com.downloader.privatebrowser.self.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.downloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;

@RunWith(RobolectricTestRunner.class)
public class PrivateTwitterActivityTest {

    @Test
    public void theThreeHelpPagesStepForwardAndBackAndGotItCloses() {
        PrivateTwitterActivity activity = Robolectric.buildActivity(PrivateTwitterActivity.class).setup().get();
        assertEquals(3, activity.viewPager.getAdapter().getCount());

        page(activity, 0).findViewById(R.id.next).performClick();
        page(activity, 1).findViewById(R.id.next).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        // From page 2 the previous control returns to page 1.
        page(activity, 2).findViewById(R.id.previous_layout).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());

        page(activity, 1).findViewById(R.id.next).performClick();
        Button last = page(activity, 2).findViewById(R.id.next);
        // On the final page the next button's text changes to the got-it label.
        assertEquals(activity.getString(R.string.got_it), last.getText().toString());
        last.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the root view of the fragment the adapter gives for a position.
     */
    private static View page(PrivateTwitterActivity activity, int position) {
        return ((Fragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, position)).getView();
    }
}
