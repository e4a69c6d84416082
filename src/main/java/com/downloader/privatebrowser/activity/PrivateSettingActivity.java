/*
 * Builds the browser's settings screen. onCreate looks up every row view and fills each switch and
 * label from two preference sources: the injected AdPreferences in settings and the SettingsStore
 * singleton. It then registers this activity as the click listener, so onClick can dispatch on the
 * view id. Toggle helpers flip a stored flag and redraw the matching switch and label. Dialogs for
 * search engine, language, history and cookies write the user's choice back, and some post
 * EventBus events so other screens refresh. Purchases go through IabLife and BillingManager, and a
 * hidden test menu behind the version label drives ad tests through OptionsViewModel.
 */
package com.downloader.privatebrowser.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.supprot.design.widgit.activity.CommonAdActivity;
import android.supprot.design.widgit.view.CommonRemoveAdView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import android.supprot.design.widgit.life.SettingLife;
import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.u2c9_2;
import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.app.PrivateApp;
import com.downloader.privatebrowser.self.activity.NativeSplashActivity;
import com.downloader.privatebrowser.self.activity.PrivateStorageActivity;
import com.downloader.privatebrowser.self.activity.PrivateTipsActivity;
import com.downloader.privatebrowser.self.activity.PrivateTwitterActivity;
import com.downloader.privatebrowser.self.activity.StoragePermissionActivity;
import com.downloader.privatebrowser.self.life.IabLife;
import com.downloader.privatebrowser.view.PrivateWebViewClient;

import app.ads.base.AdBase;
import app.ads.base.AdNavigator;
import app.ads.base.UpdatePrompter;
import app.dialog.callback.CompletionListener;
import app.model2.Counter;
import app.util2.StorageHelper;
import app.ads.config.HostBlocker;
import app.ads.config.AppUtils;
import app.ads.config.UrlUtils;
import app.ads.config.EventLogger;
import app.ads.config.FileUtils;
import app.ads.config.LocaleHelper;
import app.ads.config.PromoChecker;
import app.ads.config.SettingsStore;
import app.ads.config.ToastUtils;
import app.report.viewmodel.OptionsViewModel;
import app.web.bridge.WebJsBridge;
import app.billing.play.core.BillingManager;
import app.billing.callback.ProductListCallback;
import app.billing.callback.SuccessCallback;
import app.log.AppLog;
import lib.ads.policy.PolicyViewer;
import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import app.ads.banner.DrawerBanner;
import browserlib.ui.core.common.event.HistoryClearedEvent;
import browserlib.ui.core.common.event.ReloadEvent;
import browserlib.ui.core.common.event.WifiSettingChangedEvent;
import app.download.dialogs.ExternalStorage;
import app.download.dialogs.FeedbackSender;
import app.download.dialogs.PermissionHelper;
import app.util.WebDataCleaner;
import browserlib.ui.core.dialog.DialogUtils;
import com.browser.lib.ads.AdPreferences;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type Private setting activity.
 */
public class PrivateSettingActivity extends StoragePermissionActivity implements View.OnClickListener {

    /**
     * Made the support action bar in onCreate so the home arrow can be shown and then handled in
     * onOptionsItemSelected.
     */
    private Toolbar toolbar;
    /**
     * The Privacy policy text.
     */
    TextView privacyPolicyText;
    /**
     * The Feedback text.
     */
    TextView feedbackText;
    /**
     * The Howto download twitter text.
     */
    TextView howtoDownloadTwitterText;
    /**
     * The Twitter line.
     */
    View twitterLine;
    /**
     * The Remove ad view.
     */
    CommonRemoveAdView removeAdView;


    /**
     * Obtained from ViewModelProviders in onCreate; it supplies the version LiveData shown in
     * versionText and the ad test calls used by the hidden test menu.
     */
    private OptionsViewModel adViewModel;

    /**
     * The Download location layout.
     */
    View downloadLocationLayout;
    /**
     * The Download location text.
     */
    TextView downloadLocationText;

