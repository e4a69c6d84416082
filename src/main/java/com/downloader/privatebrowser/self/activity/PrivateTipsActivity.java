/*
 * Hosts four TipsFragment pages in a swipeable pager and may show an update check before really
 * closing. finish is overridden so every close goes through UpdatePrompter. The real super.finish
 * runs at once when the prompter is not ready, or later from its listener. Each page is given its
 * own index and the shared pager.
 */
package com.downloader.privatebrowser.self.activity;

import android.os.Bundle;
import android.supprot.design.widgit.view.MyViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.privatebrowser.R;

import java.util.ArrayList;

import app.gallery.grid.PagerItemsAdapter;
import lib.browser.feature.ui.fragment.TipsFragment;

import app.ads.base.UpdatePrompter;
import app.dialog.callback.CompletionListener;
import app.ads.config.SettingsStore;
import app.ads.config.EventLogger;
import app.ads.config.LocaleHelper;

import androidx.fragment.app.Fragment;

public class PrivateTipsActivity extends AppCompatActivity {

    public MyViewPager viewPager;

    /**
     * When the prompter is ready, closing is deferred to the listener: onComplete always finishes,
     * while onResult finishes only on false, so a true result keeps the activity open. The sampled
     * close event is recorded immediately in both branches, before any deferred finish.
     */
    @Override
    public void finish() {
        if (UpdatePrompter.getInstance().isReady(this)) {
            UpdatePrompter.getInstance().checkUpdate(this, new CompletionListener() {
                @Override
                public void onComplete() {
                    PrivateTipsActivity.super.finish();
                }

                @Override
                public void onResult(boolean result) {
                    if (!result) {
                        PrivateTipsActivity.super.finish();
                    }
                }
            });
        } else {
            super.finish();
        }

        EventLogger.recordWithSampling(this, "guide", "直接关闭");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyLocale(this, SettingsStore.getInstance(this).getLocale());
        setContentView(R.layout.activity_help);

        viewPager = (MyViewPager) findViewById(R.id.viewpager);

        // The order of this list is the pager's page order, and the index passed to newInstance
        // and setPagerPosition matches each page's position.
        ArrayList<Fragment> championDatas = new ArrayList<>();
        TipsFragment helpFragment = TipsFragment.newInstance(0);
        helpFragment.setPagerPosition(0, viewPager);
        championDatas.add(helpFragment);

        helpFragment = TipsFragment.newInstance(1);
        helpFragment.setPagerPosition(1, viewPager);
        championDatas.add(helpFragment);

        helpFragment = TipsFragment.newInstance(2);
        helpFragment.setPagerPosition(2, viewPager);
        championDatas.add(helpFragment);

        helpFragment = TipsFragment.newInstance(3);
        helpFragment.setPagerPosition(3, viewPager);
        championDatas.add(helpFragment);

        PagerItemsAdapter pagerItemsAdapter = new PagerItemsAdapter(getSupportFragmentManager(), championDatas);
        viewPager.setAdapter(pagerItemsAdapter);
        viewPager.setEnableScroll(true);
        // Keeps pages within two of the current one alive. With four pages, from page 0 only page
        // 3 is dropped, and from page 1 none are.
        viewPager.setOffscreenPageLimit(2);

    }

}
