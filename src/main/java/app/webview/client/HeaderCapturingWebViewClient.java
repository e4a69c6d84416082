package app.webview.client;

import android.webkit.WebViewClient;

/**
 * The base of the browser's page clients. It adds nothing to WebViewClient: the headers that the
 * subclasses capture come to them with each WebResourceRequest.
 */
public abstract class HeaderCapturingWebViewClient extends WebViewClient {
}
