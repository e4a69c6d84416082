/*
 * Robolectric tests of PlayerActivity playing playlists of silent WAV files written to a temporary
 * folder. open() builds a two-item list of 30 s and then 20 s and starts at position 0. The tests
 * press the player's controls or send them synthetic touches, then advance the main looper. They
 * read the title, the XVideoView's duration and position, a RecordDao record and whether the
 * activity is finishing. Loading is asynchronous, so awaitDuration and several loops poll the
 * looper with short real sleeps before asserting.
 */
package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.VideoPlayListBean;
import androidx.appcompat.widget.XVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;

import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.videoplayer.base.AppIds;
import app.videoplayer.base.AppStrings;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A silent mono 8 kHz A-law WAV file of the given length. Robolectric has no decoder for it,
     * so the player runs on its own clock, which moves only as the test lets time pass.
     */
    private File media(String name, int seconds) throws IOException {
        // Each sample is one byte at 8000 samples a second, so 30 s gives 240000 data bytes after
        // the 44-byte header.
        int dataSize = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts the bytes after its own field: the 36 remaining header bytes plus
        // the data. The fmt chunk gives 1 channel, 8000 Hz, 8000 bytes a second, block align 1 and
        // 8 bits, which matches one byte per sample.
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 6)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(dataSize);
        while (b.hasRemaining()) b.put((byte) 0xd5);
        // The file is written into the TemporaryFolder, which the rule deletes after each test.
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    private VideoPlayListBean item(String title, File file) {
        VideoPlayListBean item = new VideoPlayListBean();
        item.title = title;
        item.path = file.getAbsolutePath();
        return item;
    }

    /**
     * Each call writes both files again and starts a new activity. Because the items last 30 s and
     * 20 s, a duration of 30000 or 20000 ms shows which one is loaded.
     */
    private PlayerActivity open() throws IOException {
        ArrayList<VideoPlayListBean> list = new ArrayList<>();
        list.add(item("first", media("first.wav", 30)));
        list.add(item("second", media("second.wav", 20)));
        Intent intent = new Intent().putExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_NAME, "list")
                .putParcelableArrayListExtra(PlayerActivity.INTENT_KEY_PLAY_LIST, list)
                .putExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_POSITION, 0);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the video view knows the length of its media. */
    private long awaitDuration(XVideoView view, long expected) throws InterruptedException {
        // This runs up to 3000 rounds of idling plus a 10 ms real sleep, about 30 s. It returns
        // the last duration even on timeout, so the caller's assertEquals reports the mismatch.
        for (int i = 0; i < 3000 && view.getDuration() != expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return view.getDuration();
    }

    private String title(PlayerActivity activity) {
        return ((TextView) activity.findViewById(AppIds.app_video_title)).getText().toString();
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // This sends a single-pointer event at (1, 1) with both down time and event time set to
        // now. Callers send DOWN and UP themselves and let looper time pass between them to make a
        // hold.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void opensOnTheFirstAndNextMovesToTheSecond() throws Exception {
        PlayerActivity activity = open();
        XVideoView view = activity.findViewById(AppIds.video_view);
        assertEquals("first", title(activity));
        assertEquals(30000, awaitDuration(view, 30000));

        activity.findViewById(AppIds.video_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second", title(activity));
        assertEquals(20000, awaitDuration(view, 20000));
    }

    @Test
    public void seekForwardMovesTenSecondsAndTheSavedPositionIsOfferedAgain() throws Exception {
        PlayerActivity activity = open();
        XVideoView view = activity.findViewById(AppIds.video_view);
        awaitDuration(view, 30000);
        int before = view.getCurrentPosition();

        View forward = activity.findViewById(AppIds.video_ff10);
        // Holding the button for 500 ms of looper time and then releasing should move about ten
        // seconds, so any advance from 9500 to 11000 ms passes.
        touch(forward, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(forward, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        int after = view.getCurrentPosition();
        assertTrue(before + " -> " + after, after - before >= 9500 && after - before <= 11000);

        // Going to the next item and back, with no idle between the clicks, reopens the first file
        // within 1 s of the saved position and shows the resume_auto snackbar.
        activity.findViewById(AppIds.video_next).performClick();
        activity.findViewById(AppIds.video_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("first", title(activity));
        assertTrue(String.valueOf(view.getCurrentPosition()), Math.abs(view.getCurrentPosition() - after) < 1000);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(AppStrings.resume_auto), snackbar.getText().toString());
    }
    @Test
    public void quickTapsOnSeekForwardMoveOneTwoAndThreeSteps() throws Exception {
        PlayerActivity activity = open();
        XVideoView view = activity.findViewById(AppIds.video_view);
        awaitDuration(view, 30000);
        // The play button is pressed before measuring, and the exact equality below needs the
        // position to move only by the taps.
        activity.findViewById(AppIds.app_video_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int before = view.getCurrentPosition();

        View forward = activity.findViewById(AppIds.video_ff10);
        // A DOWN and UP with no time between, followed by 100 ms of looper time, is one tap. After
        // taps 1, 2 and 3 the position is 5000, 10000 and 15000 ms past before.
        for (int tap = 1; tap <= 3; tap++) {
            touch(forward, MotionEvent.ACTION_DOWN);
            touch(forward, MotionEvent.ACTION_UP);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(5000 * tap, view.getCurrentPosition() - before);
        }
    }
    @Test
    public void leavingThePlayerKeepsThePositionOnTheDownloadRecord() throws Exception {
        // A download record is inserted so the list item can point at it through recordId.
        long id = RecordDao.getInstance().insertRecord(RuntimeEnvironment.getApplication(), new AdInfo());
        ArrayList<VideoPlayListBean> list = new ArrayList<>();
        list.add(item("first", media("first.wav", 30)));
        list.get(0).recordId = id;
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putParcelableArrayListExtra(PlayerActivity.INTENT_KEY_PLAY_LIST, list)).setup();
        XVideoView view = controller.get().findViewById(AppIds.video_view);
        awaitDuration(view, 30000);
        // Seeking to 15000 of 30000 ms and then pausing stores 50 as the position, which is half
        // the length as a percentage. The 30000 ms duration goes in the expireTime field.
        view.seekTo(15000);
        controller.pause();
        AdInfo record = RecordDao.getInstance().findById(RuntimeEnvironment.getApplication(), id);
        assertEquals(50, record.getPosition());
        assertEquals(30000, record.getExpireTime());
    }
    @Test
    public void theEndOfAVideoPlaysTheNextAndTheEndOfTheLastClosesThePlayer() throws Exception {
        PlayerActivity activity = open();
        XVideoView view = activity.findViewById(AppIds.video_view);
        awaitDuration(view, 30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("first", title(activity));
        // Playback moves only with looper time, so the clock is advanced a second at a time, with
        // short real sleeps for background work, for up to 200 rounds until the second title
        // shows.
        for (int i = 0; i < 200 && !"second".equals(title(activity)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertEquals("second", title(activity));
        awaitDuration(view, 20000);
        // When the last item ends there is no next one, and the activity finishes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
    }
    @Test
    public void aFileThatCannotPlayShowsTheErrorTip() throws Exception {
        // Read permission on storage is granted, and newFile creates broken.mp4 empty, so it
        // cannot be played.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ArrayList<VideoPlayListBean> list = new ArrayList<>();
        list.add(item("broken", folder.newFile("broken.mp4")));
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putParcelableArrayListExtra(PlayerActivity.INTENT_KEY_PLAY_LIST, list)).setup().get();
        // This polls until the error layout is inflated, for up to 3000 rounds of 100 ms of looper
        // time.
        for (int i = 0; i < 3000 && activity.findViewById(AppIds.layout_error_tips) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        TextView tip = activity.findViewById(AppIds.tv_error);
        assertEquals(activity.getString(AppStrings.format_is_not_supported), tip.getText().toString());
    }
    @Test
    public void aRecreatedPlayerGoesOnWithTheVideoItWasPlaying() throws Exception {
        ArrayList<VideoPlayListBean> list = new ArrayList<>();
        list.add(item("first", media("first.wav", 30)));
        list.add(item("second", media("second.wav", 20)));
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putParcelableArrayListExtra(PlayerActivity.INTENT_KEY_PLAY_LIST, list)).setup();
        controller.get().findViewById(AppIds.video_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate tears the activity down and builds it again as on a configuration change, and
        // the new one carries on with the second item it had moved to.
        PlayerActivity recreated = controller.recreate().get();
        assertEquals("second", title(recreated));
        assertEquals(20000, awaitDuration((XVideoView) recreated.findViewById(AppIds.video_view), 20000));
    }
    @Test
    public void theGestureGuideShowsUntilItIsTouched() throws Exception {
        // The guide is the parent view of the ic_help_sound icon.
        View guide = (View) open().findViewById(AppIds.ic_help_sound).getParent();
        touch(guide, MotionEvent.ACTION_DOWN);
        assertEquals(null, guide.getParent());
        // A second new activity no longer has the guide, so touching it once dismisses it beyond
        // this activity.
        assertEquals(null, open().findViewById(AppIds.ic_help_sound));
    }
}
