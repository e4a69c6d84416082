package app.resources2;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import app.dialog.callback.CompletionListener;

/**
 * What the status saver takes from the app around it: the package it runs as, launching the
 * messaging app, and its ad slot. init fills all three fields with one launcher.
 */
public final class StatusSaverSettings {

    public static AppLauncher hooks;

    public static AppLauncher instance;

    public static Config config;

    public static void init(Context context) {
        AppLauncher launcher = new AppLauncher(context.getApplicationContext());
        hooks = launcher;
        instance = launcher;
        config = launcher;
    }

    public static class Config {

        final Context context;

        Config(Context context) {
            this.context = context;
        }

        public String getPackageName() {
            return context.getPackageName();
        }
    }

    public static class AppLauncher extends Config {

        AppLauncher(Context context) {
            super(context);
        }

        /**
         * Starts the package's launcher screen in a task of its own, as the context is the
         * application's; keepTask has no other effect. Nothing happens when the package has no
         * launcher screen.
         */
        public void openApp(String packageName, boolean keepTask) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        /** The saver shows no ads: the slot stays empty. */
        public void loadAd(LinearLayout adLayout) {
        }

        /** No ad is shown when the saver opens. */
        public CompletionListener getAdListener() {
            return null;
        }

        /** The package that names the app's file provider. */
        public String getAppPackage() {
            return getPackageName();
        }

        public String getPackageOverride() {
            return getPackageName();
        }
    }
}