    /**
     * The Download wifi layout.
     */
    View downloadWifiLayout;
    /**
     * The Ad block layout.
     */
    View adBlockLayout;
    /**
     * The Clear cache layout.
     */
    View clearCacheLayout;
    /**
     * The Clear history layout.
     */
    View clearHistoryLayout;
    /**
     * The Clear cookies layout.
     */
    View clearCookiesLayout;
    /**
     * The Search engine layout.
     */
    View searchEngineLayout;
    /**
     * The Save password layout.
     */
    View savePasswordLayout;
    /**
     * The Language layout.
     */
    View languageLayout;

    /**
     * The Sync gallery layout.
     */
    View syncGalleryLayout;

    /**
     * The Howto download text.
     */
    TextView howtoDownloadText;
    /**
     * The Wifi switch.
     */
    SwitchCompat wifiSwitch;
    /**
     * The Ad block switch.
     */
    SwitchCompat adBlockSwitch;
    /**
     * The Search engine text.
     */
    TextView searchEngineText;
    /**
     * The Language text.
     */
    TextView languageText;
    /**
     * The Ad block text.
     */
    TextView adBlockText;
    /**
     * The Version text.
     */
    TextView versionText;

    /**
     * The Save password switch.
     */
    SwitchCompat savePasswordSwitch;
    /**
     * The Sync gallery switch.
     */
    SwitchCompat syncGallerySwitch;
    /**
     * The Sync gallery text.
     */
    TextView syncGalleryText;


    /**
     * The Ad layout.
     */
    LinearLayout adLayout;

    /**
     * The Iab life.
     */
    private IabLife iabLife;
    /**
     * The Settings.
     */
    AdPreferences settings;

    /**
     * Counts taps on the version label while test mode is off; once it reaches 9 test mode is
     * switched on and saved, and choosing the close-test-mode item resets it to 0; being an
     * instance field it also starts again at 0 whenever the activity is recreated.
     */
    private int versionClickCount;

    /**
     * The Privacy policy helper.
     */
    AdBase privacyPolicyHelper;

    /**
     * Writes the inverse of the stored flag and then reads the flag back, so the switch always
     * shows what settings now reports rather than a locally computed value.
     */
    private void toggleSavePassword() {
        settings.setSavePassword(!settings.isSavePassword());
        savePasswordSwitch.setChecked(settings.isSavePassword());
    }

    private void toggleSyncGallery() {
        // Flips the sync-to-gallery flag and persists it with save before the UI is redrawn, so
        // the redraw below reads the stored state.
        SettingsStore.getInstance(this).setSyncGallery(!SettingsStore.getInstance(this).isSyncGallery());
        SettingsStore.getInstance(this).save(this);
        // Example: if the flag was true it is now false, so the switch is unchecked and the label
        // shows the off string; onCreate uses the same on/off pairing when it first draws this
        // row.
        if (SettingsStore.getInstance(this).isSyncGallery()) {
            syncGallerySwitch.setChecked(true);
            syncGalleryText.setText(getResources().getString(R.string.on));
        } else {
            syncGallerySwitch.setChecked(false);
            syncGalleryText.setText(getResources().getString(R.string.off));
        }
    }

    /**
     * Maps a search engine index, in the order of the list built in showSearchEngineDialog, to the
     * label shown in the row; indexes outside 0 to 10 fall through the switch and leave the label
     * unchanged.
     */
    private void updateSearchEngineText(int value, boolean shouldShowDialog) {
        switch (value) {
            case 0:
                // Index 0 is the custom URL entry: when the user has just picked it, the input
                // dialog opens and its onInput callback sets the label; during onCreate (flag
                // false) the stored custom URL is shown directly.
                if (shouldShowDialog) {
                    showCustomUrlDialog();
                } else {
                    searchEngineText.setText(getString(R.string.custom_url) + ": " + settings.getCustomUrl());
                }
                break;
            case 1:
                searchEngineText.setText("Google");
                break;
            case 2:
                searchEngineText.setText("Ask");
                break;
            case 3:
                searchEngineText.setText("Bing");
                break;
            case 4:
                searchEngineText.setText("Yahoo");
                break;
            case 5:
                searchEngineText.setText("StartPage");
                break;
            case 6:
                searchEngineText.setText("StartPage (Mobile)");
                break;
            case 7:
                searchEngineText.setText("DuckDuckGo");
                // Labels for indexes 7 to 10 omit the parenthesised notes that the selection
                // dialog shows for the same entries.
                break;
            case 8:
                searchEngineText.setText("DuckDuckGo Lite");
                break;
            case 9:
                searchEngineText.setText("Baidu");
                break;
            case 10:
                searchEngineText.setText("Yandex");
                break;
        }
    }

