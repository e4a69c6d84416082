/*
 * Reports whether a WebView can be constructed in the given context, returning false after
 * printing any thrown Exception, and delegates setup to WebViewInitializer.
 */
package app.webview2;

import android.content.Context;
import android.webkit.WebView;

import web.engine.setup.init.WebViewInitializer;

public class WebViewChecker {
    public static boolean isWebViewAvailable(Context context) {
        try {
		new WebView(context);
		return true;
	} catch (Exception e) {
		e.printStackTrace();
	}
	return false;
    }
    
    public static void initWebView(Context context) {
	WebViewInitializer.initialize(context);
    }
}
