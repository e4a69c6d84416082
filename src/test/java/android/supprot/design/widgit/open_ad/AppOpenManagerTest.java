package android.supprot.design.widgit.open_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.downloader.privatebrowser.app.PrivateApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppOpenManagerTest.FreshProcessApp.class)
public class AppOpenManagerTest {
    /** The app as it starts in a new process: the process-wide event bus is not made yet. */
    public static class FreshProcessApp extends PrivateApp {
        @Override
        public void onCreate() {
            try {
                Field field = EventBus.class.getDeclaredField("defaultInstance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    private static long lastLoadTime() throws Exception {
        Field field = AdLoader.class.getDeclaredField("lastLoadTime");
        field.setAccessible(true);
        return field.getLong(AppOpenAdLoader.getInstance());
    }

    @Test
    public void theAppComingToTheForegroundAsksForAnAppOpenAd() throws Exception {
        // The start makes the manager in the main process only, and it looks the process name up
        // under a hidden service name, so here the start makes none: the test makes it.
        PrivateApp app = (PrivateApp) RuntimeEnvironment.getApplication();
        new AppOpenManager(app);
        // A minute after the last ad, as the refresh interval asks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("off in the remote config, nothing is asked", 0, lastLoadTime());

        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putBoolean("open_ad", true).commit();
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(lastLoadTime() > 0);
    }
}
