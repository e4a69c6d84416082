/*
 * Decides how a WebView's pages and resources are handled: each loaded resource and intercepted
 * request is either passed through, reported as a download candidate, or fetched again off the
 * page to build download tasks. After each page load it logs the host, shows a blocked-ads toast,
 * shows a one-time download tip and schedules script injections. Subclasses supply the host
 * activity, the ad-block switch, the dialog title, the activity class and the tip flag.
 * onLoadResource refreshes pageUrl and pageTitle, which shouldBlockUrl, the request handlers and
 * task names then read. adBlockCount goes back to zero in onPageStarted and grows through
 * incrementAdCount until onPageFinished turns it into a toast.
 */
package app.browser.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.supprot.design.widgit.view.InjectingWebView;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.liulishuo.filedownloader.services.CoreService;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import app.ads.base.IntervalAd;
import app.ads.base.UpdatePrompter;
import app.ads.config.DownloadChecker;
import app.ads.config.ErrorReporter;
import app.ads.config.EventLogger;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.ads.config.AppUtils;
import app.ads.config.ToastUtils;
import app.ads.config.UrlUtils;
import androidx.fragment.app.FragmentActivity;
import app.config.ConfigStore;
import app.config.DownloadTaskManager;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.config.TaskExecutor;
import app.dialog.prompt.WebSiteConsentDialog;
import app.model2.TextHolder;
import app.net.client.HttpClients;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.resources.StringResources;
import app.mediation.ads.AdItem;
import app.ui.tips.TipsDialog;
import app.util.text.StringDecoder;
import app.web.bridge.BlockRuleCache;
import app.web.bridge.DownloadUrlInjector;
import app.web.bridge.WebViewInjector;
import app.webview.client.HeaderCapturingWebViewClient;

/**
 * Abstract base WebViewClient providing a generic ad‑blocking and
 * resource handling strategy. Subclasses can customise various
 * behaviours through the provided abstract methods and hooks.
 */
public abstract class BaseWebViewClient extends HeaderCapturingWebViewClient {

    // Cached list of hosts that have already triggered a block message
    private static List<String> blockedAdHosts = new ArrayList<String>();
    // URLs currently being handled by shouldInterceptRequest
    private static ArrayList<String> pendingUrls = new ArrayList<String>();
    /**
     * Last main-frame URL, copied from the view in onLoadResource; it is null until the first
     * resource loads, and shouldBlockUrl treats that state as not blocked.
     */
    private String pageUrl;
    private String pageTitle;
    /**
     * Ads counted for the current page: zero at each onPageStarted, raised by incrementAdCount,
     * read in onPageFinished, where a count of 1 gives the single-ad message and a count of 3
     * gives the plural message filled with "3".
     */
    private int adBlockCount = 0;

    // ====== Abstract or hook methods for customisation ======
    public abstract FragmentActivity getHostContext();

    /**
     * Switch read by handleDownload, onLoadResource and onPageFinished; when false, no resource is
     * reported, no ad flow runs and neither the toast nor the tip is shown.
     */
    public abstract boolean isAdBlockEnabled();

    public abstract String getDialogTitle();

    public abstract Class getActivityClass();

    public abstract boolean shouldShowDownloadTip();

    // ====== Ad‑related helpers ======
    public void incrementAdCount() {
        adBlockCount++;
    }

    private void resetAdCount() {
        adBlockCount = 0;
    }

    /**
     * Static, so it is shared by every instance; once onPageFinished sets it, the shown code never
     * clears it, so the tip appears at most once per set.
     */
    public static boolean downloadTipShown = false;
    /**
     * Consumed by resumeDownload: when true, the next ad show is skipped and the flag is cleared,
     * so one set skips exactly one call.
     */
    public static boolean skipNextResume = false;


    /**
     * Runs only when ad blocking is on and the URL matches a CoreService pattern; it then prefers
     * an update prompt, else shows an interval ad that is ready, else loads ads from adItems so a
     * later call can find one ready.
     */
    public void handleDownload(final Activity activity, String url, ArrayList<AdItem> adItems) {
        if (!isAdBlockEnabled()) {
            return;
        }
        if (matchesCoreService(activity, url)) {
            if (UpdatePrompter.getInstance().isReady(activity)) {
                UpdatePrompter.getInstance().checkUpdate(activity, null);
            } else if (IntervalAd.getInstance().isReady(activity)) {
               resumeDownload(activity);
            } else {
                IntervalAd.getInstance().loadAds(activity, adItems);
            }
        }
    }

