/*
 * Tests the quit card that opens on back from the browser's last page, plus the history and
 * clean-selection screens it leads to. setUp runs RxJava io work on the calling thread and seeds
 * two history visits before it builds PrivateMainActivity. tearDown resets the exit banner, the
 * card's static listener and the Rx hook, so no test leaks into the next. cardFromBack fills the
 * exit banner by reflection, presses back and builds the started intent into a live card. Videos
 * is registered as the media store so the tests control the video rows and can record deletions.
 */
package dev.in.quit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.VideoItem;
import androidx.recyclerview.widget.RecyclerView;

import com.browser.lib.database.history.HistoryTasks;
import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.PrivateMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.ads.banner.ExitBanner;
import app.ads.base.BannerAd;
import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.media.util.NamedPath;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class QuitCardTest {
    /**
     * 1024 × 1024 = 1,048,576. The product is an int that fits and is then widened to long.
     */
    private static final long MB = 1024 * 1024;

    /** The media store as the card queries it: two large videos. */
    public static class Videos extends ContentProvider {
        /**
         * Each test sets this before it registers the provider. Its length sets the row count, and
         * there are only two sizes, so it may hold at most two paths.
         */
        static String[] paths;
        /**
         * Holds the first selection argument of each delete call, in call order. It is static and
         * outlives a test, so a test that checks it clears it first.
         */
        static final List<String> deleted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sort) {
            // Values are placed by position, so they match only when the query asks for five
            // columns in the order size, id, path, type, date. MatrixCursor rejects a row of any
            // other length.
            MatrixCursor cursor = new MatrixCursor(columns);
            // 60 MB + 70 MB = 130 MB is the total the card must show. The 10 bytes each real file
            // holds do not count.
            long[] sizes = {60 * MB, 70 * MB};
            for (int i = 0; i < paths.length; i++) {
                // The date column is in seconds: currentTimeMillis() / 1000.
                cursor.addRow(new Object[]{sizes[i], i + 1, paths[i], "video/mp4", System.currentTimeMillis() / 1000});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Records the path from the first selection argument and reports one row removed. A call
         * with no arguments would throw here.
         */
        @Override public int delete(Uri uri, String s, String[] a) { deleted.add(a[0]); return 1; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private PrivateMainActivity browser;

    @Before
    public void setUp() {
        // Replaces the io scheduler with an immediate one, so history writes and loads finish
        // before the next line runs.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // History is cleared first, so the count of 2 checked later comes only from the two visits
        // below.
        HistoryTasks.deleteAll(app).await();
        HistoryTasks.visit(app, "http://localhost/a", "A").await();
        HistoryTasks.visit(app, "http://localhost/b", "B").await();
        browser = Robolectric.buildActivity(PrivateMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // These are static singletons: the banner still holds the injected view and the listener
        // may still point at this test's browser, so both are cleared here.
        ExitBanner.getInstance().destroy(browser);
        QcQuitCardActivity.listener = null;
        RxJavaHooks.reset();
    }

    /** Back from the browser's last page, with an exit banner that the test puts there (no stand-in fills one). */
    private QcQuitCardActivity cardFromBack() throws Exception {
        // Sets the banner singleton's private bannerView field to a fresh View, so a banner view
        // is in place before back is pressed without any ad being loaded.
        Field banner = BannerAd.class.getDeclaredField("bannerView");
        banner.setAccessible(true);
        banner.set(ExitBanner.getInstance(), new View(browser));
        browser.onBackPressed();
        // Robolectric records the card's start but does not create it, so the recorded intent is
        // built into a real activity here.
        Intent card = shadowOf(browser).getNextStartedActivity();
        assertEquals(QcQuitCardActivity.class.getName(), card.getComponent().getClassName());
        return Robolectric.buildActivity(QcQuitCardActivity.class, card).setup().get();
    }

    private static File file(String name, int bytes) throws Exception {
        // The file goes under Robolectric's external storage root. setLength gives it exactly the
        // requested size without writing any content.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) { raf.setLength(bytes); }
        return f;
    }

    @Test
    public void theCardFromBackShowsFreeSpaceTheVideosTotalAndTheHistoryCountAndQuitEndsTheSession() throws Exception {
        Videos.paths = new String[]{file("a.mp4", 10).getPath(), file("b.mp4", 10).getPath()};
        // Registers Videos under the media store authority, so the card's MediaStore queries and
        // deletes reach it.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        // Data directory: 1000 blocks total, 500 free, 250 available. With ShadowStatFs's
        // 4096-byte blocks, the card must show 250 × 4096 = 1,024,000 bytes, which is the
        // available count and not the free one.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 250);

        QcQuitCardActivity card = cardFromBack();
        // The total arrives asynchronously. The loop polls up to 500 × 20 ms (about 10 s) and
        // idles the main looper each round so posted updates run, stopping once the text is not
        // empty.
        for (int i = 0; i < 500 && ((TextView) card.findViewById(R.id.qc_video_total_size)).length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(card.isFinishing());
        assertEquals(Formatter.formatFileSize(card, 130 * MB), ((TextView) card.findViewById(R.id.qc_video_total_size)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.qc_clear_video).getVisibility());
        assertEquals(card.getString(R.string.remaining_space, Formatter.formatFileSize(card, 250L * 4096)),
                ((TextView) card.findViewById(R.id.qc_space_free)).getText().toString());
        // This is the two visits seeded in setUp.
        assertEquals("2", ((TextView) card.findViewById(R.id.qc_history_count)).getText().toString());
        assertFalse(browser.isFinishing());

        // Quit must finish both the card and the browser and leave no tab open.
        card.findViewById(R.id.qc_quit_layout).performClick();
        assertTrue(card.isFinishing());
        assertTrue(browser.isFinishing());
        assertEquals(0, browser.tabManager.getTabCount());
    }

    @Test
    public void itsHistoryScreenListsAndClearsTheBrowsersHistoryAndATapOutsideKeepsTheBrowser() throws Exception {
        QcQuitCardActivity card = cardFromBack();
        // The button starts QcHistoryActivity for a result, and that recorded intent is built into
        // a live screen.
        card.findViewById(R.id.qc_clear_history).performClick();
        QcHistoryActivity history = Robolectric.buildActivity(QcHistoryActivity.class,
                shadowOf(card).getNextStartedActivityForResult().intent).setup().get();
        // Idled so the history list is loaded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = history.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // b was visited after a, so the list is expected to show the latest visit first.
        assertEquals("http://localhost/b", ((NamedPath) list.getAdapter().getItem(0)).getPath());

        // Clean all asks for confirmation first. Only the positive button clears the history and
        // finishes the screen.
        history.findViewById(R.id.qc_clean_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.isFinishing());
        // Reads storage directly and blocks until done, so the check proves the rows are gone and
        // not merely hidden from the list.
        assertEquals(0, HistoryTasks.loadAll(app).toBlocking().value().size());

        // A tap on the top area outside the card closes only the card; the browser stays open.
        card.findViewById(R.id.qc_top_layout).performClick();
        assertTrue(card.isFinishing());
        assertFalse(browser.isFinishing());
    }

    @Test
    public void cleanSelectionDeletesTheChosenFilesWithTheirRecordsAndIndexEntriesAndReturnsTheBytes() throws Exception {
        // The clean screen runs with external storage in legacy, direct-file-access mode.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // The sizes are 1000, 2000 and 4000 bytes, so deleting the first two must report 3000.
        File a = file("one.mp4", 1000), b = file("two.mp4", 2000), kept = file("three.mp4", 4000);
        // Only one.mp4 and three.mp4 get download records. two.mp4 has none, which covers deleting
        // a file with no record, and three.mp4's record must survive.
        for (File f : new File[]{a, kept}) {
            AdInfo record = new AdInfo();
            record.setName(f.getName());
            record.setDirPath(f.getParent());
            RecordDao.getInstance().insertRecord(app, record);
        }
        // No rows are listed this time. The provider is registered again only to capture the
        // delete calls, and the earlier ones are cleared.
        Videos.paths = new String[0];
        Videos.deleted.clear();
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        cardFromBack();
        ArrayList<VideoItem> items = new ArrayList<>();
        // Adapter position 0 is a date header, so the files sit at positions 1 to 3 and the clicks
        // below select one.mp4 and two.mp4.
        VideoItem header = new VideoItem();
        header.isHeader = true;
        header.date = "Today";
        items.add(header);
        for (File f : new File[]{a, b, kept}) {
            VideoItem item = new VideoItem();
            item.path = f.getPath();
            item.size = f.length();
            items.add(item);
        }
        Intent intent = new Intent().putExtra("videoFiles", items);
        ActivityController<QcCleanSelectionActivity> controller = Robolectric.buildActivity(QcCleanSelectionActivity.class, intent).setup();
        QcCleanSelectionActivity screen = controller.get();
        RecyclerView grid = screen.findViewById(R.id.media_grid);
        // Measured and laid out by hand so view holders exist. Without this pass,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        // Delete asks for confirmation, and the work runs only after the positive button.
        screen.findViewById(R.id.qc_delete_files).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The same bounded poll as above, waiting until the screen finishes itself.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(kept.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // 1000 + 2000 bytes from the two selected files; three.mp4's 4000 bytes are not counted.
        assertEquals(3000L, shadowOf(screen).getResultIntent().getLongExtra("cleanVideoSize", 0));
        // The media store must get one delete per removed file, keyed by path, in selection order.
        assertEquals(List.of(a.getPath(), b.getPath()), Videos.deleted);
        assertFalse(RecordDao.getInstance().existsByName(app, "one.mp4"));
        assertTrue(RecordDao.getInstance().existsByName(app, "three.mp4"));
    }
}
