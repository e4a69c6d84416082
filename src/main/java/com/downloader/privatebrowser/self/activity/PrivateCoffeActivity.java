/*
 * Hosts an ad screen in a frame: onCreate inflates the layout and loadFunnyAd calls
 * DownloadUtils.setFullScreen with false, then builds a FunnyAdLoader. The loader's onLoadAd
 * callback adds the native-ad batch from buildAdView, whose loaded view is attached back to that
 * loader. The activity finishes when the ad fails or closes, on Back, or on turning to landscape.
 * Back and onDestroy release the loader and call setFullScreen with true.
 */
package com.downloader.privatebrowser.self.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.privatebrowser.R;

import java.util.List;

import app.mediation.ads.listener.BannerListener;
import app.mediation.ads.AdError;
import app.ads.config.ErrorReporter;
import core.ads.funny.slot.AdSlot;
import app.mediation.request.AdBatch;

import core.ads.funny.FunnyAdLoader;
import app.ads.loader.AdLoader;

import app.ads.config.SettingsStore;
import app.ads.config.DownloadUtils;
import app.ads.config.HostBlocker;

public class PrivateCoffeActivity extends AppCompatActivity {

    /**
     * Set by loadFunnyAd and nulled after release, so the Back handler and onDestroy both check it
     * and release it at most once.
     */
    private FunnyAdLoader adLoader;
    private FrameLayout adContainer;

    /**
     * The loaded ad view is attached only while a loader exists, so a load that ends after release
     * is dropped. A shown ad calls HostBlocker.pauseBlocking, and failures are only logged.
     */
    private AdBatch buildAdView() {
        AdBatch view = new AdBatch(new BannerListener() {
            @Override
            public void onAdShown(Context context) {
                HostBlocker.pauseBlocking();
            }

            @Override
            public void onAdLoaded(Context context, View view) {
                if (adLoader != null) {
                    adLoader.attachView(view);
                }
            }

            @Override
            public void onAdFailed(Context context, AdError error) {
                Log.e("ad_log", error.toString());
            }
        });
        // With ads disabled in SettingsStore, an empty unit id is passed instead of the configured
        // one.
        view.addAll(AdLoader.loadNativeAds(this, SettingsStore.getInstance(this).isAdEnabled() ? SettingsStore.getInstance(this).getAdUnitId() : ""));
        return view;

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Turning to landscape closes the screen; other configuration changes only reach the base
        // class.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_ad);
        adContainer = (FrameLayout) findViewById(R.id.ly_funny_ad);
        loadFunnyAd();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadUtils.setFullScreen(this, true);
        // Covers exits other than Back; after Back the field is already null and no second release
        // happens.
        if (adLoader != null) {
            adLoader.release(this);
            adLoader = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back releases the loader and finishes here, and the key event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adLoader != null) {
                DownloadUtils.setFullScreen(this, true);
                adLoader.release(this);
                adLoader = null;

            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void loadFunnyAd() {
        try {
            DownloadUtils.setFullScreen(this, false);
            adLoader = new FunnyAdLoader(this, new FunnyAdLoader.Callbacks() {

                // No preset slots: getAdList returns null, so ads arrive only through onLoadAd,
                // with a 30000 ms (30 s) timeout.
                @Override
                public List<AdSlot> getAdList() {
                    return null;
                }

                @Override
                public int getTimeoutMs() {
                    return 30000;
                }

                @Override
                public void onLoadAd(FunnyAdLoader.Session session) {
                    session.addAd(buildAdView());
                }

                @Override
                public void onAdReady(FunnyAdLoader.Session session) {

                }
            });
            adLoader.setListener(new FunnyAdLoader.Listener() {
                @Override
                public void onAdFailed() {
                    finish();
                }

                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            // Shows the ad in the frame found in onCreate; any exception while building or showing
            // is reported instead of finishing the activity.
            adLoader.show(adContainer, true);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(this,e);
        }
    }
}
