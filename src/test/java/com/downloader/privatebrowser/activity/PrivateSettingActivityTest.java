/*
 * Drives the settings screen and checks that each row writes the value the rest of the app reads
 * back: the switch rows, the any-network download rule, a custom search URL, the language and
 * clearing history. Config names PrivateApp itself, so every test starts the real application, and
 * the EventBus default instance is nulled by reflection before the class, after each test and
 * after the class. RxJavaHooks is reset after each test, since one test swaps in an immediate io
 * scheduler.
 */
package com.downloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.browser.lib.ads.AdPreferences;
import com.browser.lib.database.history.HistoryTasks;
import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.app.PrivateApp;
import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Locale;

import app.ads.config.AppUtils;
import app.ads.config.SettingsStore;
import app.ads.config.TaskTracker;
import app.data.model.AdInfo;
import app.download.dialogs.FileActions;
import app.remoteconfig.RemoteHostingConfig;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = PrivateApp.class)
public class PrivateSettingActivityTest {

    // Each test starts a new PrivateApp, which installs the default bus, allowed once per process
    @BeforeClass
    @AfterClass
    public static void dropDefaultBusClass() throws Exception {
        // Clears the bus left by tests of other classes before the first test and the bus left by
        // the last test.
        dropDefaultBus();
    }

    @After
    public void dropDefaultBusAfter() throws Exception {
        // Each test's own PrivateApp installed a bus, so it is dropped before the next test starts
        // another.
        dropDefaultBus();
        RxJavaHooks.reset();
    }

    /**
     * Nulls EventBus's static defaultInstance by reflection; a renamed field makes
     * getDeclaredField throw and fails the test.
     */
    private static void dropDefaultBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Builds and fully sets up a fresh settings screen for each test.
     */
    private PrivateSettingActivity open() {
        return Robolectric.buildActivity(PrivateSettingActivity.class).setup().get();
    }

    @Test
    public void theSwitchRowsStoreWhatTheBrowserAndTheDownloadsRead() {
        PrivateSettingActivity activity = open();
        // Each flag is read before the clicks, so the checks hold whatever the stored defaults
        // are.
        boolean adBlock = new AdPreferences(activity).isAdBlock();
        boolean password = new AdPreferences(activity).isSavePassword();
        boolean gallery = SettingsStore.getInstance(activity).isSyncGallery();
        boolean wifiOnly = SettingsStore.getInstance(activity).isWifiOnly();

        // A click on a row toggles its flag.
        activity.findViewById(R.id.rl_download_wifi).performClick();
        activity.findViewById(R.id.rl_ad_block).performClick();
        activity.findViewById(R.id.rl_save_password).performClick();
        activity.findViewById(R.id.rl_sync_gallery).performClick();

        // wifiOnly and isMobileDataAllowed are stored as opposites: if wifiOnly was false, after
        // one click it is true and mobile data is no longer allowed.
        assertEquals(!wifiOnly, SettingsStore.getInstance(activity).isWifiOnly());
        assertEquals(wifiOnly, SettingsStore.getInstance(activity).isMobileDataAllowed());
        // The Wi-Fi switch shows "with any network", the inverse of the stored flag
        assertEquals(wifiOnly, ((SwitchCompat) activity.findViewById(R.id.sc_wifi)).isChecked());
        assertEquals(!adBlock, new AdPreferences(activity).isAdBlock());
        assertEquals(!adBlock, ((SwitchCompat) activity.findViewById(R.id.sc_ad_block)).isChecked());
        assertEquals(!password, new AdPreferences(activity).isSavePassword());
        assertEquals(!gallery, SettingsStore.getInstance(activity).isSyncGallery());
    }

    @Test
    public void withTheAnyNetworkSwitchOffANewDownloadRequiresWifi() throws Exception {
        PrivateSettingActivity activity = open();
        // After one click the switch reads off, so the test expects it to start on.
        activity.findViewById(R.id.rl_download_wifi).performClick();
        assertFalse(((SwitchCompat) activity.findViewById(R.id.sc_wifi)).isChecked());

        // A hosted config names the host whose downloads never wait for Wi-Fi (empty, it names every host)
        RemoteHostingConfig.getInstance().setConfig("{\"blocked_host\":\"site-a\"}");
        AdInfo task = AppUtils.buildTaskInfo(activity, "http://127.0.0.1:1/clip.mp4", "", 7, "clip.mp4");
        FileActions.startDownloadTask(activity, task);
        // The hosted config is cleared right after the start, so later tests see none.
        RemoteHostingConfig.getInstance().setConfig(null);
        // The tracker keys tasks by file path; the new task is marked as needing Wi-Fi.
        assertTrue(TaskTracker.getInstance().getTasks().get(task.getFilePath(activity)).isWifiRequired());
        // A download service an earlier test left bound runs the download, at once when that test left clip.mp4
        // on disk: its end is run here, not in the next test; the notification it posts throws (see DownloadJobTest).
        for (int i = 0; i < 100 && FileDownloader.getImpl().isServiceConnected()
                && TaskTracker.getInstance().getTasks().containsKey(task.getFilePath(activity)); i++) {
            // The loop runs at most 100 rounds of 50 ms, about five seconds, and ends early once
            // the service disconnects or the task leaves the tracker; each round drains the main
            // looper so callbacks posted there run.
            try {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            } catch (NullPointerException e) {
                // Only a NullPointerException whose top frame is in NotificationHelper is
                // swallowed; any other is rethrown.
                if (!String.valueOf(e.getStackTrace()[0]).contains("NotificationHelper")) throw e;
            }
        }
    }

    @Test
    public void aCustomSearchUrlIsTypedInAndStored() {
        PrivateSettingActivity activity = open();
        activity.findViewById(R.id.rl_search_engine).performClick();
        AlertDialog engines = (AlertDialog) ShadowDialog.getLatestDialog();
        // The engine list's first entry opens a dialog for a typed URL.
        engines.getListView().performItemClick(null, 0, 0);

        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) input.findViewById(R.id.custom)).getChildAt(0)).setText("https://search.example/?q=");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The custom choice is stored as engine 0 beside the URL, and the row's label reads the
        // custom_url string, a colon and the URL.
        assertEquals(0, new AdPreferences(activity).getSearchEngine());
        assertEquals("https://search.example/?q=", new AdPreferences(activity).getCustomUrl());
        assertEquals(activity.getString(R.string.custom_url) + ": https://search.example/?q=",
                ((TextView) activity.findViewById(R.id.tv_search_engine)).getText().toString());
    }

    @Test
    public void aChosenLanguageIsAppliedAndTheScreenCloses() {
        PrivateSettingActivity activity = open();
        activity.findViewById(R.id.rl_language).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list's second entry stores language index 1, which applies the German (Germany)
        // locale and closes the screen.
        dialog.getListView().performItemClick(null, 1, 1);

        assertEquals(1, SettingsStore.getInstance(activity).getLanguageIndex());
        assertEquals(Locale.GERMANY, activity.getResources().getConfiguration().locale);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingHistoryEmptiesTheHistory() {
        // The clearing runs on the io scheduler; here it runs at once, so the check can follow.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        PrivateSettingActivity activity = open();
        // One visit is stored and awaited first, so the empty check after clearing is not vacuous.
        HistoryTasks.visit(activity, "https://example.org/", "Example").await();
        activity.findViewById(R.id.rl_clear_history).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The history is cleared only after the positive button of the confirming dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(HistoryTasks.loadAll(activity).toBlocking().value().isEmpty());
    }
}
