/*
 * Steers navigation and page lifecycle for one tab, keeping its PrivateTabManager and the host
 * BrowserController up to date. Both shouldOverrideUrlLoading overloads go through
 * handleUrlLoading. It tries these steps in order: confirmOpenUrl, a login-error redirect,
 * redirect counting via the view's tag, header-mode reloads, special schemes, interstitial
 * rewriting, the remote pattern cache, intent resolution and a final header reload. Page start and
 * finish set the loading flag, title, icon and history, and the tab is dropped when the renderer
 * dies. adBlocker is static, so every instance shares the blocker made by the first one whose
 * settings were injected.
 */
package com.downloader.privatebrowser.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.MimeTypeMap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.BrowserActivity;
import com.downloader.privatebrowser.app.PrivateApp;
import com.downloader.privatebrowser.self.activity.PrivateTwitterActivity;

import dev.in.status.activity.StatusSaverActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URISyntaxException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import com.browser.lib.database.history.HistoryTasks;

import rx.schedulers.Schedulers;

import app.browser.client.BaseWebViewClient;
import app.ads.config.UrlUtils;
import app.ads.config.EventLogger;
import app.ads.config.HostBlocker;
import app.ads.config.LinkOpener;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.browser.BrowserController;
import app.ads.config.DialogUtils;
import base.browser.core.download.event.RenderCrashEvent;
import app.download.dialogs.PermissionSource;
import com.browser.lib.ads.AdPreferences;
import app.util.Preconditions;
import app.config.ConfigStore;
import app.ads.loader.AdLoader;
import app.ads.config.ErrorReporter;
import androidx.fragment.app.FragmentActivity;

public class PrivateWebViewClient extends BaseWebViewClient {

    private final FragmentActivity context;

    private final PrivateTabManager tabState;

    private final BrowserController tabController;

    /**
     * Created at most once, lazily, by a constructor, and shared by all tabs. It stays null, with
     * no request blocked, until an instance is built with non-null injected settings.
     */
    public static HostBlocker adBlocker;

    AdPreferences settings;

    PrivateWebViewClient(FragmentActivity context, PrivateTabManager tabEntry) {
        // Injection runs first so that settings is set before the adBlocker check below.
        PrivateApp.getAppComponent().inject(this);
        Preconditions.requireNonNull(context);
        Preconditions.requireNonNull(tabEntry);
        this.context = context;
        this.tabController = (BrowserController) context;
        this.tabState = tabEntry;
        if (adBlocker == null) {
            if (settings != null) {
                adBlocker = new HostBlocker(context.getApplication(), settings.getBlockedHosts());
            }
        }
    }

    /**
     * Loads the url with the given headers when there are any and the url is not the current page.
     */
    private boolean loadUrlWithHeaders(WebView view, String url, Map<String, String> header) {
        // Overrides only when there are headers, the target differs from the current page and the
        // KitKat check passes. It then restarts the load with the headers. An empty header map, or
        // the same URL as the current page, returns false, so the WebView loads it itself.
        if (!header.isEmpty()) {
            String currentUrl = view.getUrl();
            if ((currentUrl == null || !currentUrl.equals(url)) && UrlUtils.isKitKatOrLater()) {
                view.loadUrl(url, header);
                return true;
            }
        }
        return false;
    }

