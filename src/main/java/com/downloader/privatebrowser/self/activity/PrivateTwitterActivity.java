/*
 * Same pager screen as the tips page, but with three TwitterHelpFragment pages and no update check
 * on close. Only leaving with back records a sampled close event, so closes through other paths
 * are not logged.
 */
package com.downloader.privatebrowser.self.activity;

import android.os.Bundle;
import android.supprot.design.widgit.view.MyViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.privatebrowser.R;

import java.util.ArrayList;

import app.folder.TwitterHelpFragment;
import app.gallery.grid.PagerItemsAdapter;

import app.ads.config.SettingsStore;
import app.ads.config.EventLogger;
import app.ads.config.LocaleHelper;

import androidx.fragment.app.Fragment;

public class PrivateTwitterActivity extends AppCompatActivity {
    public MyViewPager viewPager;

    @Override
    public void onBackPressed() {
        // Logged after super.onBackPressed, so the event is still recorded while the activity is
        // finishing.
        super.onBackPressed();
        EventLogger.recordWithSampling(this, "twitter guide", "直接关闭");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        LocaleHelper.applyLocale(this, SettingsStore.getInstance(this).getLocale());


        viewPager = (MyViewPager) findViewById(R.id.viewpager);

        // Three pages, and the index given to newInstance and setPagerPosition equals each page's
        // list position.
        ArrayList<Fragment> championDatas = new ArrayList<>();

        TwitterHelpFragment helpFragment = TwitterHelpFragment.newInstance(0);
        helpFragment.setPagerPosition(0, viewPager);
        championDatas.add(helpFragment);

        helpFragment = TwitterHelpFragment.newInstance(1);
        helpFragment.setPagerPosition(1, viewPager);
        championDatas.add(helpFragment);

        helpFragment = TwitterHelpFragment.newInstance(2);
        helpFragment.setPagerPosition(2, viewPager);
        championDatas.add(helpFragment);

        PagerItemsAdapter pagerItemsAdapter = new PagerItemsAdapter(getSupportFragmentManager(), championDatas);
        viewPager.setAdapter(pagerItemsAdapter);
        viewPager.setEnableScroll(true);
        // With three pages and a limit of two, every page stays alive from any position.
        viewPager.setOffscreenPageLimit(2);


    }

}
