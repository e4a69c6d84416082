package app.web.bridge;

import android.content.Context;
import android.webkit.WebView;

/**
 * Injects the page, URL and cached helper scripts as a page loads. The scripts are hidden strings
 * of the original and not part of this build, so each injection runs nothing.
 */
public final class WebViewInjector {

    private WebViewInjector() {
    }

    public static void injectPageScript(WebView view, int progress) {
    }

    public static void injectUrlScript(WebView view, int progress) {
    }

    public static void injectCachedScript(WebView view, int progress) {
    }

    public static void injectWithThrottle(Context context, WebView view, String url, String packageName) {
    }
}
