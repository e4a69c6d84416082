package com.downloader.privatebrowser.self.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.GridView;

import com.downloader.privatebrowser.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.data.model.DisplayState;
import app.model2.TextHolder;

@RunWith(RobolectricTestRunner.class)
public class PrivateSiteActivityTest {
    private final List<String> opened = new ArrayList<>();

    @Subscribe
    public void onOpen(TextHolder holder) {
        opened.add(holder.getText());
    }

    @Test
    public void aTappedSiteIsHandedToTheBrowserAndTheGridCloses() {
        PrivateSiteActivity activity = Robolectric.buildActivity(PrivateSiteActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(5, grid.getAdapter().getCount());
        DisplayState first = activity.sites.get(0);

        EventBus.getDefault().register(this);
        try {
            grid.performItemClick(null, 0, 0);
            assertTrue(activity.isFinishing());
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The sites' links are hidden strings, so the link handed on is the one the shortcut holds
        assertEquals(1, opened.size());
        assertEquals(first.getFooter(), opened.get(0));
    }
}
