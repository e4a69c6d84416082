/*
 * Binds FeedbackAdapter to the reasons of a ReportViewModel initialised with type 0, inside a
 * RecyclerView that is laid out by hand on a bare activity. The adapter and the model share the
 * same ResultCode list, so a click on a row changes the item the model returns. A second layout
 * pass then rebinds the row to show the change.
 */
package app.ui.list;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.report.viewmodel.ReportViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The feedback screen's reason list shows each reason and a tap toggles it for the report. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAdapterTest {

    @Test
    public void tappingAReasonTogglesItsChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReportViewModel model = new ReportViewModel(activity.getApplication());
        model.init(0, "com.downloader.privatebrowser", "1", "");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FeedbackAdapter(activity, model.getReasons()));
        activity.setContentView(list);
        // Explicit measure and layout create the child views that getChildAt reads; without them
        // the list may have no children yet.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(activity.getString(R.string.no_browse_video),
                ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(1).findViewById(R.id.item_layout).performClick();
        // isSuccess is the flag the tap toggles on the shared list item; the untapped first row
        // stays unset.
        assertTrue(model.getReasons().get(1).isSuccess());
        assertFalse(model.getReasons().get(0).isSuccess());
        // A second pass rebinds the visible rows, so the checkbox reflects the changed item.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.check)).isChecked());
    }
}
