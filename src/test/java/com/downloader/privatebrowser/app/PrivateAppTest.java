/*
 * Checks what PrivateApp's start sets up: itself as the singleton with an injected component,
 * three default entries put into the settings repository by background work, a clipboard watcher
 * that posts a notification for a copied link, and the import of an older bookmarks file that
 * skips a broken line. The background work runs off the test thread, so both tests poll every 50
 * ms for up to ten seconds before asserting.
 */
package com.downloader.privatebrowser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.browser.lib.database.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivateAppTest {

    @Test
    public void theAppStartsWithItsComponentBookmarksAndClipboardWatcher() throws Exception {
        PrivateApp app = (PrivateApp) RuntimeEnvironment.getApplication();
        assertSame(app, PrivateApp.getInstance());
        assertNotNull(PrivateApp.getAppComponent());
        // The component injected the repository, and the background setup fills it with the defaults.
        long deadline = System.currentTimeMillis() + 10000;
        // Polls until three entries exist or ten seconds pass; the assertion after it reports the
        // count if time ran out.
        while (app.appSettings.count() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(3, app.appSettings.count());

        // The clipboard watcher runs in the main process: a copied link is offered in a notification.
        PrivateApp.copyToClipboard(app, "https://www.example.com/watch/42");
        // Runs the work the watcher posted on the main looper, which posts the notification.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id the watcher posts it under.
        assertNotNull(shadowOf(manager).getNotification(1023));
    }

    /** An app whose files hold a bookmarks file of the older storage, with a broken line between two good ones. */
    public static class WithLegacyBookmarks extends TestPrivateApp {
        @Override
        public void onCreate() {
            try {
                // The file is written before super.onCreate, so the start-up import finds it; its
                // middle line is cut-off JSON.
                Files.write(new File(getFilesDir(), "bookmarks.dat").toPath(), Arrays.asList(
                        "{\"url\":\"https://a.example/\",\"title\":\"A\"}", "{\"url\":", "{\"url\":\"https://b.example/\",\"title\":\"B\"}"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    @Test
    @Config(application = WithLegacyBookmarks.class)
    public void theStartImportsTheGoodOldBookmarksAroundABrokenLine() throws Exception {
        PrivateApp app = (PrivateApp) RuntimeEnvironment.getApplication();
        long deadline = System.currentTimeMillis() + 10000;
        // Waits until the import has put anything in the repository.
        while (app.appSettings.count() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        List<String> urls = new ArrayList<>();
        for (HistoryItem item : app.appSettings.loadAll().toBlocking().value()) urls.add(item.getUrl());
        // Only the two complete lines are imported, in file order; the broken middle line is
        // skipped.
        assertEquals(Arrays.asList("https://a.example/", "https://b.example/"), urls);
    }
}
