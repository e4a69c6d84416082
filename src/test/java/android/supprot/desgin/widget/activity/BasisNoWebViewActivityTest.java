/*
 * Checks the screen shown when no WebView is available. It is built with a "title_1" extra; the
 * first title must echo that extra and the second must show the fixed tip string. A click on the
 * install view must start an ACTION_VIEW intent whose data carries the WebView package as its "id"
 * query parameter. A click on the close view must finish the activity.
 */
package android.supprot.desgin.widget.activity;

import android.content.Intent;
import android.widget.TextView;

import com.downloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The no-WebView screen shows the given title, sends the user to the WebView's store page, and closes. */
@RunWith(RobolectricTestRunner.class)
public class BasisNoWebViewActivityTest {

    @Test
    public void showsTheGivenTitleAndOffersTheWebViewInstall() {
        // setup() runs the activity through create, start and resume, so its views are inflated
        // and the extra has been read before the checks below.
        BasisNoWebViewActivity activity = Robolectric.buildActivity(BasisNoWebViewActivity.class,
                new Intent().putExtra("title_1", "Browsing needs WebView")).setup().get();
        assertEquals("Browsing needs WebView", ((TextView) activity.findViewById(R.id.basis_title_1)).getText().toString());
        assertEquals(activity.getString(R.string.basis_no_webview_tip),
                ((TextView) activity.findViewById(R.id.basis_title_2)).getText().toString());

        activity.findViewById(R.id.basis_install).performClick();
        // getNextStartedActivity returns the intent recorded by the click, or null if none was
        // started; with null, getAction throws and the test fails.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(InstallClickListener.WEBVIEW_PACKAGE, store.getData().getQueryParameter("id"));

        activity.findViewById(R.id.basis_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