    private void resumeDownload(final Activity activity) {
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        IntervalAd.getInstance().showAd(activity,null);
    }

    // ====== Core logic methods ======
    @Override
    public void onLoadResource(WebView view, String url) {
        // Page URL and title are refreshed before the null-context check, so even the early return
        // below leaves them current for shouldInterceptRequest.
        Context context = view.getContext();
        pageUrl = view.getUrl();
        pageTitle = view.getTitle();
        if (context == null) {
            super.onLoadResource(view, url);
            return;
        }

        // Returning here also skips super.onLoadResource, unlike the null-context path above.
        if (shouldBlockUrl(context, url)) {
            return;
        }

        if (isAdBlockEnabled()) {
            // Post an event once the tagged view has the expected cookie
            String tagExt = "" + StringDecoder.decode("");
            if (view.getTag() != null && view.getTag().equals(tagExt)) {
                if (url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode(""))) {
                    String lastCookie = CookieManager.getInstance().getCookie("" + StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(lastCookie)) {
                        if (lastCookie.contains(StringDecoder.decode(""))) {
                            // Clearing the tag before posting means the event goes out at most
                            // once until something tags the view again.
                            view.setTag(null);
                            EventBus.getDefault().post(new TextHolder(StringDecoder.decode("")));
                        }
                    }
                }
            }
            // Runs for every resource while ad blocking is on, before the checks below decide
            // whether the resource gets reported.
            WebViewInjector.injectWithThrottle(context, view, url, context.getPackageName());
            // On vendor devices with cached block rules, a page matching a rule stops here, so
            // none of its resources are reported.
            if (RemoteConfig.isVendorDevice(view.getContext()) && !TextUtils.isEmpty(BlockRuleCache.getRulesJson(view.getContext())) && BlockRuleCache.matchesBlockRule(context, view.getUrl())) {
                return;
            } else if (AppUtils.isSupportedType(context, view.getUrl())) {
                // Nothing is reported for these pages
            } else {
                // Otherwise, record loading resource URL for potential download
                reportLoadedResource(context, view, url);
            }
        }
    }

    /**
     * With the SDK enabled, the page URL and title are read here on the calling thread before
     * posting, because WebView getters belong on the UI thread; the other branch reads them at the
     * moment it calls.
     */
    private void reportLoadedResource(Context context, WebView view, String url) {
        if (RemoteConfig.isSdkEnabled(context)) {
            final String mUrl = view.getUrl();
            final String mTitle = view.getTitle();
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    DownloadTaskManager.getInstance().startTaskByExtension(context, url, mUrl, mTitle, false);
                }
            });
        } else {
            DownloadTaskManager.getInstance().startTaskByExtension(context, url, view.getUrl(), view.getTitle(), false);
        }
    }

    /**
     * Repeats the request with selected headers and queues a download
     * task when the server answers with partial content (206).
     * @param request request
     * @param url url
     * @throws IOException IOException
     */
    private void handleRangeRequest(WebResourceRequest request, final String url) throws IOException {
        // Nothing is refetched unless tracking is allowed, the request has a header map, and that
        // map contains the decoded header checked below.
        if (!RemoteConfig.isTrackingAllowed(getHostContext())) {
            return;
        }
        if (request.getRequestHeaders() == null) {
            return;
        }
        if (!request.getRequestHeaders().containsKey(StringDecoder.decode(""))) {
            return;
        }
        String headerValue = request.getRequestHeaders().get(StringDecoder.decode(""));
        if (headerValue != null) {
            // Only one header value, on a page URL that fails the decoded pattern, leads to the
            // refetch; any other value leaves the request untouched.
            if (headerValue.equals(StringDecoder.decode("")) && !pageUrl.matches(StringDecoder.decode(""))) {
                ErrorReporter.writeLog(getHostContext(), StringDecoder.decode("") + url);
                // The URL is marked pending before the blocking network call, so a repeat
                // interception of the same URL passes straight through while this fetch runs.
                addPendingUrl(url);
                String alias = request.getRequestHeaders().get(StringDecoder.decode(""));
                Request.Builder builder = new Request.Builder(); // new request
                builder.url(url);
                builder.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
                if (!TextUtils.isEmpty(alias)) {
                    builder.addHeader(StringDecoder.decode(""), alias);
                }
                String cookie = request.getRequestHeaders().get(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(cookie)) {
                    builder.addHeader(StringDecoder.decode(""), cookie);
                }
                Request newRequest = builder.build();
                // Executes synchronously on the thread that called shouldInterceptRequest; an
                // IOException propagates there and is reported by its catch.
                Response response = HttpClients.getDefaultClient().newCall(newRequest).execute();
                ErrorReporter.writeLog(getHostContext(), StringDecoder.decode("") + response);
                // Only a partial-content answer becomes a task; any other status code only leads
                // to closing the response.
                if (response.code() == 206) {
                    String responseHeader = response.header(StringDecoder.decode(""));
                    if (responseHeader != null && (responseHeader.startsWith(StringDecoder.decode("")) || responseHeader.startsWith(StringDecoder.decode("")))) {
                        // The response header prefix picks the task type: the first prefix gives
                        // 2, the second gives 4, and the same choice selects the format string
                        // below.
                        int streamFlag = 0;
                        if (responseHeader.startsWith(StringDecoder.decode(""))) {
                            streamFlag = 2;
                        } else {
                            streamFlag = 4;
                        }
                        // Without a page title, the name becomes the page host, a decoded
                        // separator and the current time in milliseconds, which keeps names from
                        // repeating across calls.
                        String taskName = pageTitle;
                        if (TextUtils.isEmpty(taskName)) {
                            taskName = UrlUtils.getHost2(pageUrl) + StringDecoder.decode("")+ System.currentTimeMillis();
                        }
                        String formatStream = StringDecoder.decode(streamFlag == 2 ? "" : "");
                        // The task URL comes from the response's request, which in OkHttp is the
                        // final request after any redirects, not necessarily the intercepted URL.
                        StreamInfo task = MiscUtils.createTask(response.request().url().toString(), pageUrl, streamFlag, formatStream, taskName);
                        task.setEnabled(true);
                        if(!TextUtils.isEmpty(alias)){
                            task.setAlias(alias);
                        }
                        if(!TextUtils.isEmpty(cookie)){
                            task.setCookie(cookie);
                        }
                        // A length is applied only when positive, so a response whose content
                        // range gives no length keeps the task's default duration.
                        long partSize = MiscUtils.parseContentRangeLength(response);
                        if(partSize>0){
                            task.setDuration(partSize);
                        }
                        DownloadTaskManager.getInstance().enqueueTask(getHostContext(), task);
                    }
                }
                response.close();
            }
        }
    }

    /**
     * Synchronized and guarded against a null list or empty URL; removing a URL that is not in the
     * list does nothing.
     */
    private static synchronized void removePendingUrl(String url) {
        if (pendingUrls != null && !TextUtils.isEmpty(url)) {
            try {
                pendingUrls.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The list is recreated lazily if null, and duplicates are skipped, so a single remove always
     * clears the mark.
     */
    private static void addPendingUrl(String url) {
        if (pendingUrls == null) {
            pendingUrls = new ArrayList<>();
        }
        if (!pendingUrls.contains(url)) {
            pendingUrls.add(url);
        }
    }

    /**
     * A request is skipped when the page is a media file, the request URL is already supported, or
     * the page matches a filter word; with no page URL known nothing is skipped.
     */
    private boolean shouldBlockUrl(Context context, String url) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        return DownloadChecker.getInstance().isMediaFile(context, pageUrl)
                || DownloadChecker.getInstance().isSupportedUrl(context, url)
                || DownloadChecker.getInstance().matchesFilterWord(context, pageUrl);
    }

    private static boolean containsPendingUrl(String url) {
        if (pendingUrls != null) {
            return pendingUrls.contains(url);
        }
        return false;
    }

    /**
     * Parses the resource at the given URL and queues a task for
     * every payload that is not empty.
     * @param request
     * @param url
     */
    private void handleDownloadRequest(WebResourceRequest request, final String url) {
        // Pages matching the configured pattern get no parsing and no pending mark at all.
        if (RemoteConfig.matchesConfiguredPattern(getHostContext(), pageUrl)) {
            return;
        }
        addPendingUrl(url);
        ErrorReporter.writeLog(getHostContext(), StringDecoder.decode("") + url);
        String alias = "";
        String cookie = "";
        // Without a header map, alias and cookie stay empty; with a map missing either key, that
        // value becomes null, and both cases are ignored by the isEmpty checks below.
        if (request.getRequestHeaders() != null) {
            alias = request.getRequestHeaders().get(StringDecoder.decode(""));
            cookie = request.getRequestHeaders().get(StringDecoder.decode(""));
        }
        ArrayList<CryptoPayload> payloads = SubscriptionParser.parseSubscription(getHostContext(), url, alias, cookie);
        // A null result means nothing to queue, and the URL stays marked until the finally in
        // shouldInterceptRequest clears it.
        if (payloads == null) {
            return;
        }
        String taskName = pageTitle;
        if (TextUtils.isEmpty(taskName)) {
            taskName = UrlUtils.getHost2(pageUrl) + StringDecoder.decode("")+ System.currentTimeMillis();
        }
        for (CryptoPayload payload : payloads) {
            if (payload.getSize() > 0) {
                // Each payload with a positive size becomes a ranged task built from its JSON form
                // and count; addTaskIfAbsent keeps a payload seen again from queuing twice.
                StreamInfo task = MiscUtils.createRangedTask(payload.toJsonString(), pageUrl, taskName, payload.getCount(), 0, "");
                if(!TextUtils.isEmpty(alias)){
                    task.setAlias(alias);
                }
                if(!TextUtils.isEmpty(cookie)){
                    task.setCookie(cookie);
                }
                DownloadTaskManager.getInstance().addTaskIfAbsent(getHostContext(), task);
            }
        }
    }

    /**
     * Called when the page finishes loading.  Injects scripts
     * appropriate for downloads and records analytics.
     *
     * @param view WebView instance
     * @param url URL that finished loading
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Inject download script once the page finishes
        DownloadUrlInjector.injectDownloadScript(view,url);
        // Record analytics
        Context context = view.getContext();
        if (context != null) {
            // An empty host skips the analytics, the log and the toast, but the tip and injection
            // steps below still run.
            String host = UrlUtils.getHost2(url);
            if (!TextUtils.isEmpty(host)) {
                EventLogger.recordWithSampling(context, StringDecoder.decode(""), host);
                ErrorReporter.writeLog(context, url);
                // The list is recreated if null, so the contains check below is always safe.
                if (blockedAdHosts == null) {
                    blockedAdHosts = new ArrayList<String>();
                }
                // Because the host list is static, each host gets the toast once across all
                // instances; the host is added before the toast is shown.
                if (adBlockCount > 0 && RemoteConfig.isCompliant(context) && isAdBlockEnabled() && !blockedAdHosts.contains(host)) {
                    blockedAdHosts.add(host);
                    String blockMsg = context.getString(StringResources.blocked_1_ad);
                    if (adBlockCount > 1) {
                        blockMsg = context.getString(StringResources.blocked_ads, String.valueOf(adBlockCount));
                    }
                    ToastUtils.showToast(context, blockMsg, Toast.LENGTH_SHORT);
                }
            }
        }

        // Show the download tip once when the page matches the configured entry
        String defEntry = ConfigStore.getEntryKeyword(context);
        // The tip needs the URL to contain the entry keyword while its lowercased form lacks the
        // decoded prefix followed by that keyword.
        if (url.contains(defEntry) && !url.toLowerCase().contains(StringDecoder.decode("") + ConfigStore.getEntryKeyword(context))) {
            if (RemoteConfig.isDefaultEntry(context) && !downloadTipShown && isAdBlockEnabled()) {
                // The flag is set before the null check, so a missing host activity still uses up
                // the one-time tip.
                downloadTipShown = true;
                if(getHostContext()!=null){
                    TipsDialog tipsDialog = new TipsDialog();
                    tipsDialog.show(getHostContext(), getActivityClass(),context.getString(StringResources.cant_download_tip), shouldShowDownloadTip(), getDialogTitle());
                }
            }
        }
        // The Handler binds to the looper of the calling thread, and after 800 ms loads the cached
        // bundle id into the view only if it is not empty.
        if (context != null && CoreService.matchesTmpPattern(context, url)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String bundleId = RemoteConfig.getCachedBundleId(view.getContext());
                    if (!TextUtils.isEmpty(bundleId)) {
                        view.loadUrl(bundleId);
                    }
                }
            }, 800L);
        }
        // Trigger the matching script injection on the WebView
        if (view instanceof InjectingWebView) {
            if (CoreService.matchesPathPatternB(context, url)) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((InjectingWebView) view).injectSecondaryScript();
                    }
                }, 2000L);
            } else if (CoreService.matchesSettingsPattern(context, url)) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((InjectingWebView) view).injectTertiaryScript();
                    }
                }, 1200L);
            } else if (CoreService.matchesLegacyPattern(context, url)) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((InjectingWebView) view).injectPrimaryScript();
                    }
                }, 3700L);
            } else if (CoreService.isVideoHost(context, url)) {
                ((InjectingWebView) view).injectQuaternaryScript();
            }
        }
    }

    /**
     * Resetting the count when a page starts makes the toast in onPageFinished report only that
     * page's ads.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        resetAdCount();
    }

    /**
     * A page that opens, or whose address changes, is resolved for the links it offers.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Called on each history update, including reloads, so the same page can be resolved more
        // than once.
        CoreService.startDownload(view.getContext(), view);
    }

    /**
     * When flag U is set, only the redirect pattern decides; otherwise any one of the listed
     * CoreService checks is enough.
     */
    private boolean matchesCoreService(Context context, String url) {
        if(RemoteConfig.isFlagU(context)){
            return CoreService.matchesRedirectPattern(context, url);
        }
        return CoreService.isSearchHost(context, url) ||
                CoreService.matchesQueryPattern(context, url) ||
                CoreService.matchesFilePattern(context, url) ||
                CoreService.matchesScriptPattern(context, url) ||
                CoreService.matchesRegexSourcePattern(context, url) ||
                CoreService.matchesTrackPattern(context, url) ||
                CoreService.isSearchHost(context, url) ||
                CoreService.matchesListSourcePattern(context, url) ||
                CoreService.isVideoMime(context, url) ||
                CoreService.matchesAltPattern(context, url) ||
                CoreService.matchesEncodingPattern(context, url);
    }

    /**
     * Handles intercepted resources. Requests without a file extension
     * go to {@link #handleRangeRequest}, those with the configured
     * extension to {@link #handleDownloadRequest}.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = "";
        try {
            // url stays empty on this early return, so the finally leaves the pending mark of the request being handled
            String requestUrl = request.getUrl().toString();
            if (containsPendingUrl(requestUrl) || shouldBlockUrl(getHostContext(), requestUrl) || DownloadTaskManager.getInstance().hasStartedTask(pageUrl)) {
                return super.shouldInterceptRequest(view, request);
            }
            url = request.getUrl().toString();
            // The URL's extension picks the path: no extension goes to the range refetch, the
            // decoded extension to payload parsing, and anything else passes through untouched.
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            if (TextUtils.isEmpty(ext)) {
                handleRangeRequest(request, url);
            } else if (ext.equals(StringDecoder.decode(""))) {
                handleDownloadRequest(request, url);
            }
        } catch (Exception e) {
            // Any exception from either handler is reported, and the request still falls through
            // to super so the page keeps loading.
            e.printStackTrace();
            ErrorReporter.getInstance().report(getHostContext(), e);
        } finally {
            // The pending mark lasts only while this call handles the URL; it is cleared here on
            // every path past the early return.
            removePendingUrl(url);
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Checks if a URL should open normally. If not, it displays
     * a consent dialog.
     */
    public boolean confirmOpenUrl(final WebView view, final String url) {
        // When needsConsent returns true the method returns false at once and shows no dialog;
        // otherwise it shows the dialog and returns true.
        if (WebSiteConsentDialog.needsConsent(view.getContext(), url)) {
            return false;
        }
        new WebSiteConsentDialog().showConsentDialog(view.getContext(), url, new WebSiteConsentDialog.ConsentCallback() {
            @Override
            public void cancel() {
                // Cancelling loads a decoded fixed URL in place of the requested one.
                view.loadUrl(StringDecoder.decode(""));
            }

            @Override
            public void onAccept() {
                view.loadUrl(url);
                // Accepting loads the URL, then stores that the prompt was shown and commits the
                // settings.
                SettingsStore.getInstance(view.getContext()).setPromptShown(true);
                SettingsStore.getInstance(view.getContext()).commit(view.getContext());
            }
        });
        return true;
    }
}
