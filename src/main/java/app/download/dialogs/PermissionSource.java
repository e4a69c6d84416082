package app.download.dialogs;

import android.content.Context;

import app.ads.config.LinkOpener;

public class PermissionSource extends LinkOpener {
    private static PermissionSource instance;

    private PermissionSource() {}

    public static synchronized PermissionSource getInstance() {
        if (instance == null) {
            instance = new PermissionSource();
        }
        return instance;
    }

    @Override
    public String getAppParam(Context context) {
        // Every context gets the same fixed value; the context argument is unused.
        return "vd8";
    }

    /** The tag that the tips dialog hands on to the app it opens. */
    public String getTitleFor(Context context) {
        return getAppParam(context);
    }

    /** The tag that the share dialog hands on to the share app it offers. */
    public String getSharePackage(Context context) {
        return getAppParam(context);
    }

    /** Opens the share app, or its store page when it is not installed. */
    public void openShareApp(Context context, String packageName) {
        openLink(context, packageName);
    }

    /** Opens a recommended site's link the way the other links are opened. */
    public void openUrl(Context context, String url) {
        openLink(context, url);
    }

    /** Opens the given app, or its store page when it is not installed. */
    public void open(Context context, String packageName) {
        openLink(context, packageName);
    }
}
