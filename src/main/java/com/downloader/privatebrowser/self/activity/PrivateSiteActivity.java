/*
 * Shows a grid of site entries. A tap either opens the entry's footer URL through PermissionSource
 * or, for a disabled entry, posts that footer as a TextHolder event after a delay, and then closes
 * the page. loadSites fills the shared sites list before the adapter is built in onCreate, so a
 * grid position maps straight to an index in that list. Each tap also records a sampled analytics
 * event with the entry's title.
 */
package com.downloader.privatebrowser.self.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.downloader.privatebrowser.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import app.gallery.grid.VideoSiteAdapter;
import app.download.dialogs.PermissionSource;
import app.ads.config.ErrorReporter;

import app.model2.TextHolder;
import app.data.model.DisplayState;
import app.ads.config.SettingsStore;
import app.ads.config.EventLogger;
import app.ads.config.LocaleHelper;
import app.ads.config.VideoSiteProvider;

public class PrivateSiteActivity extends AppCompatActivity {

    /**
     * Both the adapter and the click handler use this list, and the handler indexes it by grid
     * position, so it must not be reordered or changed once the adapter is set.
     */
    ArrayList<DisplayState> sites = new ArrayList<>();

    /**
     * Appends five single entries in a fixed order, then any mirror entries. A null entry is
     * skipped, and a null or empty mirror list adds nothing. The list is never cleared, so a
     * second call would append duplicates.
     */
    private void loadSites() {
        DisplayState facebook = VideoSiteProvider.createFacebook(this);
        if (null != facebook) {
            sites.add(facebook);
        }
        DisplayState instagram = VideoSiteProvider.createInstagram(this);
        if (null != instagram) {
            sites.add(instagram);
        }
        DisplayState vimeo = VideoSiteProvider.createVimeo(this);
        if (null != vimeo) {
            sites.add(vimeo);
        }
        DisplayState dailyMotion = VideoSiteProvider.createDailymotion(this);
        if (null != dailyMotion) {
            sites.add(dailyMotion);
        }
        DisplayState tubidy = VideoSiteProvider.createTubidy(this);
        if (null != tubidy) {
            sites.add(tubidy);
        }

        ArrayList<DisplayState> states = VideoSiteProvider.createYoutubeMirror(this);
        if (null != states && states.size() > 0) {
            sites.addAll(states);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyLocale(this, SettingsStore.getInstance(this).getLocale());
        setContentView(R.layout.activity_video_site);
        // Must run before the adapter is created below, because the adapter is given this same
        // list.
        loadSites();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here only because setSupportActionBar ran just above.
        getSupportActionBar().setTitle(getString(R.string.recommended_sites).toUpperCase());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView gridView = (GridView) findViewById(R.id.grid_view);
        VideoSiteAdapter adapter = new VideoSiteAdapter(this, sites);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final DisplayState site = sites.get(i);
                // Enabled entries open at once. Disabled ones are posted to the default EventBus
                // 800 ms later on this thread's Handler, so the post comes after the finish() call
                // below.
                if (site.isEnabled()) {
                    PermissionSource.getInstance().openUrl(PrivateSiteActivity.this, site.getFooter());
                } else {
                    // Any failure while creating the Handler or posting is reported and printed,
                    // and the tap still finishes the page.
                    try {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new TextHolder(site.getFooter()));
                            }
                        }, 800);
                    } catch (Exception e) {
                        ErrorReporter.getInstance().report(PrivateSiteActivity.this, e);
                        e.printStackTrace();
                    }
                }

                EventLogger.recordWithSampling(
                        PrivateSiteActivity.this, "video site touch item", site.getTitle());
                // Runs for every tap, whichever branch was taken.
                finish();
            }
        });

        EventLogger.recordEvent(this, "video site page");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the page, and the call still falls through to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
