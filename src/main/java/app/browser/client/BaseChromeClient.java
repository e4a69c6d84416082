package app.browser.client;

import android.content.Context;
import android.net.Uri;
import android.supprot.design.widgit.view.InjectingWebView;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.liulishuo.filedownloader.services.CoreService;

import org.json.JSONObject;

import app.ads.config.EventLogger;
import app.util.text.StringDecoder;
import app.web.bridge.DownloadUrlInjector;
import app.web.bridge.WebViewInjector;
import app.webview.client.PageWebChromeClient;

/**
 * Base implementation of a {@link PageWebChromeClient} that
 * handles messages reported through the console and triggers
 * script injection while the page loads.
 */
public abstract class BaseChromeClient extends PageWebChromeClient {

    private long lastProgressTime;
    private Context context;
    public BaseChromeClient(Context context) {
        super();
        this.context = context;
    }



    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage == null) {
            return true;
        }
        try {
            String consoleOut = consoleMessage.message();
            if (!TextUtils.isEmpty(consoleOut)) {
                if (consoleOut.startsWith(StringDecoder.decode(""))) {
                    Uri uri = Uri.parse(consoleOut);
                    String flag = uri.getQueryParameter(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(flag)) {
                        if (flag.equals(StringDecoder.decode(""))) {
                            // The data follows the '#' of the message
                            int markIndex = consoleOut.indexOf('#');
                            if (markIndex > 0) {
                                String dataUrl = consoleOut.substring(markIndex + 1);
                                DownloadUrlInjector.processDownloadData(context,dataUrl,null);
                            }
                        } else if (flag.equals(StringDecoder.decode(""))) {
                            // Ignore
                        } else if (flag.equals(StringDecoder.decode(""))) {
                            // The fragment carries a JSON object with a key and a value
                            String flagData = uri.getFragment();
                            if (!TextUtils.isEmpty(flagData)) {
                                JSONObject flagInfo = new JSONObject(flagData);
                                String key = flagInfo.optString(StringDecoder.decode(""));
                                String value = flagInfo.optString(StringDecoder.decode(""));
                                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                    EventLogger.recordWithSampling(context, key, value);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Called when the load progress of the page changes.
     * Once a sufficiently large portion of the page has loaded
     * we inject download helpers.
     *
     * @param view The WebView
     * @param newProgress The current progress value (0–100)
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Inject download helpers when enough of the page has loaded.
        // Only perform injection occasionally to avoid excessive work.
        if (System.currentTimeMillis() - lastProgressTime > 300) {
            if (newProgress >= 75) {
                lastProgressTime = System.currentTimeMillis();
                // Immediately inject the default download helper script
                DownloadUrlInjector.injectDownloadScript(view,view.getUrl());
                // Determine which secondary script to inject based on the current URL
                if (CoreService.matchesPathPatternB(context, view.getUrl())) {
                    // After a delay, invoke injectSecondaryScript() on the WebView
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((InjectingWebView) view).injectSecondaryScript();
                        }
                    }, 2000L);
                } else if (CoreService.matchesLegacyPattern(context, view.getUrl())) {
                    // After a delay, invoke injectPrimaryScript() on the WebView
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((InjectingWebView) view).injectPrimaryScript();
                        }
                    }, 1500L);
                }
            }
        }
        // Always inject page/url/cached scripts via the utility method
        WebViewInjector.injectPageScript(view,newProgress);
        WebViewInjector.injectUrlScript(view,newProgress);
        WebViewInjector.injectCachedScript(view,newProgress);
    }
}