    /**
     * 查询是否已经购买
     */
    private void queryPurchases(Context context) {
        // 执行查询操作
        BillingManager.getInstance().queryPurchases(context, new ProductListCallback() {
            // Both failure callbacks show the same query-failed toast, so the user cannot tell a
            // query failure from a product error.
            @Override
            public void onFailure(String errInfo) {
                ToastUtils.showToast(context, "查询失败，稍后重试", 1);
            }

            @Override
            public void onProductsLoaded(ArrayList<u2c9_2> productDetailsList) {
                // The returned list is handed straight to consumePurchases, which decides whether
                // anything gets consumed.
                consumePurchases(context, productDetailsList);
            }

            @Override
            public void onProductsError(String error) {
                ToastUtils.showToast(context, "查询失败，稍后重试", 1);
            }
        });

    }

    /**
     * 消耗内购物品
     */
    private void consumePurchases(Context context, ArrayList<u2c9_2> productDetailsList) {
        // Walks the list in order and consumes only the first consumable entry; the break after
        // starting the consume stops the loop, so at most one item is consumed per query.
        for (u2c9_2 productDetails : productDetailsList) {
            if (BillingManager.isConsumable(productDetails)) {
                BillingManager.getInstance().consume(context, productDetails, new SuccessCallback() {
                    @Override
                    public void onWarning(String errorMessage) {
                        ToastUtils.showToast(context, "消耗失败，稍后重试", 1);
                    }

                    @Override
                    public void onSuccess() {
                        // On success the activity closes, the paid state is reset to 0 and saved,
                        // and a ReloadEvent is posted so screens listening on EventBus rebuild
                        // without the paid state.
                        ToastUtils.showToast(context, "清除付费信息成功", 1);
                        finish();
                        SettingsStore.getInstance(PrivateSettingActivity.this).setPaidState(0);
                        SettingsStore.getInstance(PrivateSettingActivity.this).save(PrivateSettingActivity.this);
                        EventBus.getDefault().post(new ReloadEvent());
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils.showToast(context, "初始化失败，稍后重试", 1);
                    }
                });
                break;
            }
        }
    }

