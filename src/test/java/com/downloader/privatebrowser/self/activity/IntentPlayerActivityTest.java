/*
 * Checks that IntentPlayerActivity, created from a view intent that carries a video file URI,
 * starts PlayerActivity with a play list of that single file. The test only calls create(), so the
 * hand-off has to happen during onCreate, and the started intent is read back from the activity's
 * shadow.
 */
package com.downloader.privatebrowser.self.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.view.menu.VideoPlayListBean;

import com.facebook.ads.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IntentPlayerActivityTest {
    @Test
    public void aViewIntentForAVideoFileReachesThePlayerWithThatFile() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Movies/clip.mp4"), "video/mp4");
        IntentPlayerActivity activity = Robolectric.buildActivity(IntentPlayerActivity.class, view).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // The item's path is the URI's path without the file scheme, and its title is the file
        // name without its extension, so clip.mp4 becomes clip.
        ArrayList<VideoPlayListBean> list = started.getParcelableArrayListExtra(PlayerActivity.INTENT_KEY_PLAY_LIST);
        assertEquals(1, list.size());
        assertEquals("/sdcard/Movies/clip.mp4", list.get(0).path);
        assertEquals("clip", list.get(0).title);
        // -1 is passed as the default, so reading 0 proves the position extra was really set.
        assertEquals(0, started.getIntExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_POSITION, -1));
    }
}
