/*
 * Wipes browser data in separate steps: WebStorage data, stored history, cookies, and WebView form
 * data and HTTP auth credentials.
 */
package app.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

import com.browser.lib.ads.AdPreferences;
import com.browser.lib.database.history.HistoryTasks;

public class WebDataCleaner {

  public static void clearAllWebStorage() {
    WebStorage.getInstance().deleteAllData();
  }

  public static void clearHistory(Context context) {
    HistoryTasks.deleteAll(context).await();
  }

  public static void clearCookies(Context context) {
    // The null callback means no completion notice; cookie removal goes ahead without reporting
    // back.
    CookieManager.getInstance().removeAllCookies(null);
  }

  public static void clearFormAndAuthData(Context context) {
    AdPreferences settings = new AdPreferences(context);
    // Desktop mode is set true only when the stored agent mode equals AGENT_DESKTOP, then apply
    // saves it before the WebView data is cleared.
    settings.setDesktopMode(settings.getAgentMode() == AdPreferences.AGENT_DESKTOP);
    settings.apply();

    WebViewDatabase webDb = WebViewDatabase.getInstance(context);
    webDb.clearFormData();
    webDb.clearHttpAuthUsernamePassword();
  }
}
