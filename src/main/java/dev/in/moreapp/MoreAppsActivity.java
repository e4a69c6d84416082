/*
 * Full-screen web page that lists more apps, configured entirely from Intent extras. initData
 * reads the extras and turns url and defaultUrl into full query URLs, which the base class runs
 * before isDarkTheme so that darkTheme picks the theme. initViews then builds a WebView in code,
 * exposes this activity to page script as ZjMoreAppItemClick, and loads url, switching to
 * defaultUrl on a load error. Page script calls checkAppExist and itemClick, and the two client
 * classes drive the progress bar and title.
 */
package dev.in.moreapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.ui.core.ColorIds;
import app.ui.DrawableIds;
import app.ui.core.LayoutIds;
import app.ui.ViewIds;
import app.ui.core.log.LogUtils;
import app.ui.core.support.MoreAppCallback;
import app.ui.core.support.MoreAppManager;
import app.ui.core.utils.AppUtils;

/**
 * more apps activity to show more apps web page
 *
 */
public class MoreAppsActivity extends BaseThemeActivity implements View.OnClickListener {

    /**
     * Defaults below hold only when the matching extra is absent; url and defaultUrl are replaced
     * by their query forms in initData.
     */
    private String language = "en";
    private boolean darkTheme = false;
    private String title = "";
    private String url = "";
    private String defaultUrl = "file:////android_asset/index.html";
    private String packageList = "";
    /**
     * Passed unchanged to AppUtils.openApp and the callback; the extra defaults it to 1.
     */
    private int destination = 1;
    private String promoSource = "moreApp";
    private String specialCountry = "false";

    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout webViewContainer;
    private TextView titleView;
    private LinearLayout titleBar;
    private ImageView backButton;


    /**
     * Trace with darkTheme false, language "en", empty packageList and specialCountry "false": url
     * + "?&lang=en&isSpecialCountry=false". With dark theme the query starts "?theme=black&lang=".
     * Values are appended as given, without URL encoding.
     */
    private String buildUrl() {
        StringBuffer buffer = new StringBuffer(url);
        buffer.append("?");
        if (darkTheme) {
            buffer.append("theme=black");
        }
        buffer.append("&");
        buffer.append("lang=" + language);
        LogUtils.d("packageList=" + packageList);
        if(!TextUtils.isEmpty(packageList)) {
            buffer.append("&");
            buffer.append("setpkg=" + packageList);
        }
        buffer.append("&");
        buffer.append("isSpecialCountry=" + specialCountry);


        return buffer.toString();
    }

    /**
     * Same query as buildUrl, on defaultUrl, but without the isSpecialCountry parameter.
     */
    private String buildDefaultUrl() {
        StringBuffer buffer = new StringBuffer(defaultUrl);
        buffer.append("?");
        if (darkTheme) {
            buffer.append("theme=black");
        }
        buffer.append("&");
        buffer.append("lang=" + language);
        LogUtils.d("packageList=" + packageList);
        if(!TextUtils.isEmpty(packageList)) {
            buffer.append("&");
            buffer.append("setpkg=" + packageList);
        }

        return buffer.toString();
    }

