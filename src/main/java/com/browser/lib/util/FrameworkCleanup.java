package com.browser.lib.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Clears what the Android framework keeps of a destroyed activity: the input method manager holds
 * on to the last view it served, and with it the whole activity.
 */
public final class FrameworkCleanup {

    private FrameworkCleanup() {
    }

    /**
     * Drops the input method manager's served views when they belong to the given activity. A field
     * this Android version lacks or hides is left as it is.
     */
    public static void cleanUp(Activity activity, Application application) {
        InputMethodManager manager = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        for (String name : new String[]{"mNextServedView", "mServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(manager);
                if (view instanceof View && ((View) view).getContext() == activity) {
                    field.set(manager, null);
                }
            } catch (Exception e) {
                // Not there in this version.
            }
        }
    }

    /** Activity callbacks that do nothing, so a caller overrides only the one it needs. */
    public abstract static class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
