/*
 * Drives FeedbackSender.onFeedback twice on one hosted activity. With default preferences it shows
 * a dialog holding the short form's message field and starts no screen. After a remote-config flag
 * is written, it starts FeedbackActivity instead, and that intent carries the source argument and
 * the sender's feedback address as extras.
 */
package app.download.dialogs;

import app.ThemedHostActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.supprot.design.widgit.activity.FeedbackActivity;


import com.downloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Feedback opens the short form, or the report screen when the remote switch says so. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSenderTest {


    @Test
    public void feedbackOpensTheFormOrTheReportScreen() {
        Activity activity = Robolectric.buildActivity(ThemedHostActivity.class).setup().get();
        new FeedbackSender().onFeedback(activity, 2, "");
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.basis_feedback_message));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // commit writes synchronously, so the flag is stored before the next onFeedback reads the
        // same preferences file and key.
        activity.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putBoolean("feedback_skip", true).commit();
        new FeedbackSender().onFeedback(activity, 1, "downloads");
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), report.getComponent().getClassName());
        // The second argument of onFeedback, 1 here, comes back as the source extra; the 0 is only
        // the default returned if the extra were absent.
        assertEquals(1, report.getIntExtra("source", 0));
        assertEquals(FeedbackSender.getFeedbackEmail(), report.getStringExtra("email"));
    }
}
