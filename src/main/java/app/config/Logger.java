/*
 * Static logging front end over android.util.Log that tags each line with a fixed prefix plus the
 * owner's simple class name. Every public level method funnels into printWithThrowable, which
 * drops levels below 5 unless debugEnabled is set and formats the message with
 * FileDownloadUtils.formatString.
 */
package app.config;

import android.util.Log;

import app.util.text.StringDecoder;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class Logger {
    /**
     * Global switch read on every call; while false, only priorities 5 and 6 reach the log.
     */
    public static boolean debugEnabled = false;
    private static final String tag = StringDecoder.decode("");

    /**
     * Priorities 2 to 6 match the android.util.Log constants VERBOSE, DEBUG, INFO, WARN and ERROR.
     */
    public static void verbose(Object owner, String format, Object... args) {
        print(2, owner, format, args);
    }

    public static void debug(Object owner, String format, Object... args) {
        print(3, owner, format, args);
    }

    public static void info(Object owner, String format, Object... args) {
        print(4, owner, format, args);
    }

    public static void warn(Object owner, String format, Object... args) {
        print(5, owner, format, args);
    }

    public static void error(Object owner, Throwable throwable, String format, Object... args) {
        printWithThrowable(6, owner, throwable, format, args);
    }

    /**
     * Logs at ERROR (6) like error, but without a throwable; it does not use Log.ASSERT.
     */
    public static void wtf(Object owner, String format, Object... args) {
        print(6, owner, format, args);
    }

    /**
     * A Class argument is used directly so static callers can pass Foo.class; any other object
     * contributes its runtime class. A null owner throws here.
     */
    private static String getTag(Object owner) {
        return tag + ((owner instanceof Class ? (Class) owner : owner.getClass()).getSimpleName());
    }

    private static void print(int priority, Object owner, String format, Object... args) {
        printWithThrowable(priority, owner, null, format, args);
    }

    private static void printWithThrowable(int priority, Object owner, Throwable throwable, String format, Object... args) {
        // Warnings and errors are always logged, lower levels only in debug mode
        if (!(priority >= 5) && !debugEnabled) {
            return;
        }
        // The throwable's stack trace is not passed to Log; it goes to printStackTrace, outside
        // this tag.
        Log.println(priority, getTag(owner), FileDownloadUtils.formatString(format, args));
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
