/*
 * Activity that shows an app catalogue page in a WebView and lets the page's JavaScript query
 * installed packages and report item clicks. readIntentParams overrides the default fields from
 * the launching Intent, then rewrites url and defaultUrl with query parameters. initViews themes
 * the views from darkTheme and loads url, so it depends on readIntentParams having run first.
 * PageClient and ChromeClient drive the progress bar and title, and they switch to defaultUrl when
 * a load error is reported.
 */
package com.zaldadex.zjdownloadercommon.view;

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

import com.zaldadex.zjdownloadercommon.view.base.ZjCommonBaseActivity;

import java.lang.ref.WeakReference;

import unnamed.dnb;
import unnamed.dnc;
import unnamed.dnd;
import unnamed.dne;
import unnamed.dnj;
import unnamed.dnk;
import unnamed.dnl;
import unnamed.dnm;

public class ZjMoreAppsActivity extends ZjCommonBaseActivity implements View.OnClickListener {
    /**
     * These defaults survive only for language, url and defaultUrl, which go through
     * getStringExtra. title, packageList, promoSource and specialCountry become null when their
     * extras are absent.
     */
    private String language = "en";
    private boolean darkTheme = false;
    private String title = "";
    private String url = "https://moreapps.example/index.html";
    private String defaultUrl = "file:////android_asset/index.html";
    private String packageList = "";
    /**
     * Passed with every item click to dnm.a and to the dnk listener; 1 when the Intent has no such
     * extra.
     */
    private int destination = 1;

    private String promoSource = "moreApp";
    private String specialCountry = "false";

    /**
     * Example: darkTheme true, language "en", packageList "a,b" and specialCountry "false" append
     * ?theme=black&lang=en&setpkg=a,b&isSpecialCountry=false. Without darkTheme the query starts
     * with "?&lang=". A null specialCountry is appended as the text "null".
     */
    private String buildOnlineUrl() {
        StringBuffer buffer = new StringBuffer(url);
        buffer.append("?");
        if (darkTheme) {
            buffer.append("theme=black");
        }
        buffer.append("&");
        buffer.append("lang=" + language);
        dnl.a("packageList=" + packageList);
        if (!TextUtils.isEmpty(packageList)) {
            buffer.append("&");
            buffer.append("setpkg=" + packageList);
        }
        buffer.append("&");
        buffer.append("isSpecialCountry=" + specialCountry);
        return buffer.toString();
    }

    /**
     * Same query as buildOnlineUrl except that isSpecialCountry is never appended, so the fallback
     * page gets only theme, lang and setpkg.
     */
    private String buildDefaultUrl() {
        StringBuffer buffer = new StringBuffer(defaultUrl);
        buffer.append("?");
        if (darkTheme) {
            buffer.append("theme=black");
        }
        buffer.append("&");
        buffer.append("lang=" + language);
        dnl.a("packageList=" + packageList);
        if (!TextUtils.isEmpty(packageList)) {
            buffer.append("&");
            buffer.append("setpkg=" + packageList);
        }
        return buffer.toString();
    }

