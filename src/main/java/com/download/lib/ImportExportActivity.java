/*
 * Builds a three-tab file screen. It scans the device once, splits the results by FileInfo type
 * into video, image and audio lists, and hands each list to its own FilesFragment in a ViewPager
 * linked to a TabLayout. It then flags one fragment active, opens on the first non-empty tab, and
 * attaches a page listener that receives all three fragments. Each creation may raise a stored
 * entry counter, depending on the ad setting. onDestroy releases shared task, ad and helper state.
 */
package com.download.lib;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.download.lib.Obj.AppPreferences;
import com.download.lib.Obj.FileInfo;
import com.download.lib.ad.AdManager;
import com.download.lib.ad.FullScreenAdChecker;
import com.download.lib.adapter.FragmentAdapter;
import com.download.lib.fragment.FilesFragment;
import com.download.lib.utils.ActivityHelper;
import com.download.lib.utils.FileScanner;
import com.download.lib.utils.PageTracker2;
import com.download.lib.utils.TaskManager;

import java.util.ArrayList;

public class ImportExportActivity extends BaseActivity {

    /**
     * Public so FilesFragment can retitle it when switching between browsing and export mode.
     */
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_download_list);
        PageTracker2.trackPage(this, "Import Export Page");

        TabLayout tabLayout = (TabLayout) findViewById(IdRes.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(IdRes.view_pager);
        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(getString(StringRes.lib_files));
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.lib_color_toolbar_title));
        setSupportActionBar(toolbar);
        // One scan feeds every tab; the fragments get sublists of this result rather than scanning
        // on their own.
        ArrayList<FileInfo> fileInfos = new FileScanner().scan(this);
        ArrayList<FileInfo> videos = new ArrayList<>();
        ArrayList<FileInfo> images = new ArrayList<>();
        ArrayList<FileInfo> audios = new ArrayList<>();
        // Type codes 0, 1 and 2 go to audio, video and image; any other code hits the default
        // branch and is dropped, so such a file appears in no tab.
        for (FileInfo f : fileInfos) {
            switch (f.getType()) {
                case 0:
                    audios.add(f);
                    break;
                case 1:
                    videos.add(f);
                    break;
                case 2:
                    images.add(f);
                    break;
                default:
                    break;

            }
        }

        // Each fragment gets the type code it imports and labels by. setItems sorts the given list
        // in place, so videos, images and audios are reordered here as well.
        FilesFragment videoFragment = FilesFragment.newInstance(1);
        videoFragment.setItems(videos, 1);
        FilesFragment imageFragment = FilesFragment.newInstance(2);
        imageFragment.setItems(images, 2);
        FilesFragment audioFragment = FilesFragment.newInstance(0);
        audioFragment.setItems(audios, 0);

        // Page order is video, image, audio, so page indexes 0, 1, 2 correspond to type codes 1,
        // 2, 0. Titles must be added in this same order to label the right pages.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(videoFragment);
        fragments.add(imageFragment);
        fragments.add(audioFragment);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(StringRes.lib_video));
        titles.add(getString(StringRes.lib_image));
        titles.add(getString(StringRes.lib_audio));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // A limit equal to the page count, here 3, keeps every fragment attached while the user
        // swipes, instead of destroying the ones off screen.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Opens on the first non-empty tab in page order and flags only that fragment active,
        // since updateAdView does nothing in inactive fragments. For example, videos 0, images 0
        // and audios 4 selects page 2; with all three empty, the video page is chosen.
        if (videos.size() == 0) {
            if (images.size() == 0) {
                if (audios.size() == 0) {
                    videoFragment.active = true;
                    viewPager.setCurrentItem(0);
                } else {
                    audioFragment.active = true;
                    viewPager.setCurrentItem(2);
                }
            } else {
                imageFragment.active = true;
                viewPager.setCurrentItem(1);
            }
        } else {
            videoFragment.active = true;
            viewPager.setCurrentItem(0);
        }

        a.a.a.c.a_2.a().a(this, "Import export onCreate");
        a.a.a.c.a_2.a().a(this, a.a.a.c.a_2.a().b(this));

        // The listener receives the fragments in page order, video first.
        viewPager.addOnPageChangeListener(new PagerPageListener(this, videoFragment, imageFragment, audioFragment));
        // With ads enabled, the counter rises only when tryShow returns true. With ads disabled,
        // it rises on every creation. Either way the new value is saved at once.
        if (AppPreferences.getInstance(this).isAdEnabled()) {
            if (FullScreenAdChecker.tryShow(this, "进入保险箱全屏广告")) {
                AppPreferences.getInstance(this).setVaultEntryCount(AppPreferences.getInstance(this).getVaultEntryCount() + 1);
                AppPreferences.getInstance(this).save(this);
            }
        } else {
            AppPreferences.getInstance(this).setVaultEntryCount(AppPreferences.getInstance(this).getVaultEntryCount() + 1);
            AppPreferences.getInstance(this).save(this);
        }
    }

    @Override
    public void onDestroy() {
        // Clears process-wide singletons used by this screen after the base teardown has run.
        super.onDestroy();
        TaskManager.getInstance().clear();
        AdManager.getInstance().release(this);
        ActivityHelper.cleanUp(this);
    }
}
