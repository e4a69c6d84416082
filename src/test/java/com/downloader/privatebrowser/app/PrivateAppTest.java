package com.downloader.privatebrowser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.downloader.privatebrowser.activity.PrivateMainActivity;
import com.downloader.privatebrowser.self.activity.CopyLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivateAppTest {

    @Test
    public void theAppStartsWithItsComponentAndTheDefaultBookmarks() throws Exception {
        PrivateApp app = (PrivateApp) RuntimeEnvironment.getApplication();
        assertSame(app, PrivateApp.getInstance());
        assertNotNull(PrivateApp.getAppComponent());
        // The component injected the repository, and the background setup fills it with the defaults.
        long deadline = System.currentTimeMillis() + 10000;
        while (app.appSettings.count() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(3, app.appSettings.count());
    }

    @Test
    public void aCopiedLinkIsOfferedAndTheTapOpensItInTheMainScreen() {
        PrivateApp app = (PrivateApp) RuntimeEnvironment.getApplication();
        String url = "https://www.example.com/watch/42";
        PrivateApp.copyToClipboard(app, url);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1023);
        assertNotNull(notification);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CopyLinkActivity.class.getName(), tap.getComponent().getClassName());

        CopyLinkActivity activity = Robolectric.buildActivity(CopyLinkActivity.class, tap).setup().get();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Uri.parse(url), main.getData());
        assertTrue(activity.isFinishing());
    }
}