    /**
     * Page scripts call this on a WebView thread, not the UI thread; str is a comma-separated
     * package list. Only names that dnm.b accepts are kept. For example, "a,b,c" with a and c
     * accepted yields "a,c" once the trailing comma is removed. A null or empty str, or a null
     * webView, does nothing.
     */
    @JavascriptInterface
    public void checkAppExist(String str) {
        if (webView != null && !TextUtils.isEmpty(str)) {
            StringBuilder install_arr = new StringBuilder();
            String[] pkgNameArr = str.split(",");
            for (int i = 0; i < pkgNameArr.length; i++) {
                boolean isInstallPkg = dnm.b(this, pkgNameArr[i]);
                if (isInstallPkg) {
                    install_arr.append(pkgNameArr[i]).append(",");
                }
            }

            if (install_arr.length() > 0) {
                install_arr.deleteCharAt(install_arr.length() - 1);
            }
            // An empty result still calls loadExistedPkg with an empty string.
            String install_pkgs = install_arr.toString();
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:loadExistedPkg('" + install_pkgs + "')");
                }
            });// 更新ui注意回到ui线程
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            dnl.a("onProgressChanged newProgress=" + newProgress);
            // Only a value of exactly 100 hides the bar; onPageStarted shows it again for each new
            // page.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            dnl.a("onReceivedTitle title=" + title);
            // web设置标题
            if (TextUtils.isEmpty(ZjMoreAppsActivity.this.title) && !TextUtils.isEmpty(title)) {
                // The page title is used only when the Intent supplied no title, so an explicit
                // title is never replaced.
                titleView.setText(title);
            }
        }
    }

    private class PageClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            dnl.a("onLoadResource url=" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            dnl.a("onPageStarted url=" + url);
            // 显示展示进度条
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dnl.a("onPageStarted url=" + url);
            // 隐藏进度条
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            dnl.a("shouldOverrideUrlLoading url=" + url);
            // Returning true cancels link navigation inside the WebView for every URL, which is
            // only logged.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dnl.a("onReceivedError errorCode=" + errorCode + ">>>description="
                    + description);
            // 加载网络异常url
            try {
                dnl.a("error_default_url=" + defaultUrl);
                // Any reported load error loads defaultUrl as rebuilt by buildDefaultUrl, with
                // theme, lang and setpkg but no isSpecialCountry.
                view.loadUrl(defaultUrl);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private ProgressBar progressBar;
    private LinearLayout webContainer;
    private LinearLayout titleBar;
    private ImageView backButton;
    WebView webView;
    private TextView titleView;

    @Override
    public void initViews() {
        webContainer = (LinearLayout) findViewById(dnd.web_view_ll);
        progressBar = (ProgressBar) findViewById(dnd.act_web_view_progress);
        titleView = (TextView) findViewById(dnd.more_app_title_name);
        titleBar = (LinearLayout) findViewById(dnd.more_app_title);
        backButton = (ImageView) findViewById(dnd.more_app_back);
        backButton.setOnClickListener(this);

        if (darkTheme) {
            titleView.setTextColor(getResources().getColor(dnb.colorWhite));
            titleBar.setBackgroundColor(getResources().getColor(dnb.colorDarkPrimary));
            webContainer.setBackgroundColor(getResources().getColor(dnb.colorDarkPrimary));
            backButton.setImageResource(dnc.ic_arrow_dark);
        } else {
            titleView.setTextColor(getResources().getColor(dnb.colorBlack));
            titleBar.setBackgroundColor(getResources().getColor(dnb.white));
            webContainer.setBackgroundColor(getResources().getColor(dnb.white));
            backButton.setImageResource(dnc.ic_arrow);
        }

        // web设置标题
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // 填充webView组件
        WeakReference<ZjMoreAppsActivity> weakReference = new WeakReference<ZjMoreAppsActivity>(this);
        // The reference is read at once while the activity is still strongly held, so the WebView
        // receives the activity itself as its Context.
        webView = new WebView(weakReference.get());
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (darkTheme) {
            webView.setBackgroundColor(getResources().getColor(dnb.colorDarkPrimary));
        } else {
            webView.setBackgroundColor(getResources().getColor(dnb.white));
        }
        // Created in code and added to webContainer. onDestroy relies on this parent when it
        // detaches the view.
        webContainer.addView(webView);
        // 设置Web属性
        WebSettings settings = webView.getSettings();
        // js支持
        settings.setJavaScriptEnabled(true);
        // js交互
        webView.addJavascriptInterface(this, "ZjMoreAppItemClick");
        // setRenderPriority is deprecated. Any exception from it is caught so that the remaining
        // settings are still applied.
        try {
            // web渲染优先级
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 页面及js等组件设置
        webView.setWebViewClient(new PageClient());
        // 样式组件设置
        webView.setWebChromeClient(new ChromeClient());
        // 加载链接
        webView.loadUrl(url);
    }

    @Override
    public boolean isDarkTheme() {
        return darkTheme;
    }

    @Override
    public void readIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            language = getStringExtra(intent, "more_app_language", language);
            darkTheme = intent.getBooleanExtra("more_app_module", false);
            title = intent.getStringExtra("more_app_title");
            url = getStringExtra(intent, "more_app_url", url);
            packageList = intent.getStringExtra("more_app_package_list");
            destination = intent.getIntExtra("more_app_isto_where", 1);
            defaultUrl = getStringExtra(intent, "more_app_default_url", defaultUrl);
            promoSource = intent.getStringExtra("more_app_promo_source");
            specialCountry = intent.getStringExtra("more_app_is_special_country");
        }
        // Runs even when the Intent is null, so the defaults also get their query strings. It
        // appends to the current url, so it must run only once per launch.
        url = buildOnlineUrl();
        defaultUrl = buildDefaultUrl();
    }

    /**
     * Unlike a plain getStringExtra, a missing extra yields fallback instead of null; an empty
     * string extra is kept as is.
     */
    private static String getStringExtra(Intent intent, String name, String fallback) {
        String value = intent.getStringExtra(name);
        return value != null ? value : fallback;
    }

    @Override
    public int getLayoutId() {
        return dne.zj_act_more_apps;
    }

    @JavascriptInterface
    public void itemClick(String biubiu) {
        dnm.a(this, biubiu, destination, promoSource);
        dnk listener = dnj.a().c();
        if (listener != null) {
            listener.a(biubiu,destination,promoSource);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == dnd.more_app_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dnj.a().b();
        if(webView != null) {
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for all WebViews in the process, not just this one;
        // onResume undoes both calls.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }
}
