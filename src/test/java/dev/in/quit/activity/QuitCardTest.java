package dev.in.quit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.VideoItem;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.media.util.MediaListView;
import app.media.util.NamedPath;

@RunWith(RobolectricTestRunner.class)
public class QuitCardTest {
    private static final long MB = 1024 * 1024;

    /** The media store as the card queries it: two large videos. */
    public static class Videos extends ContentProvider {
        static String[] paths;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(columns);
            long[] sizes = {60 * MB, 70 * MB};
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{sizes[i], i + 1, paths[i], "video/mp4", System.currentTimeMillis() / 1000});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** What a host hands the card: it puts content into the card and fills the history row. */
    static class Host implements MediaListView {
        @Override public void refresh() { }
        @Override public void setTitles(TextView count, TextView button) { count.setText("3"); }
        @Override public void showMessage(String message) { }
        @Override public void showMessageWithAction(String message, String actionText) { }
        @Override public void setVideos(List<VideoItem> videos) { }
        @Override public void bindAdapter(List<NamedPath> namedPaths, BaseAdapter adapter) { }
        @Override public boolean hasContent(LinearLayout container) { container.addView(new View(container.getContext())); return true; }
        @Override public void dismissView() { }
        @Override public void showInfoDialog(String title, String message) { }
    }

    private static File file(String name, int bytes) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) { raf.setLength(bytes); }
        return f;
    }

    @Test
    public void cardShowsFreeSpaceAndTheVideosTotal() throws Exception {
        Videos.paths = new String[]{file("a.mp4", 10).getPath(), file("b.mp4", 10).getPath()};
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 250);
        QcQuitCardActivity.listener = new Host();

        QcQuitCardActivity card = Robolectric.buildActivity(QcQuitCardActivity.class).setup().get();
        for (int i = 0; i < 500 && ((TextView) card.findViewById(R.id.qc_video_total_size)).length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(card.isFinishing());
        assertEquals(Formatter.formatFileSize(card, 130 * MB), ((TextView) card.findViewById(R.id.qc_video_total_size)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.qc_clear_video).getVisibility());
        assertEquals(card.getString(R.string.remaining_space, Formatter.formatFileSize(card, 250L * 4096)),
                ((TextView) card.findViewById(R.id.qc_space_free)).getText().toString());
        assertEquals("3", ((TextView) card.findViewById(R.id.qc_history_count)).getText().toString());
    }

    @Test
    public void cleanSelectionDeletesTheChosenFilesAndReturnsTheBytes() throws Exception {
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        File a = file("one.mp4", 1000), b = file("two.mp4", 2000), kept = file("three.mp4", 4000);
        ArrayList<VideoItem> items = new ArrayList<>();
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
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        screen.findViewById(R.id.qc_delete_files).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(kept.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(3000L, shadowOf(screen).getResultIntent().getLongExtra("cleanVideoSize", 0));
    }
}
