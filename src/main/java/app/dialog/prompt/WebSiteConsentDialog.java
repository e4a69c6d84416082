/*
 * needsConsent decides whether a site needs the user's agreement before it opens.
 * showConsentDialog then shows a non-cancelable alert naming the site's host and routes Accept to
 * onAccept and Exit to cancel on the given callback.
 */
package app.dialog.prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.downloader.privatebrowser.R;
import app.ads.config.UrlUtils;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;

public class WebSiteConsentDialog {

    public interface ConsentCallback {

        void onAccept();

        void cancel();
    }

    public void showConsentDialog(final Context context, final String url, final ConsentCallback callback) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.please_read);
        // The formatted string is parsed with Html.fromHtml, so markup in the resource is rendered
        // around the host taken from the URL.
        builder.setMessage(Html.fromHtml(
                context.getString(R.string.continue_open_web_site_tip, UrlUtils.getHost2(url))));
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int p) {
                // A null callback is allowed; the buttons then only close the alert.
                if (callback != null) {
                    callback.onAccept();
                }
                dlg.dismiss();
            }
        });
        builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int p) {
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
        // Back press and outside taps cannot close it, so the user must choose Accept or Exit.
        builder.setCancelable(false);
        builder.show();
    }

    public static boolean needsConsent(Context context, final String param) {
        // An empty param always needs consent, and so does any param that RemoteConfig does not
        // list as skipped. A skipped, non-empty param needs consent only when the store reports
        // isNotConsented.
        return TextUtils.isEmpty(param) || !RemoteConfig.isSkippedKeyword(context, param) ||
                SettingsStore.getInstance(context).isNotConsented();
    }
}
