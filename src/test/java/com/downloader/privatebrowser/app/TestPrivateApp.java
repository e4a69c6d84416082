package com.downloader.privatebrowser.app;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import androidx.core.app.BaseActivity;

import app.download.dialogs.ClipboardWatcher;
import app.download.dialogs.NotificationHelper2;

/**
 * The application of every test: Robolectric takes a class named Test + the manifest's application
 * in its place. All tests share one JVM, so the statics that PrivateApp's start sets once per process,
 * and the visible-screen flag an earlier test's activity left set, are cleared first, as a new process
 * has them; then PrivateApp's own onCreate runs.
 */
public class TestPrivateApp extends PrivateApp {

    @Override
    public void onCreate() {
        clear(EventBus.class, "defaultInstance");
        clear(ClipboardWatcher.class, "instance");
        clear(ClipboardWatcher.class, "clipListener");
        clear(NotificationHelper2.class, "instance");
        BaseActivity.isVisible = false;
        super.onCreate();
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
