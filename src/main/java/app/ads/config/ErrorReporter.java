/*
 * Reports failures two ways: throwables go to Firebase Crashlytics, and both throwables (as
 * stack-trace text) and plain messages are appended through AppLog to a file log. The file log is
 * written only while RemoteConfig.isFlagAc returns true for the context. The first such write
 * configures AppLog once with a FilePrinter under the AppDirs base directory. getInstance lazily
 * creates one shared reporter, while writeLog is static so other classes call it directly.
 */
package app.ads.config;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.widget.ZoeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log.AppLog;
import app.log.LogConfig;
import app.log.format.PatternFormatter;
import app.log.printer.file.FilePrinter;
import app.log.printer.file.clean.FileAgeCleanStrategy;
import app.log.printer.file.naming.FileNameGenerator;
import app.util.text.StringDecoder;

public class ErrorReporter {
    private static ErrorReporter instance = null;
    /**
     * Set by setupUploader; only touched inside the synchronized writeLog, so AppLog.init runs at
     * most once per process.
     */
    private static boolean initialized =false;

    public static synchronized ErrorReporter getInstance(){
        if(instance==null){
            instance=new ErrorReporter();
        }
        return instance;
    }

    /**
     * Catches Throwable, so a Crashlytics failure, such as an Error when Firebase is not set up,
     * is printed and never reaches the caller.
     */
    public void reportException(Throwable e){
        try {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    /**
     * Sends the throwable to Crashlytics unconditionally, then logs its full stack trace to the
     * file, which still depends on the remote flag.
     */
    public void report(Context context, Throwable e) {
        reportException(e);
        writeLog(context, Log.getStackTraceString(e));
    }

    public void reportException(Context context, Throwable e) {
        report(context, e);
    }

    public void report(Context context, String message) {
        reportMessage(context, message);
    }

    public void reportMessage(Context context, String message) {
        writeLog(context, message);
    }

    /**
     * The flag check comes before setupUploader, so AppLog is never initialised while the flag is
     * off. Exceptions and Errors are both caught and printed, so logging cannot crash the caller.
     */
    public static synchronized void writeLog(Context context, String message){
        try {
            if (!RemoteConfig.isFlagAc(context)) {
                return;
            }
            setupUploader(context);
            // write the timestamped message to the log file
            SimpleDateFormat format =new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
            // Each entry is the formatted current time, a decoded separator and the message,
            // passed through ZoeUtils.ˑ before AppLog.log.
            AppLog.log(ZoeUtils.ˑ(format.format(new Date(System.currentTimeMillis()))+StringDecoder.decode("")+message));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private static void setupUploader(Context context) {
        if(!initialized){
            LogConfig.Builder cc = new LogConfig.Builder();
            cc.tag(StringDecoder.decode(""));

            LogConfig config = cc.build();

            FilePrinter.Builder log_uploader=new FilePrinter.Builder(AppDirs.getInstance().getBaseDir(context).getAbsolutePath());
            // A fixed name from AppDirs.getDirName, marked not changeable, sends every entry to
            // the same file whatever the file count or directory size.
            log_uploader.fileNameGenerator(new FileNameGenerator() {

                @Override
                public String generateFileName(int numberOfFiles, long totalDirectorySize) {
                    return AppDirs.getInstance().getDirName();
                }

                @Override
                public boolean isFileNameChangeable() {
                    return false;
                }
            });

            // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, three days, which still fits in an int;
            // log files older than that are cleaned up.
            log_uploader.cleanStrategy(new FileAgeCleanStrategy(3 * 24 * 60 * 60 * 1000));
            log_uploader.flattener(new PatternFormatter(StringDecoder.decode("")));

            AppLog.init(config,log_uploader.build());
        }
        initialized = true;
    }

}
