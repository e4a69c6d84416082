/*
 * Receives a token from page JavaScript and stores it in a static field shared by all instances.
 */
package app.config;

import android.webkit.JavascriptInterface;

public class JsTokenBridge {

    public static String token;

    @JavascriptInterface
    public void getToken(String token) {
        this.token = token;
    }
}
