/*
 * Declares the calls a browser screen answers for its tabs and page chrome: opening, switching,
 * loading and closing tabs, toggling full screen, incognito, desktop mode and the toolbar, and
 * showing custom views and file choosers. Most tab methods take a PrivateTabManager.
 */
package app.browser;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.downloader.privatebrowser.activity.TabManager;
import com.downloader.privatebrowser.view.PrivateTabManager;

import app.ads.config.EventLogger;

public interface BrowserController {

  void addTab(PrivateTabManager tab);
  void setFullScreen(boolean fullScreen);

  void setIncognito(boolean incognito);

  void dismissDialogs();
  void updateUi();

  void closeCurrentTab();

  /**
   * Receives an android.os.Message together with the tab the new one is opened from.
   */
  void openInNewTab(Message message, PrivateTabManager browserTab);

  void removeTab(PrivateTabManager tab);

  void setDesktopMode(boolean desktopMode);

  void loadUrlInTab(String url, PrivateTabManager browserTab);

  void reload();

  void openUrl(String url, String referrer);
  /**
   * Same arguments as WebChromeClient.onShowCustomView; the next method adds a requested
   * orientation.
   */
  void showCustomView(View view, WebChromeClient.CustomViewCallback callback);
  void showCustomViewWithOrientation(View view, WebChromeClient.CustomViewCallback callback, int orientation);
  /**
   * The callback type matches the one WebChromeClient.onShowFileChooser hands out for chosen file
   * URIs.
   */
  void showFileChooser(ValueCallback<Uri[]> uploadMsg);

  /**
   * Returns a TabManager, not the PrivateTabManager type the other tab methods take.
   */
  TabManager getCurrentTab();

  boolean canGoBack();

  void handleUrl(String text, boolean canOpenNew);

  void setProgress(int progress);

  void switchTab(PrivateTabManager tab);

  void setToolbarVisible(boolean visible);

  void onMenuAction(EventLogger showHistoryPage, String log);
}
