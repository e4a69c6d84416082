/*
 * Shows the short feedback form with a list's add method as its submit callback, then types into
 * its message field and watches the positive button. The button starts disabled and stays disabled
 * for whitespace only. It is enabled by real text, and one click hands the text on with its
 * surrounding spaces removed and closes the dialog.
 */
package app.feedback;

import app.ThemedHostActivity;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.downloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The short feedback form submits only non-blank text, trimmed, and closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {


    @Test
    public void typedFeedbackIsHandedOnTrimmed() {
        Activity activity = Robolectric.buildActivity(ThemedHostActivity.class).setup().get();
        List<String> submitted = new ArrayList<>();
        new FeedbackDialog().showFeedbackDialog(activity, submitted::add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText message = dialog.findViewById(R.id.basis_feedback_message);
        Button submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // This is checked before anything is typed, so an empty field counts as blank too.
        assertFalse(submit.isEnabled());
        message.setText("   ");
        assertFalse(submit.isEnabled());
        message.setText("  the video does not download  ");
        assertTrue(submit.isEnabled());

        submit.performClick();
        // Exactly one submission is recorded, with both leading and trailing spaces removed.
        assertEquals(List.of("the video does not download"), submitted);
        assertFalse(dialog.isShowing());
    }
}
