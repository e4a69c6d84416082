/*
 * Runs PrivateContentActivity under Robolectric with real download records, a download service
 * bound inside this process, a mock HTTP server and a fake media-store provider. setUp resets the
 * RecordDao singleton field and wires FileDownloader, so each test reads its own records and
 * download states. Helpers insert records together with their files, open the activity, lay out
 * its list so row views exist, and collect the shown views by id. Tests whose results come from
 * background work (deletes, downloads, media queries) poll in 100 ms steps, draining the main
 * looper between checks.
 */
package com.downloader.privatebrowser.self.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.VideoPlayListBean;

import com.downloader.privatebrowser.R;
import com.facebook.ads.PlayerActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.config.AppUtils;
import app.ads.config.SettingsStore;
import app.ads.config.UrlClassifier;
import app.cache.db.RecordDao;
import app.download.dialogs.FileActions;
import app.folder.ImageFragment;
import app.folder.PhotoListFragment;
import app.folder.SongListFragment;
import app.data.model.AdInfo;
import app.download.dialogs.DownloadInitializer;
import app.videoplayer.base.app.VideoApp;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The files screen's downloads tab: its rows come from the records, and a batch delete removes them; the media tabs list, open and rename files. */
@RunWith(RobolectricTestRunner.class)
public class PrivateContentActivityTest {

    /**
     * The Robolectric application, used as the context for records, permissions and started
     * activities.
     */
    private Application app;
    /**
     * Folder that record() and index() write files into. It starts as the app's external files
     * folder; the image test points it at shared storage instead.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Each test starts on this test's database, as a new process of the app would.
        java.lang.reflect.Field records = RecordDao.class.getDeclaredField("instance");
        records.setAccessible(true);
        // The field is static, so set() takes null as its target object.
        records.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Passing null asks for the root of the app's external files folder rather than a typed
        // subfolder.
        dir = app.getExternalFilesDir(null);
        // The download service answers in this process, as the app's own service would.
        FileDownloader.setup(app);
        // Binding to the separate-process service class returns the binder of a service created in
        // this JVM, so download calls never leave the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // In one process the service's handler takes the downloads' messages; the app's side takes them
        // back, as it does on its first download.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        DownloadInitializer.getInstance().init(app);
    }

    /**
     * Writes a 10-byte file named name into dir and inserts a record that points at it. The value
     * insertRecord returns is stored as the record's start time, which later serves as its key for
     * findById and saveProgress. The tests use type 1 for a downloading row and 2 for a finished
     * one.
     */
    private AdInfo record(String name, int type) throws Exception {
        Files.write(new File(dir, name).toPath(), new byte[10]);
        AdInfo info = new AdInfo();
        info.setUrl("http://localhost/" + name);
        info.setName(name);
        info.setDirPath(dir.getAbsolutePath());
        info.setType(type);
        info.setContentType(2);
        info.setStartTime(RecordDao.getInstance().insertRecord(app, info));
        return info;
    }

    /**
     * Uses setup() to run the full lifecycle, then drains the queue so loaded rows reach the
     * adapter. A ListView creates row views only during layout, so without the measure and layout
     * calls rows() would find nothing. The raw ints passed to measure act as unspecified-mode
     * specs; layout then fixes the bounds at 1000 by 4000.
     */
    private ListView openDownloadsTab() {
        PrivateContentActivity activity = Robolectric.buildActivity(PrivateContentActivity.class).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.list_view);
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Depth-first walk that appends every view with the given id that isShown() to found, in tree
     * order, so index 0 is the topmost row. Views that are hidden themselves, or sit under a
     * hidden ancestor, are skipped. The same list is returned so callers can chain the call.
     */
    private static List<View> rows(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }

