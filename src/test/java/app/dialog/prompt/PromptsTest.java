/*
 * Checks the rhythm of two prompts against values saved in SettingsStore. The
 * notification-permission prompt shows at most once a day: after one show it is refused until its
 * saved time is more than a day old. The rate prompt needs a counted download and a
 * rate_show_max_times limit above the current stage. It moves from stage 0 to 1 on the first show,
 * and from 1 to 2 once two downloads and twelve hours have passed.
 */
package app.dialog.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.config.RatePromptManager;
import app.ads.config.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    /**
     * Each call builds a new resumed activity, but SettingsStore and the preferences are shared
     * across calls.
     */
    private AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void aPromptShowsAtMostOnceADay() {
        AppCompatActivity activity = activity();
        // Setting prompt_brands to the device's own brand, with notifications turned off, gives
        // the permission prompt a case to show.
        activity.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("prompt_brands", Build.BRAND).commit();
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        assertTrue(new NotificationPermissionPrompt().showDialog(activity));
        // Cancelling, then idling the main looper, runs the dismiss handling before the next
        // attempt; that attempt must be refused.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new NotificationPermissionPrompt().showDialog(activity));

        SettingsStore settings = SettingsStore.getInstance(activity);
        // 25 hours back is past the one-day gap, so the prompt shows again.
        settings.setNotificationPromptTime(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        assertTrue(new NotificationPermissionPrompt().showDialog(activity));
    }

    @Test
    public void theRatePromptWaitsForADownloadThenMovesToItsNextStage() {
        AppCompatActivity activity = activity();
        SettingsStore settings = SettingsStore.getInstance(activity);

        // With no downloads there is no prompt and the state stays 0.
        assertFalse(new RatePromptManager().maybeShowRateDialog(activity, null));
        assertEquals(0, settings.getRatePromptState());

        settings.setDownloadCount(1);
        assertTrue(new RatePromptManager().maybeShowRateDialog(activity, null));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(1, settings.getRatePromptState());

        // The default limit is one prompt.
        settings.setDownloadCount(2);
        // Thirteen hours since the last prompt and two downloads would pass stage 1, yet the
        // default limit of one prompt refuses it.
        settings.setLastRatePromptTime(System.currentTimeMillis() - 13 * 60 * 60 * 1000L);
        assertFalse(new RatePromptManager().maybeShowRateDialog(activity, null));

        // Stage 1 asks for two downloads and twelve hours since the last prompt.
        activity.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putInt("rate_show_max_times", 4).commit();
        settings.setDownloadCount(1);
        // With the limit raised to 4 and the prompt time still thirteen hours back, one download
        // is refused. Two then show the prompt and move the state to 2.
        assertFalse(new RatePromptManager().maybeShowRateDialog(activity, null));
        settings.setDownloadCount(2);
        assertTrue(new RatePromptManager().maybeShowRateDialog(activity, null));
        assertEquals(2, settings.getRatePromptState());
    }
}