    /**
     * Called by page script through the ZjMoreAppItemClick bridge. Takes a comma-separated package
     * list and returns the installed subset to the page by calling its setAppExist function. For
     * "a,b,c" with a and c installed, the page receives setAppExist('a,c'); with none installed it
     * receives an empty string.
     */
    @JavascriptInterface
    public void checkAppExist(String apkNames) {

        if (webView == null || TextUtils.isEmpty(apkNames)) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        String[] apps = apkNames.split(",");
        for (int i = 0; i < apps.length; i++) {
            boolean installed = AppUtils.isAppInstalled(MoreAppsActivity.this, apps[i]);
            if (installed) {
                stringBuilder.append(apps[i]);
                stringBuilder.append(",");
            }
        }
        if (stringBuilder.length() > 0) {
            // Drops the trailing comma left by the loop.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        final String appExistList = stringBuilder.toString();
        // Bridge methods run on a WebView background thread, while WebView calls such as loadUrl
        // must be made on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:setAppExist('" + appExistList + "')");
                }
            }
        });

    }

    /**
     * Called by page script when an entry is tapped: opens the linked app with the configured
     * destination and promoSource, then notifies the callback registered with MoreAppManager, if
     * one is set.
     */
    @JavascriptInterface
    public void itemClick(String linkInfo) {
        AppUtils.openApp(MoreAppsActivity.this, linkInfo, destination, promoSource);
        MoreAppCallback moreAppCallback = MoreAppManager.getInstance().getCallback();
        if (moreAppCallback != null) {
            moreAppCallback.onItemClick(linkInfo, destination, promoSource);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.more_app_back) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MoreAppManager.getInstance().release();
        if (webView != null) {
            ViewGroup parentView = (ViewGroup) webView.getParent();
            // Detaches the WebView from the container before destroy() so the view tree no longer
            // holds a destroyed view.
            parentView.removeView(webView);
            webView.setTag(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the page and WebView timers while the activity is in the background; onResume
        // undoes both.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.zj_act_more_apps;
    }

    @Override
    public void initViews() {

        webViewContainer = findViewById(ViewIds.web_view_ll);
        progressBar = findViewById(ViewIds.act_web_view_progress);
        titleView = findViewById(ViewIds.more_app_title_name);
        titleBar = findViewById(ViewIds.more_app_title);
        backButton = findViewById(ViewIds.more_app_back);
        backButton.setOnClickListener(this);

        // Colors the title bar, container and back arrow to match the theme picked from the same
        // darkTheme flag.
        if (darkTheme) {
            titleView.setTextColor(getResources().getColor(ColorIds.colorWhite));
            titleBar.setBackgroundColor(getResources().getColor(ColorIds.colorDarkPrimary));
            webViewContainer.setBackgroundColor(getResources().getColor(ColorIds.colorDarkPrimary));
            backButton.setImageResource(DrawableIds.ic_arrow_dark);
        } else {
            titleView.setTextColor(getResources().getColor(ColorIds.colorBlack));
            titleBar.setBackgroundColor(getResources().getColor(ColorIds.white));
            webViewContainer.setBackgroundColor(getResources().getColor(ColorIds.white));
            backButton.setImageResource(DrawableIds.ic_arrow);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // The WebView is created in code rather than inflated, so onDestroy can detach and destroy
        // it.
        WeakReference<Context> context = new WeakReference<>(this);
        webView = new WebView(context.get());
        webView.setVerticalScrollBarEnabled(false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        if (darkTheme) {
            webView.setBackgroundColor(getResources().getColor(ColorIds.colorDarkPrimary));
        } else {
            webView.setBackgroundColor(getResources().getColor(ColorIds.white));
        }

        webViewContainer.addView(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Exposes checkAppExist and itemClick to page JavaScript, which is why JavaScript is
        // enabled just above.
        webView.addJavascriptInterface(this, "ZjMoreAppItemClick");

        // The call is wrapped so that any exception it raises is only logged and view setup
        // continues.
        try {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);


        webView.setWebViewClient(new MoreAppsWebViewClient());
        webView.setWebChromeClient(new MoreAppsChromeClient());
        // url already holds the query form built in initData, because the base class calls
        // initData before initViews.
        webView.loadUrl(url);
    }

    @Override
    public void initData() {
        // Extras read through the getStringExtra helper keep their field default when missing; the
        // others take whatever the Intent returns.
        Intent intent = getIntent();
        if (intent != null) {
            language = getStringExtra(intent, "more_app_language", language);
            darkTheme = intent.getBooleanExtra("more_app_module", false);
            title = intent.getStringExtra("more_app_title");
            url = intent.getStringExtra("more_app_url");
            packageList = intent.getStringExtra("more_app_package_list");
            destination = intent.getIntExtra("more_app_isto_where", 1);
            defaultUrl = getStringExtra(intent, "more_app_default_url", defaultUrl);
            promoSource = intent.getStringExtra("more_app_promo_source");
            specialCountry = getStringExtra(intent, "more_app_is_special_country", specialCountry);
        }

        // Both URLs are finalized here, after every extra has been read, since the builders read
        // language, darkTheme, packageList and specialCountry.
        url = buildUrl();
        defaultUrl = buildDefaultUrl();
    }

    /**
     * Returns the string extra, or fallback when the Intent has no string under that name.
     */
    private static String getStringExtra(Intent intent, String name, String fallback) {
        String value = intent.getStringExtra(name);
        return value != null ? value : fallback;
    }

    @Override
    public boolean isDarkTheme() {
        return darkTheme;
    }


    private class MoreAppsChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.d("onProgressChanged newProgress=" + newProgress);
            // Hides the progress bar once loading reports 100 percent; onPageFinished hides it as
            // well.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.d("onReceivedTitle title=" + title);
            // The page title is shown only when no title extra was supplied, so a caller-supplied
            // title always wins.
            if (TextUtils.isEmpty(MoreAppsActivity.this.title) && !TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    private class  MoreAppsWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtils.d("onLoadResource url=" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("onPageStarted url=" + url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.d("onPageStarted url=" + url);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * On a load error the WebView is sent to defaultUrl, built in initData with the same theme
         * and language query.
         */
        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            LogUtils.d("onReceivedError errorCode=" + errorCode + ">>>description=" + description);
            try {
                LogUtils.d("error_default_url=" + defaultUrl);
                view.loadUrl(defaultUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Keeps the default WebViewClient handling, which cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }
        /**
         * Returning true means the WebView never follows navigations from the page itself; opening
         * apps goes through itemClick instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("shouldOverrideUrlLoading url=" + url);

            return true;
        }

    }


}