    /**
     * Text of each shown file name view, in row order.
     */
    private static List<String> fileNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (View name : rows(list, R.id.file_name, new ArrayList<>())) names.add(((TextView) name).getText().toString());
        return names;
    }

    @Test
    public void aFinishedDownloadsNotificationTapOpensTheFilesScreen() {
        // The temporary activity starts the files screen and finishes itself in the same setup
        // pass.
        PrivateTempActivity tap = Robolectric.buildActivity(PrivateTempActivity.class).setup().get();
        Intent opened = shadowOf(tap).getNextStartedActivity();
        assertEquals(PrivateContentActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(tap.isFinishing());
        // The files screen, built from the forwarded intent, must stay open rather than bounce
        // straight back.
        assertFalse(Robolectric.buildActivity(PrivateContentActivity.class, opened).setup().get().isFinishing());
    }

    @Test
    public void theDownloadsTabListsADownloadingAndAFinishedRecord() throws Exception {
        record("going.mp4", 1);
        record("done.mp4", 2);

        ListView list = openDownloadsTab();

        // The expected list also fixes the order: the type-1 row comes before the type-2 row.
        assertEquals(List.of("going.mp4", "done.mp4"), fileNames(list));
    }

    @Test
    public void aBatchDeleteRemovesTheTwoSelectedRecordsAndFiles() throws Exception {
        AdInfo first = record("one.mp4", 2);
        AdInfo second = record("two.mp4", 2);
        ListView list = openDownloadsTab();
        List<View> items = rows(list, R.id.item_layout, new ArrayList<>());

        // The long click starts selection on the first row; the plain click then adds the second
        // row, so both are marked for deletion.
        items.get(0).performLongClick();
        items.get(1).performClick();
        ((android.app.Activity) list.getContext()).onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(2));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_positive).performClick();
        // The delete finishes asynchronously. The loop waits at most 50 × 100 ms = 5 s for the
        // second record to disappear, then drains the main looper so any UI work posted for the
        // delete runs before the checks.
        for (int i = 0; i < 50 && RecordDao.getInstance().findById(app, second.getStartTime()) != null; i++) Thread.sleep(100);
        ShadowLooper.idleMainLooper();

        assertEquals(null, RecordDao.getInstance().findById(app, first.getStartTime()));
        assertEquals(null, RecordDao.getInstance().findById(app, second.getStartTime()));
        assertFalse(new File(dir, "one.mp4").exists());
        assertFalse(new File(dir, "two.mp4").exists());
    }

    @Test
    public void aVideoTappedAgainOnTheOpenListResumesWhereThePlayerWasLeft() throws Exception {
        AdInfo video = record("clip.mp4", 2);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView list = openDownloadsTab();
        // The first tap must start PlayerActivity, which is then consumed from the queue so the
        // second tap's intent is the next one read.
        rows(list, R.id.item_layout, new ArrayList<>()).get(0).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // What the player does when it is left at 15 s of 30 s
        VideoApp.init(app);
        // Progress is saved under the record's start time and URL, the same key pair the list uses
        // when the row is tapped again.
        VideoApp.getManager().saveProgress(video.getStartTime(), video.getUrl(), 15000, 30000);

        rows(list, R.id.item_layout, new ArrayList<>()).get(0).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        ArrayList<VideoPlayListBean> items = player.getParcelableArrayListExtra(PlayerActivity.INTENT_KEY_PLAY_LIST);
        // The position extra picks the tapped item in the play list, and that item must carry
        // 15000 ms, so playback resumes at 15 s of 30 s.
        assertEquals(15000, items.get(player.getIntExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_POSITION, -1)).position);
    }

    @Test
    public void tappingAFailedDownloadWhoseNameHasNoDotResumesIt() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request, whatever its path, gets the five-byte body "bytes".
                return new MockResponse().setBody("bytes");
            }
        });
        server.start();
        try {
            AdInfo failed = record("clip", 1);
            // Repoints the record's URL at the mock server so the resumed download fetches from
            // it.
            RecordDao.getInstance().updateRecord(app, failed, server.url("/clip").toString());
            // A download that failed for want of space: it has no file, the downloader keeps its error and has moved on to another folder
            failed.getFile(app).delete();
            UrlClassifier.putCached(app, failed.getFilePath(app), "failed");
            // The new download folder is the app's internal files folder, which is where the final
            // assertion looks for the file.
            SettingsStore.getInstance(app).setPath(app.getFilesDir().getAbsolutePath());
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ListView list = openDownloadsTab();

            rows(list, R.id.item_layout, new ArrayList<>()).get(0).performClick();

            // Waits up to 5 s for status -3. The file under getFilesDir then holds the server's
            // bytes, which shows that the tap downloaded the file again into the new folder.
            assertEquals(-3, statusOf(RecordDao.getInstance().findById(app, failed.getStartTime()), app, -3));
            assertEquals("bytes", new String(Files.readAllBytes(new File(app.getFilesDir(), "clip").toPath())));
        } finally {
            server.shutdown();
        }
    }

    /** The task's status once it is the expected one, or after 5 s. */
    private static byte statusOf(AdInfo task, Application app, int expected) throws InterruptedException {
        // The status is looked up by URL and file path, so the task has to carry the same path the
        // downloader was given. The first read takes no wait; each retry sleeps 100 ms and drains
        // the main looper, so callbacks the downloader posted can run. After 50 retries the last
        // status is returned and the caller's assertion reports the mismatch.
        byte status = FileDownloader.getImpl().getStatus(task.getUrl(), task.getFilePath(app));
        for (int i = 0; i < 50 && status != expected; i++) {
            Thread.sleep(100);
            idle();
            status = FileDownloader.getImpl().getStatus(task.getUrl(), task.getFilePath(app));
        }
        return status;
    }

    /** Runs the main thread's queue; the notification service's name is a hidden string, so posting a notification throws. */
    private static void idle() {
        // Makes up to 20 tries. A NullPointerException whose top frame is in NotificationHelper is
        // swallowed and the next try drains whatever is still queued. Any other
        // NullPointerException is rethrown. If all 20 tries fail, the method returns without an
        // error.
        for (int i = 0; i < 20; i++) {
            try {
                ShadowLooper.idleMainLooper();
                return;
            } catch (NullPointerException e) {
                if (!String.valueOf(e.getStackTrace()[0]).contains("NotificationHelper")) throw e;
            }
        }
    }

    /**
     * Drains the queue and lays out the list again so the row shows its latest status, then
     * returns the speed text of the first shown row.
     */
    private static String speedOf(ListView list) {
        idle();
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) rows(list, R.id.speed, new ArrayList<>()).get(0)).getText().toString();
    }

    @Test
    public void tappingADownloadingRowPausesItAndTappingAgainResumesIt() throws Exception {
        MockWebServer server = new MockWebServer();
        // A slow body, so the download is still running while the row is tapped.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The 1 MiB body arrives 1024 bytes per 100 ms. That is 1024 chunks, about 102 s
                // in total, so the download is still running through every tap.
                return new MockResponse().setBody(new Buffer().write(new byte[1 << 20])).throttleBody(1024, 100, TimeUnit.MILLISECONDS);
            }
        });
        server.start();
        try {
            AdInfo task = AppUtils.buildTaskInfo(app, server.url("/slow.mp4").toString(), "", 7, "slow.mp4");
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The screen is opened before the download starts, so the row has to pick up the
            // running task rather than a finished record.
            ListView list = openDownloadsTab();
            FileActions.startDownloadTask(app, task);
            // The first tap only happens once the task reports status 3. Until then the row's
            // speed text must differ from the paused label.
            assertEquals(3, statusOf(task, app, 3));
            // The row shows the paused label in lower case, so the string is lowercased to compare
            // equal.
            String paused = app.getString(R.string.paused).toLowerCase();
            assertNotEquals(paused, speedOf(list));

            rows(list, R.id.item_layout, new ArrayList<>()).get(0).performClick();
            // One tap moves the task to -2 and the row shows the paused label; the next tap brings
            // it back to 3.
            assertEquals(-2, statusOf(task, app, -2));
            assertEquals(paused, speedOf(list));

            rows(list, R.id.item_layout, new ArrayList<>()).get(0).performClick();
            assertEquals(3, statusOf(task, app, 3));
            assertNotEquals(paused, speedOf(list));
            // Stops the throttled download, which would otherwise keep running after the
            // assertions while the server shuts down.
            FileDownloader.getImpl().pauseAll();
        } finally {
            server.shutdown();
        }
    }

    /** The media index as the system keeps it: rows that are inserted come back from a query, with the asked columns. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Rows inserted through this provider instance, kept in insertion order.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the selection, its arguments and the order, so every query on any table returns
         * every inserted row, in insertion order. A column the row lacks comes back as null. Each
         * test indexes a single table, so this still matches what the screen asks for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned URI ends with the new row count: the second insert gives .../2.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        /**
         * No MIME type; delete and update change nothing and report 0 rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Writes a small file and adds it to the media index's table, as the system's scanner would; audio rows count as music. */
    private File index(Uri table, String name, long size) throws Exception {
        // The file is always 10 bytes, but the size column gets the size argument, so tests
        // control the totals the screen adds up.
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[10]);
        ContentValues values = new ContentValues();
        // The id is the name's first character code, so 'a' gives 97 and 'b' gives 98. Names
        // indexed in the same test must start with different letters to get distinct ids.
        values.put(MediaStore.MediaColumns._ID, (long) name.charAt(0));
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, size);
        // IS_MUSIC is set on every row, whatever table it goes into.
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        app.getContentResolver().insert(table, values);
        return file;
    }

    @Test
    public void renameInTheMusicTabRefusesAnEmptyNameAndRenamesTheFile() throws Exception {
        // Registering the provider under the media store authority sends the app's media queries
        // to MediaIndex.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        File song = index(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3", 10L);

        PrivateContentActivity activity = Robolectric.buildActivity(PrivateContentActivity.class).setup().get();
        // Advances the main clock by 1 s and runs whatever falls due, giving the tabs time to
        // start loading.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        View tab = null;
        // Finds the view of the music tab's fragment among the activity's fragments.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongListFragment) tab = fragment.getView();
        }
        List<View> more = new ArrayList<>();
        // Polls for at most 5 s until a row's more button is shown. Each pass drains the looper
        // and lays the tab out again, so newly loaded rows get views.
        for (int i = 0; i < 50 && more.isEmpty(); i++) {
            Thread.sleep(100);
            idle();
            tab.measure(1000, 4000);
            tab.layout(0, 0, 1000, 4000);
            more = rows(tab, R.id.iv_action_more, new ArrayList<>());
        }
        more.get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vt_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.file_name);
        name.setText("");
        // Submitting an empty name from the keyboard must leave the file in place.
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(song.exists());
        name.setText("tune");
        // Only the base name is typed; the rename keeps the extension, so the file becomes
        // tune.mp3.
        rename.findViewById(R.id.tv_rename).performClick();

        assertTrue(new File(dir, "tune.mp3").exists());
        assertFalse(song.exists());
    }

    @Test
    public void theVideoTabListsTwoVideosWithTheirTotalSize() throws Exception {
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        index(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "a.mp4", 1000L);
        // Sizes 1000 and 2000 give a total of 3000 bytes.
        index(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "b.mp4", 2000L);

        PrivateContentActivity activity = Robolectric.buildActivity(PrivateContentActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.tv_videos_count);
        // Polls up to 50 times, advancing the clock 100 ms each time, until the count view exists
        // and has text.
        for (int i = 0; i < 50 && (count == null || count.getText().length() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            count = activity.findViewById(R.id.tv_videos_count);
        }

        assertEquals("2 videos", count.getText().toString());
        // The total is formatted with formatFileSize, so the check matches the units the device
        // locale would show.
        assertEquals(android.text.format.Formatter.formatFileSize(app, 3000), ((TextView) activity.findViewById(R.id.tv_videos_size)).getText().toString());
    }

    @Test
    public void tappingAnImageInTheImageTabOpensThePagerOnThatImageAndItsMenuSharesItAsAnImage() throws Exception {
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        dir = android.os.Environment.getExternalStorageDirectory(); // photos in the shared storage that the app can share
        // The file provider keeps the storage roots of an earlier test; a new process has none
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        index(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", 10L);
        index(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.jpg", 10L);

        PrivateContentActivity activity = Robolectric.buildActivity(PrivateContentActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        androidx.recyclerview.widget.RecyclerView grid = null;
        // The photo grid is a child fragment inside the image tab. The loop waits up to 5 s for
        // the grid to show at least two items, laying it out on each pass so items get views.
        for (int i = 0; i < 50 && (grid == null || grid.getChildCount() < 2); i++) {
            Thread.sleep(100);
            idle();
            for (androidx.fragment.app.Fragment tab : activity.getSupportFragmentManager().getFragments()) {
                if (!(tab instanceof ImageFragment)) continue;
                for (androidx.fragment.app.Fragment photos : tab.getChildFragmentManager().getFragments()) {
                    if (photos instanceof PhotoListFragment) grid = photos.getView().findViewById(R.id.recyclerview);
                }
            }
            if (grid != null) {
                grid.measure(1000, 4000);
                grid.layout(0, 0, 1000, 4000);
            }
        }
        // Taps the second image, b.jpg.
        grid.getChildAt(1).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageListActivity.class.getName(), opened.getComponent().getClassName());
        ImageListActivity pager = Robolectric.buildActivity(ImageListActivity.class, opened).setup().get();
        // The pager counts from 1 in its label ("2/2") but from 0 in getCurrentItem (1).
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.tv_current_index)).getText().toString());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.viewpager)).getCurrentItem());

        // A long click on the same image opens its action dialog, whose share entry starts a
        // chooser.
        grid.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vt_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual share intent in EXTRA_INTENT, and that intent must be typed
        // as an image.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}
