package android.supprot.desgin.widget.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the system WebView, which the screen asks the user to install.
 */
public class InstallClickListener implements View.OnClickListener {
    static final String WEBVIEW_PACKAGE = "com.google.android.webview";
    private final Activity activity;

    public InstallClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WEBVIEW_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
