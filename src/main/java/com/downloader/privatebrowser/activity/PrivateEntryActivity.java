/*
 * Acts as the splash entry point, delegating the timed hand-off to PrivateMainActivity to
 * CommonSplashActivity with a default delay of 33. onCreate first checks the result of ZoeUtils.ˑ;
 * if it is false it logs a sampled event and returns before any layout is set, also skipping the
 * open-count update at the end. Otherwise it applies the stored locale, goes full screen, and
 * picks one of four paths from RemoteConfig.isFlagG, the stored accept state and the last shown
 * time: scheduleLaunch, waiting for splash ads, a welcome screen with consent, or a launch after
 * one second.
 */
package com.downloader.privatebrowser.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.ZoeUtils;
import android.supprot.design.widgit.activity.CommonSplashActivity;

import com.downloader.privatebrowser.R;

import java.util.ArrayList;

import lib.ads.policy.PolicyViewer;
import app.ads.loader.AdLoader;
import app.mediation.ads.AdItem;
import app.ads.base.UpdatePrompter;
import app.ads.config.RemoteConfig;
import app.ads.config.EventLogger;
import app.ads.config.SettingsStore;
import app.ads.config.AppUtils;
import app.ads.config.LinkOpener;
import app.ads.config.LocaleHelper;

public class PrivateEntryActivity extends CommonSplashActivity {

    /**
     * Holds the inflated welcome stub; it is checked before inflating because a ViewStub can be
     * inflated only once.
     */
    private View welcomeView;

    @Override
    public Class getMainClass() {
        return PrivateMainActivity.class;
    }

    @Override
    public int getDefaultDelay() {
        // Default delay handed to CommonSplashActivity's launch logic.
        return 33;
    }

    private void showLoading() {
        View loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loadSoSuccess = ZoeUtils.ˑ(this, "https://play.google.com/store/apps/details?id=com.downloader.privatebrowser");
        if (!loadSoSuccess) {
            EventLogger.recordWithSampling(this, "main page", "load so failed");
            return;
        }
        LocaleHelper.applyLocale(this, SettingsStore.getInstance(this).getLocaleIndex());
        // full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.applyDisplayCutout(this);
        // The layout is set only after requestWindowFeature and the fullscreen flags, since
        // requestWindowFeature fails once content has been added.
        setContentView(R.layout.activity_splash);
        final int timeout = RemoteConfig.getTimeoutByFormat(PrivateEntryActivity.this);
        // When isFlagG is false, no consent or ad handling runs here and launching goes straight
        // through scheduleLaunch.
        if (!RemoteConfig.isFlagG(PrivateEntryActivity.this)) {
            scheduleLaunch();
        } else if (SettingsStore.getInstance(PrivateEntryActivity.this).getAcceptState() == 0) {
            // not accept
            long lastShowTime = SettingsStore.getInstance(PrivateEntryActivity.this).getLastShownTime();
            // A positive last shown time means this path has run before, so the saved text, or an
            // empty string when none is stored, feeds the splash ad list and the activity waits
            // for ads right away.
            if (lastShowTime > 0) {
                String savedSplashAd = SettingsStore.getInstance(PrivateEntryActivity.this).hasSavedText() ? SettingsStore.getInstance(PrivateEntryActivity.this).getSavedText() : "";
                ArrayList<AdItem> splashAdItems = AdLoader.loadSplashAds(PrivateEntryActivity.this, savedSplashAd, RemoteConfig.isFlagAb(PrivateEntryActivity.this));
                waitForAd(timeout, splashAdItems);
                showLoading();
            } else {
                final ArrayList<AdItem> splashAdItems = AdLoader.loadSplashAds(PrivateEntryActivity.this, LinkOpener.getContact(PrivateEntryActivity.this, 2), RemoteConfig.isFlagAb(PrivateEntryActivity.this));
                // The launcher icon stays hidden while the welcome view covers the screen and is
                // shown again once the user accepts.
                final View icView = findViewById(R.id.iv_luncher);
                icView.setVisibility(View.INVISIBLE);
                ViewStub stubWelcome = (ViewStub) findViewById(R.id.stub_welcome);
                if (welcomeView == null) {
                    welcomeView = stubWelcome.inflate();
                }
                TextView tvWelcome = welcomeView.findViewById(R.id.tv_welcome_to);
                // The format argument is an empty string, so only the resource's fixed text
                // appears.
                tvWelcome.setText(getString(R.string.welcome_to_baby_tracker, ""));
                welcomeView.findViewById(R.id.tv_accept_continue).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting hides the welcome view and starts the same ad wait as the
                        // other branch, passing true as the extra flag.
                        if (welcomeView != null) {
                            welcomeView.setVisibility(View.GONE);
                        }
                        waitForAd(timeout, splashAdItems, true);
                        icView.setVisibility(View.VISIBLE);
                        showLoading();
                    }
                });
                TextView acceptPrivacyPolicy = (TextView) welcomeView.findViewById(R.id.tv_accept_privacy);
                // The policy link text is wrapped in bold and underline tags and rendered through
                // Html.fromHtml.
                acceptPrivacyPolicy.setText(Html.fromHtml(getString(R.string.privacy_policy_tip, "<b><u>" + getString(R.string.ad_privacy_policy) + "</u></b>")));
                acceptPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PolicyViewer.open(PrivateEntryActivity.this, getString(R.string.ad_privacy_policy), -13072385, "support@mail.example");
                    }
                });
                // Runs while the welcome view is still showing, handing over the same splash ad
                // list the accept button will wait on.
                UpdatePrompter.getInstance().checkAndShow(PrivateEntryActivity.this, splashAdItems);
            }
        } else {
            // Any nonzero accept state skips ads and launches after 1000 ms.
            launchAfter(1000L);
        }
        // Only a count of zero is raised, to 1, and saved at once, so this block runs only on the
        // first create that gets this far.
        if (SettingsStore.getInstance(PrivateEntryActivity.this).getOpenCount() == 0) {
            SettingsStore.getInstance(PrivateEntryActivity.this).setOpenCount(1);
            SettingsStore.getInstance(PrivateEntryActivity.this).save(PrivateEntryActivity.this);
        }
    }
}
