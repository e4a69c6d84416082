package app.webview.client;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * The base of the browser's page clients. It keeps the request headers that the page's own scripts send, so that the resolver
 * (CoreService and the site parsers) can send them again. asbdId, csrfToken and igAppId stay
 * empty: the names of their headers are hidden strings.
 */
public abstract class HeaderCapturingWebViewClient extends WebViewClient {
    public static String authorization = "";
    public static String xCsrfToken = "";
    public static String asbdId = "";
    public static String csrfToken = "";
    public static String igAppId = "";

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Map<String, String> headers = request.getRequestHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if ("authorization".equalsIgnoreCase(header.getKey())) {
                    authorization = header.getValue();
                } else if ("x-csrf-token".equalsIgnoreCase(header.getKey())) {
                    xCsrfToken = header.getValue();
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }
}
