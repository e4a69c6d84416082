/*
 * Starts the clipboard watcher, then puts a web URL on the clipboard. That must post notification
 * 1023, whose content intent targets CopyLinkActivity. Creating that activity from the saved
 * intent must start PrivateMainActivity with the URL as its data.
 */
package app.download.dialogs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.downloader.privatebrowser.activity.PrivateMainActivity;
import com.downloader.privatebrowser.self.activity.CopyLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A copied web link raises the copied-link notification, whose tap opens the main screen on it. */
@RunWith(RobolectricTestRunner.class)
public class CopiedLinkTest {

    @Test
    public void aCopiedLinkIsOfferedAndItsTapOpensTheUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // Watching must start before the clip is set; a clip set earlier would not be seen as a
        // change.
        ClipboardWatcher.getInstance(app).startWatching();

        String url = "https://example.com/video/page";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", url));

        // The notification is looked up by id 1023, so a change to that id must be made here too.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1023);
        assertNotNull(notification);
        // The PendingIntent's saved intent is the one a tap would send; it is reused to build the
        // activity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CopyLinkActivity.class.getName(), tap.getComponent().getClassName());

        // Only create() is run, since the forward to the main screen is expected to have started
        // by then.
        CopyLinkActivity activity = Robolectric.buildActivity(CopyLinkActivity.class, tap).create().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getDataString());
    }
}