    /**
     * Opened only from the version label while test mode is on; its items are the test menu.
     */
    private void showAdTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("切换广告类型测试");
        // The items read: turn off test mode, native card ad, interstitial, banner, OpenAd, and
        // clear paid state.
        String[] items = {"关闭测试模式", "卡片", "插屏", "banner", "OpenAd", "清除付费状态"};
        builder.setItems(items, (dialog, which) -> {
            // Dispatches on the item text rather than its index, so every case label has to match
            // an entry of items exactly or that choice does nothing.
            switch (items[which]) {
                case "卡片":
                    adViewModel.testNativeAd(this, "1.3.3");
                    break;
                case "插屏":
                    adViewModel.testInterstitial(this, "1.3.3");
                    break;
                // Turns test mode off, persists it and zeroes versionClickCount, so nine fresh
                // taps on the version label are needed to turn it on again.
                case "关闭测试模式":
                    SettingsStore.getInstance(PrivateSettingActivity.this).setTestMode(false);
                    SettingsStore.getInstance(PrivateSettingActivity.this).save(PrivateSettingActivity.this);
                    versionClickCount = 0;
                    break;
                case "banner":
                    adViewModel.testBanner(this, "1.3.3");
                    break;
                case "OpenAd":
                    adViewModel.testOpenAd(this, "1.3.3");
                    break;
                // Clearing the paid state first queries existing purchases; the actual reset
                // happens only in consumePurchases after a consume succeeds.
                case "清除付费状态":
                    queryPurchases(this);
                    break;
            }
            // Runs after every choice, including choices that start asynchronous work.
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // The id string doubles as the event label passed to EventLogger; rows that log a fixed
        // string leave it empty.
        String id = "";
        switch (v.getId()) {
            case R.id.rl_language:
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", "click language");
                // The stored language index preselects the current entry in the single-choice
                // list.
                int current = SettingsStore.getInstance(PrivateSettingActivity.this).getLanguageIndex();
                // Any exception while building or showing the dialog, for example from the window
                // lookup, is printed and the click has no visible effect.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrivateSettingActivity.this);
                    builder.setSingleChoiceItems(LocaleHelper.LANGUAGE_NAMES, current, (dialog, which) -> {
                        // Applies the chosen locale and then closes this screen and posts a
                        // ReloadEvent, so screens listening on EventBus can rebuild with the new
                        // language.
                        LocaleHelper.applyLocale(PrivateSettingActivity.this, which);
                        dialog.dismiss();
                        finish();
                        EventBus.getDefault().post(new ReloadEvent());
                    });
                    Dialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_dialog_bg);
                    dialog.show();
                    DialogUtils.setupDialog(PrivateSettingActivity.this, dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.remove_ad_view:
                id = "click remove ad";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                // iabLife is only created when AppUtils.canDownload passed in onCreate, so this
                // null check keeps the purchase launch from running without it.
                if (iabLife != null) {
                    iabLife.launchPurchase(this, "com.downloader.privatebrowser.removeads");
                }
                break;
            case R.id.tv_howto_download:
                Intent it = new Intent(PrivateSettingActivity.this, PrivateTipsActivity.class);
                startActivity(it);
                id = "click how to download";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                break;
            case R.id.rl_download_location:
                // When the storage check returns true the location picker opens at once; the same
                // method is also handed to the helper as a callback.
                if (PermissionHelper.checkAndRequestStorage(this, () -> chooseDownloadLocation())) {
                    chooseDownloadLocation();
                }
                break;
            case R.id.rl_download_wifi:
                id = "click download with wifi only";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                toggleWifiOnly();
                break;
            case R.id.rl_ad_block:
                id = "click ad block";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                toggleAdBlock();
                break;
            case R.id.rl_sync_gallery: {
                id = "click sync to gallery";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                toggleSyncGallery();

                break;
            }
            case R.id.rl_save_password:
                id = "click save password";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                toggleSavePassword();
                break;
            case R.id.rl_clear_cache:
                id = "clear cache";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                clearCache();
                break;
            case R.id.rl_clear_history:
                id = "clear history";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                showClearHistoryDialog();
                break;
            case R.id.rl_clear_cookies:
                id = "clear cookies";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                showClearCookiesDialog();
                break;
            case R.id.rl_search_engine:
                id = "click search engine";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                showSearchEngineDialog();
                break;
            case R.id.tv_privacy_policy:
                id = "click privacy policy";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                // A new AdBase is attached before the policy page opens; onResume releases it and
                // clears the field when the user returns to this screen.
                privacyPolicyHelper = new AdBase();
                privacyPolicyHelper.attach(this);
                PolicyViewer.open(
                        PrivateSettingActivity.this, getString(R.string.ad_privacy_policy), -13072385, "support@contact.example");
                break;
            case R.id.tv_feedback:
                id = "click feedback";
                // A new FeedbackSender is created on each click and used only for this one call.
                FeedbackSender su = new FeedbackSender();
                su.onFeedback(this, 2, "");
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                break;
            case R.id.tv_howto_download_twitter:
                Intent intent = new Intent(PrivateSettingActivity.this, PrivateTwitterActivity.class);
                startActivity(intent);
                id = "click how to download twitter";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                break;
            case R.id.tv_version: {
                id = "click version";
                EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", id);
                // The test mode check runs before the counter is incremented. Example: with test
                // mode off and the count at 0, the ninth tap raises the count to 9 and turns test
                // mode on without opening anything; the tenth tap then opens the test menu.
                if (SettingsStore.getInstance(this).isTestMode()) {
                    showAdTypeDialog();
                } else {
                    versionClickCount++;
                    if (versionClickCount >= 9) {
                        SettingsStore.getInstance(PrivateSettingActivity.this).setTestMode(true);
                        SettingsStore.getInstance(PrivateSettingActivity.this).save(PrivateSettingActivity.this);
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Order matters here: injection has to run before the first read of settings, which is never
     * assigned in this class, and setContentView has to run before any findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.log("SettingActivity onCreate");
        PrivateApp.getAppComponent().inject(this);
        getLifecycle().addObserver(new SettingLife(this));
        // Bound to this activity through ViewModelProviders, so the same view model is returned
        // for this activity's lifetime.
        adViewModel = ViewModelProviders.of(this).get(OptionsViewModel.class);
        setContentView(R.layout.toolbar_settings);

        // initialize ui
        removeAdView = findViewById(R.id.remove_ad_view);
        downloadLocationLayout = findViewById(R.id.rl_download_location);
        downloadLocationText = findViewById(R.id.tv_download_location);
        downloadWifiLayout = findViewById(R.id.rl_download_wifi);
        wifiSwitch = findViewById(R.id.sc_wifi);
        adBlockLayout = findViewById(R.id.rl_ad_block);
        adBlockSwitch = findViewById(R.id.sc_ad_block);
        adBlockText = findViewById(R.id.tv_ad_block);
        savePasswordLayout = findViewById(R.id.rl_save_password);
        savePasswordSwitch = findViewById(R.id.tb_save_password);
        searchEngineLayout = findViewById(R.id.rl_search_engine);
        searchEngineText = findViewById(R.id.tv_search_engine);
        clearCacheLayout = findViewById(R.id.rl_clear_cache);
        clearHistoryLayout = findViewById(R.id.rl_clear_history);
        clearCookiesLayout = findViewById(R.id.rl_clear_cookies);
        languageLayout = findViewById(R.id.rl_language);
        languageText = findViewById(R.id.tv_language);
        syncGalleryLayout = findViewById(R.id.rl_sync_gallery);
        syncGallerySwitch = findViewById(R.id.sc_sync_gallery);
        syncGalleryText = findViewById(R.id.tv_sync_gallery);
        howtoDownloadText = findViewById(R.id.tv_howto_download);
        howtoDownloadTwitterText = findViewById(R.id.tv_howto_download_twitter);
        twitterLine = findViewById(R.id.twitter_line);
        feedbackText = findViewById(R.id.tv_feedback);
        privacyPolicyText = findViewById(R.id.tv_privacy_policy);
        versionText = findViewById(R.id.tv_version);
        adLayout = findViewById(R.id.ad_layout);

        // Purchase support is set up only when AppUtils.canDownload is true; otherwise the
        // remove-ad row gets no click listener and iabLife stays null.
        if (AppUtils.canDownload(this)) {
            removeAdView.setOnClickListener(this);
            iabLife = new IabLife(this, new IabLife.PurchaseListener() {
                @Override
                public void onStatusChanged() {

                }

                @Override
                public void onPurchaseSuccess() {
                    // A purchase or a restore posts ReloadEvent and closes the screen, so
                    // listening screens can refresh their ad state.
                    EventBus.getDefault().post(new ReloadEvent());
                    finish();
                }

                @Override
                public void onPurchaseRestored() {
                    EventBus.getDefault().post(new ReloadEvent());
                    finish();
                }
            });
            // Registered as a lifecycle observer so IabLife is driven by this activity's lifecycle
            // events.
            getLifecycle().addObserver(iabLife);
        }

        // With legacy storage the set-location icon is hidden and the row gets no click listener,
        // so the location can only be changed when this check is false.
        if (StorageHelper.checkLegacyStorage(this)) {
            findViewById(R.id.iv_set_location).setVisibility(View.GONE);
        } else {
            downloadLocationLayout.setOnClickListener(this);
        }
        // The current directory is shown in both cases, whether or not the row can be tapped.
        downloadLocationText.setText(FileUtils.getStoredCacheDirectory(this));

        downloadWifiLayout.setOnClickListener(this);
        // The switch is inverted: it is checked when the wifi-only flag is off, and toggleWifiOnly
        // keeps the same inversion.
        wifiSwitch.setChecked(!SettingsStore.getInstance(this).isWifiOnly());

        adBlockLayout.setOnClickListener(this);
        // settings.isAdBlock is read here, so settings must already have been injected at this
        // point.
        if (settings.isAdBlock()) {
            adBlockSwitch.setChecked(true);
            adBlockText.setText(getResources().getString(R.string.on));
        } else {
            adBlockSwitch.setChecked(false);
            adBlockText.setText(getResources().getString(R.string.off));
        }

        savePasswordLayout.setOnClickListener(this);
        savePasswordSwitch.setChecked(settings.isSavePassword());

        clearCacheLayout.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        clearCookiesLayout.setOnClickListener(this);
        // display search engine
        updateSearchEngineText(settings.getSearchEngine(), false);
        searchEngineLayout.setOnClickListener(this);

        languageLayout.setOnClickListener(this);
        languageText.setText(LocaleHelper.getFolderName(this));

        // display sync gallery
        syncGalleryLayout.setOnClickListener(this);
        if (SettingsStore.getInstance(this).isSyncGallery()) {
            syncGallerySwitch.setChecked(true);
            syncGalleryText.setText(getResources().getString(R.string.on));
        } else {
            syncGallerySwitch.setChecked(false);
            syncGalleryText.setText(getResources().getString(R.string.off));
        }
        // howTo download
        howtoDownloadText.setOnClickListener(this);

        howtoDownloadTwitterText.setOnClickListener(this);
        // The second how-to row and its divider line are hidden or shown together, so the list
        // keeps consistent separators.
        if (WebJsBridge.isTwitterHidden()) {
            howtoDownloadTwitterText.setVisibility(View.GONE);
            twitterLine.setVisibility(View.GONE);
        } else {
            howtoDownloadTwitterText.setVisibility(View.VISIBLE);
            twitterLine.setVisibility(View.VISIBLE);
        }

        // feedback
        feedbackText.setOnClickListener(this);

        // privacy policy
        privacyPolicyText.setOnClickListener(this);

        // Ignores null views and empty strings, so the layout's default version text stays in
        // place until a non-empty value arrives.
        adViewModel.getVersion().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String version) {
                if (versionText != null && !TextUtils.isEmpty(version)) {
                    versionText.setText(version);
                }
            }
        });
        // Starts loading the version that the observer above displays when the LiveData changes.
        adViewModel.loadVersion("1.3.3");

        versionText.setOnClickListener(this);

        // The banner is first placed in adLayout and then loaded, both through the activity that
        // CommonAdActivity.getActivity returns.
        DrawerBanner.getInstance().showIn(CommonAdActivity.getActivity(PrivateSettingActivity.this), adLayout);
        DrawerBanner.getInstance().loadAd(CommonAdActivity.getActivity(this));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); // 设置 Toolbar 作为 Activity 的 ActionBar
        // 显示返回标志
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On a fresh start the splash activity is opened; only otherwise does the update check
        // run, and it runs with a null completion listener.
        if (AdNavigator.getInstance().isFresh(this)) {
            AdNavigator.getInstance().openActivity(this, NativeSplashActivity.class);
        } else {
            UpdatePrompter.getInstance().checkUpdate((Activity) this, (CompletionListener) null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the banner container as the activity is destroyed; any exception is printed
            // and ignored.
            adLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On event main thread.
     *
     * @param counter the counter
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Counter counter) {
        // Only a count of exactly 2 re-attaches the banner to adLayout; every other count is
        // ignored.
        if (counter.count == 2) {
            DrawerBanner.getInstance().showIn(CommonAdActivity.getActivity(PrivateSettingActivity.this), adLayout);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow enabled in onCreate behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Releases the helper created by the privacy policy click, then nulls the field so a later
        // resume does not release it again.
        if (privacyPolicyHelper != null) {
            privacyPolicyHelper.release();
            privacyPolicyHelper = null;
        }
    }

    /**
     * Choose download location.
     */
    public void chooseDownloadLocation() {
        EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", "click download location");
        // Example: internal storage plus an SD card gives two paths, so the storage chooser opens
        // with the full list in the allPath extra; a single path goes to the plain path picker.
        // Both start with request code 108, which onActivityResult checks.
        ArrayList<String> allPaths = ExternalStorage.getExternalStoragePaths(this);
        if (allPaths.size() > 1) {
            Intent intent = new Intent(PrivateSettingActivity.this, PrivateStorageActivity.class);
            EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", "has sd card");
            intent.putStringArrayListExtra("allPath", allPaths);
            startActivityForResult(intent, 108);
        } else {
            Intent intent = new Intent(PrivateSettingActivity.this, PrivateSelectPathActivity.class);
            EventLogger.recordWithSampling(PrivateSettingActivity.this, "setting activity", "no sd card");
            startActivityForResult(intent, 108);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 108 with RESULT_OK is handled; the new path is read back from SettingsStore
        // instead of the result Intent, so the picker screen must have saved it before returning.
        if (requestCode == 108 && resultCode == RESULT_OK) {
            String folderPath = SettingsStore.getInstance(PrivateSettingActivity.this).getDownloadPath();
            downloadLocationText.setText(folderPath);
        }
    }

    /**
     * Toggle wifi only.
     */
    private void toggleWifiOnly() {
        // Flips and saves the flag, redraws the inverted switch from the saved value, then posts
        // WifiSettingChangedEvent so EventBus listeners see the new setting.
        SettingsStore.getInstance(PrivateSettingActivity.this).setWifiOnly(!SettingsStore.getInstance(PrivateSettingActivity.this).isWifiOnly());
        SettingsStore.getInstance(PrivateSettingActivity.this).save(PrivateSettingActivity.this);
        wifiSwitch.setChecked(!SettingsStore.getInstance(PrivateSettingActivity.this).isWifiOnly());
        EventBus.getDefault().post(new WifiSettingChangedEvent());
        PromoChecker.check(this);
    }

    /**
     * Toggle ad block.
     */
    private void toggleAdBlock() {
        // The new ad block value is read back from settings both to redraw the row and to update
        // the blocker.
        settings.setAdBlock(!settings.isAdBlock());
        if (settings.isAdBlock()) {
            adBlockSwitch.setChecked(true);
            adBlockText.setText(getResources().getString(R.string.on));
        } else {
            adBlockSwitch.setChecked(false);
            adBlockText.setText(getResources().getString(R.string.off));
        }
        // The static blocker held by PrivateWebViewClient can be null, so the change reaches a
        // live blocker only when one exists; otherwise only the stored setting changes.
        HostBlocker adBlocker = PrivateWebViewClient.adBlocker;
        if (adBlocker != null) {
            adBlocker.setEnabled(settings.isAdBlock());
        }
    }

    /**
     * Clear cache.
     */
    private void clearCache() {
        // A short-lived WebView is created only to call clearCache(true), which empties the
        // app-wide WebView cache including disk files, and it is destroyed straight after.
        WebView webView = new WebView(PrivateSettingActivity.this);
        webView.clearCache(true);
        webView.destroy();
        UrlUtils.showToast(PrivateSettingActivity.this, R.string.message_cache_cleared);
    }

    /**
     * Show search engine dialog.
     */
    private void showSearchEngineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PrivateSettingActivity.this);
        builder.setTitle(getResources().getString(R.string.title_search_engine));

        // The order of this array defines the index stored by setSearchEngine and decoded by
        // updateSearchEngineText, so both must change together.
        builder.setSingleChoiceItems(new CharSequence[]{getResources().getString(R.string.custom_url),
                        "Google",
                        "Ask",
                        "Bing",
                        "Yahoo",
                        "StartPage",
                        "StartPage (Mobile)",
                        "DuckDuckGo (Privacy)",
                        "DuckDuckGo Lite (Privacy)",
                        "Baidu (Chinese)",
                        "Yandex (Russian)"},
                settings.getSearchEngine(), (dialog, which) -> {
                    // The choice is stored as soon as an item is tapped; the OK button has a null
                    // listener and only closes the dialog.
                    settings.setSearchEngine(which);
                    updateSearchEngineText(which, true);
                });
        builder.setPositiveButton(R.string.action_ok, null);

        Dialog dialog = builder.create();
        // Setting the rounded background is wrapped so that a failure there still lets the dialog
        // show.
        try {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_dialog_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        DialogUtils.setupDialog(PrivateSettingActivity.this, dialog);
    }

    /**
     * Show custom url dialog.
     */
    private void showCustomUrlDialog() {
        // The input is prefilled with the stored custom URL; onInput stores the new text and
        // updates the row label to match.
        DialogUtils.showInputDialog(PrivateSettingActivity.this, R.string.custom_url,
                R.string.custom_url, settings.getCustomUrl(), R.string.action_ok,
                new DialogUtils.InputListener() {

                    @Override
                    public void onInput(String text) {
                        settings.setCustomUrl(text);
                        searchEngineText.setText(getString(R.string.custom_url) + ": " + text);
                    }

                });
    }

    /**
     * Show clear history dialog.
     */
    private void showClearHistoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PrivateSettingActivity.this);
        builder.setTitle(getResources().getString(R.string.title_clear_history));
        builder.setMessage(getResources().getString(R.string.dialog_history));
        // Only the yes button starts the work; no just closes the dialog.
        builder.setPositiveButton(getResources().getString(R.string.action_yes), (dialog, whichButton) -> {
            Completable clearHistoryTask = createClearHistoryTask();
            // History is cleared on the io scheduler and the completion action runs on the main
            // thread, which is where the toast and HistoryClearedEvent are issued.
            clearHistoryTask = clearHistoryTask.subscribeOn(Schedulers.io());
            clearHistoryTask = clearHistoryTask.observeOn(AndroidSchedulers.mainThread());
            clearHistoryTask.subscribe(new Action0() {
                @Override
                public void call() {
                    UrlUtils.showToast(PrivateSettingActivity.this, R.string.message_clear_history);
                    EventBus.getDefault().post(new HistoryClearedEvent());
                }
            });
        });
        builder.setNegativeButton(getResources().getString(R.string.action_no), null);

        Dialog dialog = builder.create();
        try {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_dialog_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        DialogUtils.setupDialog(PrivateSettingActivity.this, dialog);
    }

    /**
     * Completable.fromAction is lazy, so nothing is cleared until the dialog's yes handler
     * subscribes.
     */
    private Completable createClearHistoryTask() {
        // Simple task that passes the activity to the cleaner
        return Completable.fromAction(() -> WebDataCleaner.clearHistory(PrivateSettingActivity.this));
    }

    /**
     * Show clear cookies dialog.
     */
    private void showClearCookiesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PrivateSettingActivity.this);
        builder.setTitle(getResources().getString(R.string.title_clear_cookies));
        builder.setMessage(getResources().getString(R.string.dialog_cookies));
        // Works like the clear-history dialog: the cleaning runs on the io scheduler and the toast
        // on the main thread, but no event is posted afterwards.
        builder.setPositiveButton(getResources().getString(R.string.action_yes), (dialog, whichButton) -> {
            Completable clearCookiesTask = createClearCookiesTask();
            clearCookiesTask = clearCookiesTask.subscribeOn(Schedulers.io());
            clearCookiesTask = clearCookiesTask.observeOn(AndroidSchedulers.mainThread());
            clearCookiesTask.subscribe(new Action0() {
                @Override
                public void call() {
                    UrlUtils.showToast(PrivateSettingActivity.this, R.string.message_cookies_cleared);
                }
            });
        });
        builder.setNegativeButton(getResources().getString(R.string.action_no), null);

        Dialog dialog = builder.create();
        try {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_dialog_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        DialogUtils.setupDialog(PrivateSettingActivity.this, dialog);
    }

    /**
     * Deferred like createClearHistoryTask: the cookies are only cleared once the yes handler
     * subscribes.
     */
    private Completable createClearCookiesTask() {
        // Simple task that passes the activity to the cleaner
        return Completable.fromAction(() -> WebDataCleaner.clearCookies(PrivateSettingActivity.this));
    }


}
