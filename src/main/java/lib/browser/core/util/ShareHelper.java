/*
 * Builds a plain-text send intent with the title as subject and the URL as text, and opens it
 * through a chooser that also shows the title.
 */
package lib.browser.core.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a page's link and title through the system's share sheet.
 */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
