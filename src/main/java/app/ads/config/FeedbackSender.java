/*
 * Builds a feedback message and hands it, with a log attachment, to an external send activity.
 * buildBody puts a device and app header (version prefix, model, OS release, screen size, locale,
 * time zone and a cached remote value) above the user's text. sendFeedback writes that body into
 * the ErrorReporter log and zips the secondary AppDirs location into the sub-directory file.
 * tryStartFeedback then attaches the zip if it is fresh, otherwise the secondary file, and starts
 * the send intent, retrying once with an unpinned intent. checkAndClearFlag shows a thank-you
 * dialog after a sent report.
 */
package app.ads.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

import app.dialog.prompt.ThxFeedbackDialog;
import app.remoteconfig.RemoteHostingConfig;
import app.report.viewmodel.ReportViewModel;
import app.resources.StringResources;
import app.util.text.StringDecoder;

public class FeedbackSender {

    private String recipient;
    /**
     * Used both in the body header and as an argument to AppUtils.getFileUri when building the
     * attachment URI.
     */
    private String info;

    public FeedbackSender(String info, String recipient){
        this.info = info;
        this.recipient = recipient;
    }

    /**
     * The result is the header, a blank line, then the caller's message unchanged.
     */
    private String buildBody(Context activityContext, String message){
        String header = info.replace(StringDecoder.decode(""), StringDecoder.decode("")).replace(StringDecoder.decode(""), StringDecoder.decode(""));
        header += StringDecoder.decode("")
                + DownloadUtils.readAppPrefix(activityContext, getAppVersion(activityContext)) + "\n" +
                 Build.MODEL + StringDecoder.decode("") + Build.VERSION.RELEASE + StringDecoder.decode("")
                +
                activityContext.getResources().getDisplayMetrics().widthPixels
                + StringDecoder.decode("") + activityContext.getResources().getDisplayMetrics().heightPixels + "\n"
                + activityContext.getResources().getConfiguration().locale.getLanguage() +
                StringDecoder.decode("")+ activityContext.getResources().getConfiguration().locale.getCountry()
                + StringDecoder.decode("") + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + StringDecoder.decode("")
        + RemoteHostingConfig.getInstance().getCachedString(activityContext, StringDecoder.decode(""), StringDecoder.decode(""));
        return header + "\n\n" + message;
    }

    /**
     * Returns an empty string on any failure so the header can still be built.
     */
    private static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The flag is cleared whether or not a dialog was shown, so each sent report can trigger the
     * dialog at most once; the return value is what showDialog reported.
     */
    public static boolean checkAndClearFlag(Context context) {
        boolean result = false;
        if(ReportViewModel.reportSent){
            result = new ThxFeedbackDialog().showDialog(context);
        }
        ReportViewModel.reportSent = false;
        return result;
    }

    public void sendFeedback(Context context, String msg) {
        // Written before zipping so the body is part of the archived log, but only while
        // ErrorReporter's remote flag allows file logging.
        ErrorReporter.writeLog(context,buildBody(context,msg));

        File logZipFile = AppDirs.getInstance().getSubDir(context);
        // Any older zip is removed first so a stale archive cannot be attached later.
        if(logZipFile.exists()){
            logZipFile.delete();
        }
        FileZipper fz = new FileZipper();
        // If zipping fails, its partial output is deleted, leaving tryStartFeedback to fall back
        // to the secondary file.
        if(!fz.zipFile(AppDirs.getInstance().getSecondarySubDir(context), AppDirs.getInstance().getSubDir(context))){
            logZipFile = AppDirs.getInstance().getSubDir(context);
            if(logZipFile.exists()){
                logZipFile.delete();
            }
        }
    }

    public boolean tryStartFeedback(Context context, String msg) {
        boolean sent = false;
        ArrayList<Uri> attachments = new ArrayList<>();
        File zipFile = AppDirs.getInstance().getSubDir(context);
        File logZipFile = AppDirs.getInstance().getSecondarySubDir(context);
        // The zip is used only if it exists and its timestamp is within 2 minutes (120,000 ms) of
        // the secondary file, in either order: zip at t = 0 s and log at t = 90 s keeps the zip,
        // at t = 150 s it switches to the secondary file, or to no attachment if that is missing.
        if(!zipFile.exists() || Math.abs(zipFile.lastModified() - logZipFile.lastModified()) >= DateUtils.MINUTE_IN_MILLIS * 2) {
            if(logZipFile.exists()) {
                zipFile = logZipFile;
            } else {
                zipFile = null;
            }
        }

        if(zipFile != null) {
            attachments.add(AppUtils.getFileUri(context, zipFile, info));
        }

        try {
            Intent sendIntent = new Intent(StringDecoder.decode(""));
            sendIntent.setType(StringDecoder.decode(""));
            sendIntent.putExtra(StringDecoder.decode(""), new String[]{recipient});
            sendIntent.putExtra(StringDecoder.decode(""), context.getString(StringResources.feedback));
            sendIntent.putExtra(StringDecoder.decode(""), buildBody(context,msg));

            // Read permission lets the receiving app open the attachment URIs; NEW_TASK is needed
            // because the context may not be an activity.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putParcelableArrayListExtra(StringDecoder.decode(""), attachments);

            // Pins the intent to the first of two decoded packages that is installed; if neither
            // is, any matching activity may handle it.
            if (AppUtils.isPackageInstalled(context, StringDecoder.decode(""))){
                sendIntent.setPackage(StringDecoder.decode(""));
            }else if(AppUtils.isPackageInstalled(context, StringDecoder.decode(""))){
                sendIntent.setPackage(StringDecoder.decode(""));
            }

            context.startActivity(sendIntent);
            sent = true;

            // Runs only after startActivity succeeded, and only when the legacy flag is on.
            if(RemoteConfig.isLegacyEnabled(context)) {
                SettingsStore.getInstance(context).setValue(RemoteConfig.getRequestRetries(context));
                SettingsStore.getInstance(context).save(context);
            }
        } catch (ActivityNotFoundException e) {
            // The retry builds the same intent without a target package, so any activity that
            // accepts it can handle the send; on success it stores the retries value without the
            // legacy check.
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
            try {
                e.printStackTrace();
                final Intent sendIntent = new Intent(StringDecoder.decode(""));
                sendIntent.setType(StringDecoder.decode(""));
                sendIntent.putExtra(StringDecoder.decode(""), new String[]{recipient});
                sendIntent.putExtra(StringDecoder.decode(""), context.getString(StringResources.feedback));
                sendIntent.putExtra(StringDecoder.decode(""), buildBody(context,msg));
                sendIntent.putParcelableArrayListExtra(StringDecoder.decode(""), attachments);

                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(sendIntent);
                sent = true;
                SettingsStore.getInstance(context).setValue(RemoteConfig.getRequestRetries(context));
                SettingsStore.getInstance(context).save(context);
            } catch (ActivityNotFoundException e1) {
                ErrorReporter.getInstance().report(context, e);
                e1.printStackTrace();
            }
        }
        // True when either the first or the retry intent was started.
        return sent;
    }
}
