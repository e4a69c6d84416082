package app.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

import app.browser.core.data.provider.SettingsProvider;
import app.web.settings.BrowserSettings;
import app.web.settings.RequestOptions;

public class WebDataCleaner {

  public static void clearAllWebStorage() {
    WebStorage.getInstance().deleteAllData();
  }

  public static void clearCookies(Context context) {
    // Removal is asynchronous. A null callback means completion and the result are not reported.
    CookieManager.getInstance().removeAllCookies(null);
  }

  public static void clearFormAndAuthData(Context context) {
    // Besides clearing form and HTTP auth data, this reapplies the current desktop mode to the
    // shared settings.
    BrowserSettings settings = SettingsProvider.getSettings();
    settings.setDesktopMode(RequestOptions.isDesktopMode());
    settings.apply();

    WebViewDatabase webDb = WebViewDatabase.getInstance(context);
    webDb.clearFormData();
    webDb.clearHttpAuthUsernamePassword();
  }
}
