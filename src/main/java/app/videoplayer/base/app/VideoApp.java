package app.videoplayer.base.app;

import android.annotation.SuppressLint;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.model2.ItemHolder;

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
         * Keeps the position reached in a video on its download record (id = the record's
         * startTime), as a percentage of its length: FileActions offers it again from there, and
         * the open downloads list takes it on its row.
         */
        public void saveProgress(long id, String url, long progress, long duration) {
            AdInfo record = id > 0 && duration > 0 ? RecordDao.getInstance().findById(context, id) : null;
            if (record == null) return;
            if (record.getExpireTime() <= 0) record.setExpireTime(duration);
            record.setPosition((int) (progress * 100 / duration));
            RecordDao.getInstance().save(context, record);
            EventBus.getDefault().post(new ItemHolder(record));
        }
    }
}
