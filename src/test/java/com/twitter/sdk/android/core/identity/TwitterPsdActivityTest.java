/*
 * Robolectric tests of TwitterPsdActivity: setting and entering a PIN on its on-screen keys, and
 * moving files into and out of the vault. type() clicks one key per digit, and shown() returns the
 * fragment in the body container. lockInLibrary() locks files through FileActions.lockVideo, then
 * openVaultList() enters the PIN and lays out the list so its rows exist. The tests check the
 * files on disk, where a locked file loses its extension, the adapter's count and the records that
 * RecordDao lists. MediaIndex answers the import screen's media query with one video.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.downloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.config.SettingsStore;
import app.download.dialogs.DownloadInitializer;
import com.downloader.privatebrowser.self.activity.PrivateContentActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import app.cache.db.RecordDao;
import app.briverex.PinFragment;
import app.briverex.PrivateListFragment;
import app.download.dialogs.FileActions;
import app.res.ids.MainController;
import app.res.ids.ResourceIds;
import media.library.MediaFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vault: its PIN is set and then opens it, and files locked from the library are listed in it. */
@RunWith(RobolectricTestRunner.class)
public class TwitterPsdActivityTest {

    /**
     * Index d holds the key for digit d, so type() finds a character's key with digit - '0'.
     */
    private static final int[] KEYS = {ResourceIds.key_0, ResourceIds.key_1, ResourceIds.key_2, ResourceIds.key_3, ResourceIds.key_4,
            ResourceIds.key_5, ResourceIds.key_6, ResourceIds.key_7, ResourceIds.key_8, ResourceIds.key_9};

