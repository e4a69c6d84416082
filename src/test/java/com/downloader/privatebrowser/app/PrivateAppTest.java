package com.downloader.privatebrowser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivateAppTest {

    @Test
    public void theAppStartsWithItsComponentBookmarksAndClipboardWatcher() throws Exception {
        PrivateApp app = (PrivateApp) RuntimeEnvironment.getApplication();
        assertSame(app, PrivateApp.getInstance());
        assertNotNull(PrivateApp.getAppComponent());
        // The component injected the repository, and the background setup fills it with the defaults.
        long deadline = System.currentTimeMillis() + 10000;
        while (app.appSettings.count() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(3, app.appSettings.count());

        // The clipboard watcher runs in the main process: a copied link is offered in a notification.
        PrivateApp.copyToClipboard(app, "https://www.example.com/watch/42");
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(1023));
    }
}
