package app.config;

import android.app.Notification;
import app.util.text.StringDecoder;

/**
 * NotifyTrace logs each call with its arguments and returns a fixed default value.
 */
public class NotifyTrace {

    private static final String logPrefix = StringDecoder.decode("");
    private static final String logSuffix = StringDecoder.decode("");

    private static void logCall(String tag, Object... args) {
        Logger.warn(NotifyTrace.class, tag + logPrefix + logSuffix, args);
    }

    /**
     * Logs a notification dispatch.
     *
     * @param id the notification ID
     * @param notification the notification to dispatch
     */
    public static void notifyWith(int id, Notification notification) {
        logCall(StringDecoder.decode(""), id, notification);
    }

    /**
     * Logs the given flag.
     *
     * @param val the flag to log
     */
    public static void setEnabled(boolean val) {
        logCall(StringDecoder.decode(""), val);
    }

    /**
     * Always returns true.
     */
    public static boolean isActive() {
        logCall(StringDecoder.decode(""));
        return true;
    }

    public static boolean queryFlag(int flag) { logCall(StringDecoder.decode(""), flag); return false; }
    public static boolean checkFlag(int flag) { logCall(StringDecoder.decode(""), flag); return false; }
    public static boolean setChannelFlag(String chId, String descFlag, boolean flag) { logCall(StringDecoder.decode(""), chId, descFlag, flag); return false; }
    public static long queryLong(int flag) { logCall(StringDecoder.decode(""), flag); return 0L; }
    public static long queryId(int flag) { logCall(StringDecoder.decode(""), flag); return 0L; }
    public static byte queryByte(int flag) { logCall(StringDecoder.decode(""), flag); return 0; }

    public static void reset() { logCall(StringDecoder.decode("")); }
}
