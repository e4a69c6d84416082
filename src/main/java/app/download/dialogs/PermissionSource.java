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

}