    /**
     * Active only when isStatusThree holds. A URL with a blocked keyword is always swallowed. The
     * page is reloaded only if the current page is set and not blocked itself. Any exception
     * returns false, so the original URL loads.
     */
    private boolean handleInterstitial(String url, WebView view) {
        try {
            if (!RemoteConfig.isStatusThree(context)) {
                return false;
            }
            if (RemoteConfig.containsBlockedKeyword(context, url)) {
                if (!TextUtils.isEmpty(view.getUrl())) {
                    if (!RemoteConfig.containsBlockedKeyword(context, view.getUrl())) {
                        view.reload();
                    }
                }
                return true;
            }
            if (url.startsWith("https://www.pornhub.com/interstitial?")) {
                try {
                    String sHost = "https://www.pornhub.com/view_video.php?";
                    // 37 is the length of the prefix above, which ends in "?". So
                    // prefix+"viewkey=abc" loads the target base + "viewkey=abc".
                    view.loadUrl(sHost + url.substring(37));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("https://www.redtube.com/interstitial?viewkey=")) {
                try {
                    String sHost = "https://www.redtube.com/";
                    // 45 is the length of the prefix, which already includes "viewkey=". So only
                    // the key itself is appended to the base URL.
                    view.loadUrl(sHost + url.substring(45));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return false;
    }

    private boolean handleUrlLoading(WebView view, String url) {
        android.util.Log.d("PrivateWebViewClient", "shouldOverrideLoading : " + view.getUrl());

        // A true result from confirmOpenUrl overrides the navigation, and none of the steps below
        // run.
        if (confirmOpenUrl(view, url)) {
            return true;
        }

        ErrorReporter.getInstance().report(context, "" + view.getUrl());

        // Replaces the login-disabled error page with the mobile home page. If the original URL
        // carried the encoded redirect shown, the view is tagged "ins" first, so the redirect
        // counting below watches for it.
        if (url.startsWith("https://m.facebook.com/oauth/error/?error_code=PLATFORM__LOGIN_DISABLED_FROM_WEBVIEW")) {
            if (!TextUtils.isEmpty(view.getOriginalUrl())) {
                if (view.getOriginalUrl().contains("redirect_uri%3Dhttps%253A%252F%252Fwww.instagram.com")) {
                    view.setTag("ins");
                }
            }
            view.loadUrl("https://m.facebook.com/");
            return true;
        }

        // The view's tag holds a substring that later URLs are expected to contain. When
        // skipRedirectCount is set, the tag is cleared and the check is skipped. Otherwise each
        // navigation increments the counter. Example: counter 3 becomes 4, tag "ins", and a URL
        // without "ins" that is not a blocked term calls addTab.
        if (tabState.getProgress() >= 0) {
            if (tabState.skipRedirectCount) {
                view.setTag("");
            } else {
                tabState.setCounter(tabState.getCounter() + 1);
            }
            // getTag may be null, and TextUtils.isEmpty treats null as empty.
            String temp = (String) view.getTag();
            if (!TextUtils.isEmpty(temp)) {
                if (url.contains(temp) || RemoteConfig.containsBlockedTerm(context, temp)) {
                    view.setTag("");
                } else {
                    if (tabState.getCounter() > 3) {
                        tabController.addTab(tabState);
                    }
                }
            }
        }
        Map<String, String> header = tabState.getHeaders();
        // In header mode, the header reload decides the result alone, and special schemes and all
        // later checks are skipped.
        if (tabState.isHeaderMode()) {
            return loadUrlWithHeaders(view, url, header);
        } else {
            // about: URLs skip scheme handling and go straight to the header check.
            if (url.startsWith("about:")) {
                return loadUrlWithHeaders(view, url, header);
            } else if (handleSpecialScheme(url, view)) {
                return true;
            }
        }
        if (handleInterstitial(url, view)) {
            return true;
        }
        // A pattern-cache match lets the WebView load the URL itself, skipping both the intent
        // check and the header reload.
        if (RemoteConfig.matchesPatternCache(context, url)) {
            return false;
        } else {
            try {
                if (RemoteConfig.isAdsAllowed(context)) {
                    // When ads are allowed, a non-http URL that no activity resolves and that
                    // names no package is swallowed instead of loaded. Parse errors are printed
                    // and ignored.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (context.getPackageManager().resolveActivity(intent, 0) == null &&
                            intent.getPackage() == null) {
                        if (!url.startsWith("http")) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loadUrlWithHeaders(view, url, header);
    }

    /**
     * Returns true when the URL was handed outside the WebView. A mailto: URL is turned into a
     * share intent and the page is reloaded. If that fails, the method falls through to false.
     */
    private boolean handleSpecialScheme(String url, WebView view) {
        if (url.startsWith(MailTo.MAILTO_SCHEME)) {
            try {
                MailTo mailTo = MailTo.parse(url);
                Intent i = UrlUtils.createShareIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                context.startActivity(i);
                view.reload();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("intent://") ||
                url.startsWith("market://") ||
                url.startsWith("tel:") ||
                url.startsWith("whatsapp://")) {

            Intent intent = null;
            try {
                // The URI_INTENT_SCHEME parse can fail on a malformed URL. A null intent then
                // returns false, so the WebView tries to load it.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ignored) {

            }
            if (intent == null) {
                return false;
            }
            // Adding BROWSABLE and clearing component and selector means only activities that
            // declare themselves browsable can receive it, not an explicit target named by the
            // page. The method returns true even if no activity starts.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                android.util.Log.e("LightningWebClient", "ActivityNotFoundException");
            }
            return true;
        } else if (url.startsWith("file://")) {
            // The file: prefix is stripped to get a path. An existing file is opened through the
            // FileProvider authority with read permission granted. The MIME type from the
            // extension may be null. A missing file returns false.
            File fileRef = new File(url.replace("file://", ""));
            if (fileRef.exists()) {
                MimeTypeMap map = MimeTypeMap.getSingleton();
                String ext = UrlUtils.getFileExtension(fileRef.toString());
                String type = map.getMimeTypeFromExtension(ext);
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.downloader.privatebrowser.fileprovider", fileRef), type);
                    context.startActivity(intent);
                } catch (Exception e) {
                    System.out.println("LightningWebClient: cannot open downloaded file");
                }
                return true;
            }
        } else if (!TextUtils.isEmpty(url)) {
            // Any other non-empty, non-http scheme goes to ACTION_VIEW. If that fails, the error
            // is reported and false returned, so the WebView tries to load it.
            if (!url.startsWith("http")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    ErrorReporter.getInstance().report(context, e);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Exactly one of the two Messages is sent: resend on Yes, and dontResend on No or cancel. Each
     * Message can be sent only once.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.title_form_resubmission));
        builder.setMessage(context.getString(R.string.message_form_resubmission));
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dontResend.sendToTarget();
            }
        });
        builder.setPositiveButton(context.getString(R.string.action_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resend.sendToTarget();
            }
        });
        builder.setNegativeButton(context.getString(R.string.action_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dontResend.sendToTarget();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        DialogUtils.setDialogWidth(context, dialog);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onPageFinished(WebView view, String url) {
        ErrorReporter.getInstance().report(context, url);

        // Only a visible tab updates the URL bar and the UI. Tab state below is updated for every
        // tab.
        if (view.isShown()) {
            tabController.handleUrl(url, true);
            tabController.updateUi();
            view.postInvalidate();
        }

        tabState.setLoading(false);
        // Same title fallback as the chrome client. "about:blank" also clears the icon.
        if (view.getTitle() == null || view.getTitle().isEmpty()) {
            tabState.getEntry().setTitle(context.getString(R.string.untitled));
        } else {
            if ("about:blank".equals(view.getTitle())) {
                tabState.getEntry().setTitle(context.getString(R.string.home));
                tabState.getEntry().setIcon(null);
            } else {
                tabState.getEntry().setTitle(view.getTitle());
            }
        }
        tabController.switchTab(tabState);
        // Each page that finished loading in a normal tab goes into the history.
        if (!tabState.isHeaderMode()) {
            // Runs on the IO scheduler, and its completion is ignored.
            HistoryTasks.visit(context, url, tabState.getEntry().getTitle()).subscribeOn(Schedulers.io()).subscribe();
        }
        super.onPageFinished(view, url);
        // aBoolean is true, skipping the prompt, when remote config disables it or the URL lacks
        // "mobile." plus the configured host. The activity starts only if the setting is on and
        // the tab has a pending redirect. The stored flags are then updated.
        boolean aBoolean = RemoteConfig.isTwitterPromptDisabled(context) || !url.contains("mobile." + ConfigStore.getTwitterHost(context));
        if (!aBoolean) {
            if (SettingsStore.getInstance(context).isTwitterPromptEnabled()) {
                if (tabState.isPendingRedirect()) {
                    context.startActivity(new Intent(context, PrivateTwitterActivity.class));
                    SettingsStore.getInstance(context).setTwitterPromptDone(false);
                    SettingsStore.getInstance(context).markTwitterPrompted(context);
                }
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Loading is set to true and the icon cleared here, and onReceivedIcon supplies the new
        // icon.
        super.onPageStarted(view, url, favicon);
        ErrorReporter.getInstance().report(context, url);
        tabState.setLoading(true);
        tabState.getEntry().setIcon(null);
        if (tabState.isActive()) {
            tabController.handleUrl(url, false);
            tabController.setToolbarVisible(true);
        }
        tabController.switchTab(tabState);
        // The view is passed GONE at each page start, and onReceivedError may pass VISIBLE later.
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).setViewVisibility(view, View.GONE);
        }
        // handleDownload is inherited and is given the result of the interstitial ad load for this
        // URL.
        handleDownload(context, url, AdLoader.loadInterstitialAds(context, LinkOpener.getContact(context, 2)));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ErrorReporter.getInstance().report(context, view != null ? "" + view.getUrl() : "");
        if (context instanceof BrowserActivity) {
            EventLogger.recordWithSampling(context, "website open error:" + errorCode, failingUrl);
            // A description ending in "ERR_FAILED", for example "net::ERR_FAILED", passes GONE. A
            // missing description or any other error passes VISIBLE.
            if (TextUtils.isEmpty(description) || !description.endsWith("ERR_FAILED")) {
                ((BrowserActivity) context).setViewVisibility(view, View.VISIBLE);
            } else {
                ((BrowserActivity) context).setViewVisibility(view, View.GONE);
            }
        }
    }

    /**
     * Exactly one of proceed or cancel reaches the handler. Username and password are trimmed, so
     * leading and trailing spaces are lost.
     */
    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler,
                                          final String host, final String realm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_auth_request, null);
        final EditText getUserName = (EditText) dialogView.findViewById(R.id.auth_request_username_edittext);
        final EditText getPassword = (EditText) dialogView.findViewById(R.id.auth_request_password_edittext);
        TextView getRealm = (TextView) dialogView.findViewById(R.id.auth_request_realm_textview);
        getRealm.setText(context.getString(R.string.label_realm, realm));
        builder.setView(dialogView);
        builder.setTitle(R.string.title_sign_in);
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.cancel();
            }
        });
        builder.setPositiveButton(R.string.title_sign_in, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                final String getUserNameString = getUserName.getText().toString();
                final String getPasswordString = getPassword.getText().toString();
                handler.proceed(getUserNameString.trim(), getPasswordString.trim());
                android.util.Log.d("LightningWebClient", "Attempting HTTP Authentication");
            }
        });
        builder.setNegativeButton(R.string.action_cancel, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        handler.cancel();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
        DialogUtils.setDialogWidth(context, dialog);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // When recovery is off, super decides. Returning true tells the system the app handled the
        // lost renderer, so the app process is not ended.
        if (!RemoteConfig.isCrashRecoveryEnabled(context)) {
            return super.onRenderProcessGone(view, detail);
        }
        EventLogger.recordWithSampling(context, "webViewCrash", view != null ? "" + view.getUrl() : "");
        // A crash event is posted only when the renderer actually crashed, not when the system
        // killed it.
        if (detail != null && detail.didCrash()) {
            EventBus.getDefault().post(new RenderCrashEvent());
        }
        // Either way the WebView is dead and may not be used again, so its tab goes.
        tabController.removeTab(tabState);
        return true;
    }

    /**
     * Returns an empty response for requests the ad blocker matches,
     * otherwise the default response.
     *
     * @param view    the WebView requesting the resource
     * @param request the resource being requested
     * @return an empty response if the request URL is an ad, otherwise the default response
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (adBlocker != null) {
            if (adBlocker.isBlocked(context, request.getUrl().toString())) {
                incrementAdCount();
                // A new stream is made on each call because a response consumes its stream.
                ByteArrayInputStream EMPTY = new ByteArrayInputStream("".getBytes());
                return new WebResourceResponse("text/plain", "utf-8", EMPTY);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // handleUrlLoading runs first, and super is asked only when it returns false.
        return handleUrlLoading(view, request.getUrl().toString()) ||
                super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public Class getActivityClass() {
        return StatusSaverActivity.class;
    }

    @Override
    public boolean isAdBlockEnabled() {
        // True only for a non-null tab with a pending redirect.
        return tabState != null && tabState.isPendingRedirect();
    }

    @Override
    public String getDialogTitle() {
        return PermissionSource.getInstance().getTitleFor(context);
    }

    @Override
    public boolean shouldShowDownloadTip() {
        return true;
    }

    @Override
    public FragmentActivity getHostContext() {
        return context;
    }

}
