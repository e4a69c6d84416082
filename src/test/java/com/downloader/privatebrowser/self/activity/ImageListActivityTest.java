/*
 * Checks that a tap on the image pager toggles the top bar: the first tap hides it and the second
 * shows it again. One image is put in MediaListCache before the screen is built, and teardown
 * empties the cache so later tests do not get it.
 */
package com.downloader.privatebrowser.self.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.downloader.privatebrowser.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import media.library.MediaFile;
import media.library.MediaListCache;

@RunWith(RobolectricTestRunner.class)
public class ImageListActivityTest {

    @After
    public void tearDown() {
        MediaListCache.setImages(new ArrayList<MediaFile>());
    }

    @Test
    public void aTapOnThePictureHidesTheBarsAndTheNextShowsThem() {
        MediaFile image = new MediaFile();
        image.path = "/sdcard/a.jpg";
        image.fileName = "a.jpg";
        MediaListCache.setImages(Collections.singletonList(image));
        ImageListActivity activity = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        View pager = activity.findViewById(R.id.viewpager);
        // The tap point is the pager's centre in window coordinates, because the events are
        // dispatched from the decor view.
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float x = at[0] + pager.getWidth() / 2f, y = at[1] + pager.getHeight() / 2f;

        // Each pass taps once and expects the next state: GONE after the first tap, VISIBLE after
        // the second.
        for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
            long down = SystemClock.uptimeMillis();
            // A down and an up at the same point 50 ms apart form a single tap.
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Runs main-looper work due within one second, so anything the tap schedules with a
            // delay has happened before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(visibility, activity.findViewById(R.id.rl_topbar).getVisibility());
        }
    }
}
