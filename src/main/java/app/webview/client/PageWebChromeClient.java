package app.webview.client;

import android.webkit.WebChromeClient;

/**
 * The base of the browser's chrome clients; it adds nothing to WebChromeClient.
 */
public abstract class PageWebChromeClient extends WebChromeClient {
}
