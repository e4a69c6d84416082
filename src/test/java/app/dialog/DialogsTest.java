/*
 * Shows each of the app's remaining dialogs in a themed host activity and drives it through a
 * click, using Robolectric's record of shown dialogs and started activities. The tests cover the
 * no-video tip's feedback link and the SD card warning's confirm and cancel. They also cover the
 * update prompt's every-fifth-check rhythm, the music promo's install stage and the guide's move
 * to the tips screen. Settings live in the shared SettingsStore and the "remote_config"
 * preferences, which the tests set directly.
 */
package app.dialog;

import app.ThemedHostActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;


import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.self.activity.PrivateTipsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.config.SettingsStore;
import app.data.model.AdInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's remaining prompts: no video, SD card warning, update, music promo and the how-to guide. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {


    private Activity activity;

    @Before
    public void setUp() {
        // ThemedHostActivity applies an AppCompat theme, and the dialog layouts are inflated
        // against it.
        activity = Robolectric.buildActivity(ThemedHostActivity.class).setup().get();
    }

    @Test
    public void aPageWithNoKnownErrorShowsTheNoVideoTipWhoseLinkOpensTheFeedbackForm() {
        // The cast is required because showNoResourceTip takes a FragmentActivity, which the
        // AppCompat host is.
        new NoVideoDialog().showNoResourceTip((androidx.fragment.app.FragmentActivity) activity, "https://localhost/page");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_video_resource, activity.getString(R.string.app_name)),
                ((TextView) tip.findViewById(R.id.no_res_tip)).getText().toString());
        // The link must close the tip and open the feedback dialog, which then becomes the latest
        // shown dialog.
        tip.findViewById(R.id.feedback_title).performClick();
        assertFalse(tip.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.basis_feedback_message));
    }

    @Test
    public void onlyConfirmOnTheSdcardWarningNotifiesTheListener() {
        AtomicInteger confirmed = new AtomicInteger();
        SdcardWarnDialog warning = new SdcardWarnDialog();
        warning.setConfirmListener(confirmed::incrementAndGet);
        warning.show(activity);
        // Cancel must not reach the listener; the dialog is shown again so that confirm is clicked
        // on a fresh one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(0, confirmed.get());
        warning.show(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, confirmed.get());
    }

    @Test
    public void theUpdatePromptShowsOnEveryFifthCheckOnly() {
        // The update JSON offers app_ver 40 and, as the test expects, is enough for the first
        // check to show a prompt.
        activity.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
                .putString("update_json", "{\"update\":{\"app_ver\":40,\"package\":\"org.example.next\",\"info\":\"A new version\"}}")
                .commit();
        UpdateChecker checker = new UpdateChecker();
        checker.checkUpdate(activity);
        int shown = ShadowDialog.getShownDialogs().size();
        assertEquals(1, shown);
        // Checks two to five must show nothing. The sixth shows again, and the saved counter reads
        // 6, so the prompt shows on the first and sixth checks.
        for (int i = 0; i < 4; i++) {
            checker.checkUpdate(activity);
        }
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        checker.checkUpdate(activity);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(6, SettingsStore.getInstance(activity).getUpdateCount());
    }

    @Test
    public void installingTheMusicPlayerSavesPromoStageThree() {
        AdInfo song = new AdInfo();
        song.setName("song.mp3");
        // The song's folder is under the cache dir and need not exist for the promo to show.
        song.setDirPath(new File(activity.getCacheDir(), "music").getAbsolutePath());
        new MusicPromoDialog().showPromo(activity, song);
        Dialog promo = ShadowDialog.getLatestDialog();
        // Install must close the promo and save promo stage 3.
        promo.findViewById(R.id.tv_install).performClick();
        assertFalse(promo.isShowing());
        assertEquals(3, SettingsStore.getInstance(activity).getPromoStage());
    }

    @Test
    public void viewingTheGuideOpensTheTipsAndClearsTheGuideFlag() {
        // The flag is set first so that showDialog has a guide to show and returns true; clicking
        // allow must then clear it.
        SettingsStore.getInstance(activity).setGuideShown(true);
        assertTrue(new HelpGuide().showDialog(activity));
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_ui_allow).performClick();
        assertEquals(PrivateTipsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SettingsStore.getInstance(activity).isGuideShown());
    }
}