    private static void type(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            activity.findViewById(KEYS[digit - '0']).performClick();
            // The main looper is idled after every key, so each digit reaches a screen that is up
            // to date.
            ShadowLooper.idleMainLooper();
        }
    }

    private static Fragment shown(TwitterPsdActivity activity) {
        // Pending fragment transactions run first, or a screen that just switched would not yet be
        // found in the body container.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(ResourceIds.body);
    }

    private static TwitterPsdActivity open() {
        TwitterPsdActivity activity = Robolectric.buildActivity(TwitterPsdActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void aPinThatIsSetOpensTheVaultAndAWrongOneIsRefused() {
        // With the stored PIN emptied, the typed digits are expected to become the PIN, and the
        // list opens once a recovery address is given through get_email.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setPin("");
        TwitterPsdActivity setting = open();
        type(setting, "1234");
        ((EditText) setting.findViewById(R.id.email_text)).setText("me@example.com");
        setting.findViewById(R.id.get_email).performClick();
        assertTrue(shown(setting) instanceof PrivateListFragment);

        // A fresh activity asks for the PIN: 9999 leaves the PIN screen showing, and 1234 opens
        // the list.
        TwitterPsdActivity unlocking = open();
        type(unlocking, "9999");
        assertTrue(shown(unlocking) instanceof PinFragment);
        type(unlocking, "1234");
        assertTrue(shown(unlocking) instanceof PrivateListFragment);
    }

    @Test
    public void withNoRecoveryAddressTheRightPinStillOpensTheVaultAfterThreeWrongOnes() {
        SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        settings.setPin("1234");
        settings.setRecoveryAddress("");
        TwitterPsdActivity unlocking = open();

        // Twelve digits are typed as one run before the right PIN, and with no recovery address
        // that PIN is still expected to open the vault.
        type(unlocking, "999999999999");
        type(unlocking, "1234");

        assertTrue(shown(unlocking) instanceof PrivateListFragment);
    }

    /** Locks the named files from the library, on this test's database and with no files screen open, as a new process of the app would. */
    private static File lockInLibrary(String... names) throws Exception {
        // Setting the static instance field to null drops any RecordDao kept from an earlier test.
        // Clearing MainController.callback leaves no files screen to be told of the change.
        java.lang.reflect.Field records = RecordDao.class.getDeclaredField("instance");
        records.setAccessible(true);
        records.set(null, null);
        MainController.callback = null;
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore.getInstance(app).setPin("1234");
        File dir = app.getExternalFilesDir(null);
        Activity library = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        for (String name : names) {
            assertTrue(new File(dir, name).createNewFile());
            MediaFile video = new MediaFile();
            video.fileName = name;
            video.folder = dir.getAbsolutePath();
            video.path = new File(dir, name).getAbsolutePath();
            video.mediaType = 3;
            FileActions.lockVideo(library, video);
        }
        // Locking finishes in the background, so this waits up to 50 times 100 ms and stops once
        // the last named file is gone from its folder.
        for (int i = 0; i < 50 && new File(dir, names[names.length - 1]).exists(); i++) Thread.sleep(100);
        return dir;
    }

    private static ListView openVaultList() {
        TwitterPsdActivity vault = open();
        type(vault, "1234");
        ShadowLooper.idleMainLooper();
        ListView videos = vault.findViewById(R.id.list_view);
        // Without a measure and layout a ListView creates no row views, and views() would find
        // none. The values 1000 and 4000 carry no mode bits, so they measure as UNSPECIFIED.
        videos.measure(1000, 4000);
        videos.layout(0, 0, 1000, 4000);
        return videos;
    }

    private static List<View> views(View view, int id, List<View> found) {
        // The search is depth-first with each parent before its children, so rows come back in
        // order. Only views that are shown are collected.
        if (view.getId() == id && view.isShown()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }

    @Test
    public void twoFilesLockedFromTheLibraryAreListedInTheVault() throws Exception {
        File dir = lockInLibrary("a.mp4", "b.mp4");

        ListView videos = openVaultList();

        // Locking renames a.mp4 to a, dropping the extension, and the vault lists both files.
        assertFalse(new File(dir, "a.mp4").exists());
        assertTrue(new File(dir, "a").exists());
        assertEquals(2, videos.getAdapter().getCount());
    }

    @Test
    public void aFileUnlockedFromItsSheetIsBackWithItsExtension() throws Exception {
        File dir = lockInLibrary("a.mp4");
        ListView videos = openVaultList();

        // The first visible more button opens the file's sheet. Unlock and then confirm rename a
        // back to a.mp4.
        views(videos, R.id.action_more, new ArrayList<>()).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();

        assertTrue(new File(dir, "a.mp4").exists());
        assertFalse(new File(dir, "a").exists());
    }

    @Test
    public void aBatchDeleteEmptiesTheVault() throws Exception {
        File dir = lockInLibrary("a.mp4", "b.mp4");
        Application app = RuntimeEnvironment.getApplication();
        // The vault is opened from the files screen, which hands it the delete; its download service answers in this process.
        FileDownloader.setup(app);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        DownloadInitializer.getInstance().init(app);
        Robolectric.buildActivity(PrivateContentActivity.class).setup();
        ListView videos = openVaultList();
        List<View> rows = views(videos, R.id.item_layout, new ArrayList<>());

        // A long click on the first row and a click on the second pick both rows before
        // delete_all_action and its confirmation.
        rows.get(0).performLongClick();
        rows.get(1).performClick();
        ((Activity) videos.getContext()).onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.delete_all_action));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // The rows leave the list when the deletes, done in the background, are reported back.
        for (int i = 0; i < 50 && videos.getAdapter().getCount() != 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // The list, the records and both renamed files are all gone.
        assertEquals(0, videos.getAdapter().getCount());
        assertTrue(RecordDao.getInstance().listRangeB(app, 8, 0).isEmpty());
        assertFalse(new File(dir, "a").exists());
        assertFalse(new File(dir, "b").exists());
    }

    /** The device's media index, listing the one video that this test puts on the device. */
    public static class MediaIndex extends android.content.ContentProvider {
        /**
         * The test sets this before the provider is created, and query reads it on every call.
         */
        static File video;

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] keys, String where, String[] args, String order) {
            // Every query gets one row. Its four values must match the requested keys in number,
            // or MatrixCursor.addRow throws.
            android.database.MatrixCursor rows = new android.database.MatrixCursor(keys);
            rows.addRow(new Object[]{1000L, 1L, video.getAbsolutePath(), video.length()});
            return rows;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void aVideoImportedThroughTheImportScreenIsLockedIntoTheVault() throws Exception {
        java.lang.reflect.Field records = RecordDao.class.getDeclaredField("instance");
        records.setAccessible(true);
        records.set(null, null);
        MainController.callback = null;
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(null);
        MediaIndex.video = new File(dir, "c.mp4");
        java.nio.file.Files.write(MediaIndex.video.toPath(), new byte[10]);
        // The provider is registered under the media authority, so queries on the platform's media
        // URIs reach MediaIndex.
        Robolectric.buildContentProvider(MediaIndex.class).create("media");
        // The import screen opens with mediaType 0, and its adapter appears once the background
        // query has answered.
        TwitterVideoActivity importing = Robolectric.buildActivity(TwitterVideoActivity.class,
                new Intent(app, TwitterVideoActivity.class).putExtra("mediaType", 0)).setup().get();
        ListView videos = importing.findViewById(R.id.list_view);
        for (int i = 0; i < 50 && videos.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // Menu ids 1 and 2 are selected in turn and the dialog is confirmed. The loop below waits
        // for the screen to finish.
        importing.onOptionsItemSelected(new RoboMenuItem(1));
        importing.onOptionsItemSelected(new RoboMenuItem(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        for (int i = 0; i < 50 && !importing.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // The video is imported like a locked file: c.mp4 becomes c, and one record is listed.
        assertFalse(MediaIndex.video.exists());
        assertTrue(new File(dir, "c").exists());
        assertEquals(1, RecordDao.getInstance().listRangeB(app, 8, 0).size());
    }
}
