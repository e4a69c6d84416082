package app.videoplayer.base.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video player's hold on the application: its context, and the manager that keeps the
 * played progress and reaches the host app's callbacks.
 */
public class VideoApp {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static Manager manager;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized Manager getManager() {
        if (manager == null) manager = new Manager();
        return manager;
    }

    /**
     * What the host app does for the player. The player checks for null before each use.
     */
    public interface Callbacks {
        boolean isAdFree();

        void onPlayStarted();

        void reportPlayError(long id, String error);
    }

    public static class Manager {
        private Callbacks callbacks;

        public Callbacks getCallbacks() {
            return callbacks;
        }

        public void setCallbacks(Callbacks callbacks) {
            this.callbacks = callbacks;
        }

        /**
         * Keeps the position reached in a video, by its record id and by its path.
         */
        public void saveProgress(long id, String url, long progress, long duration) {
            SharedPreferences.Editor editor = context.getSharedPreferences("video_progress", Context.MODE_PRIVATE).edit();
            editor.putLong(url, progress).putLong(url + "#duration", duration);
            if (id > 0) editor.putLong("id:" + id, progress);
            editor.apply();
        }
    }
}
