/*
 * Shows the share prompt for "clip.mp4" in a themed host activity. The prompt's title must contain
 * the file name. Clicking "share" must close the prompt and start an ACTION_CHOOSER intent titled
 * with the share_with_friend string.
 */
package app.dialog.prompt;

import app.ThemedHostActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;


import com.downloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share prompt names the file and, on "share", opens the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {


    @Test
    public void sharingAFileOpensTheChooser() {
        Activity activity = Robolectric.buildActivity(ThemedHostActivity.class).setup().get();
        // showShareDialog must return true once the dialog is shown; the dialog is then read back
        // as the latest one.
        assertTrue(ShareHelper.showShareDialog(activity, "clip.mp4", "id1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.share_dialog_title, "clip.mp4"),
                ((TextView) dialog.findViewById(R.id.share_title)).getText().toString());
        dialog.findViewById(R.id.share_now).performClick();
        assertFalse(dialog.isShowing());
        // The chooser is the intent the click started; its title extra is a CharSequence, so it is
        // turned into a string before comparing.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_with_friend),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    }
}
