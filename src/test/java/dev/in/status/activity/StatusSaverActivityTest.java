/*
 * Tests the status saver against a folder that FolderProvider serves through the documents
 * contract under the authority test.documents. setUp creates a .Statuses folder in the temporary
 * root holding two images, a video and a text file, each with its own modified time. grantFolder
 * takes a persistable read grant on that tree; the last test shows the screen falls back to a
 * permission dialog without it. openList grants, builds the screen, waits for the asynchronous
 * load to fill the list, then lays it out so items can be reached by position.
 */
package dev.in.status.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import app.ads.config.FileUtils;
import app.resources2.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Serves a folder of the test under the documents contract's uris, as the storage provider does. */
    public static class FolderProvider extends ContentProvider {
        /**
         * Document ids are paths relative to this root, such as .Statuses/c.mp4, so one string
         * names both the file and its document.
         */
        static File base;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String documentId = DocumentsContract.getDocumentId(uri);
            // A children URI lists the folder, and each child's id is the parent id plus its name,
            // e.g. .Statuses/a.jpg. For a missing folder, list() returns null and the loop would
            // throw.
            if ("children".equals(uri.getLastPathSegment())) {
                for (String name : new File(base, documentId).list()) {
                    addRow(cursor, documentId + "/" + name);
                }
            } else {
                addRow(cursor, documentId);
            }
            return cursor;
        }

        private void addRow(MatrixCursor cursor, String documentId) {
            File file = new File(base, documentId);
            String name = file.getName();
            // The MIME type comes only from the extension. Folders get the directory type and
            // anything else gets text/plain, so notes.txt is offered with a non-media type.
            String mimeType = file.isDirectory() ? Document.MIME_TYPE_DIR : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "text/plain";
            // RowBuilder.add ignores columns that are not in the projection, so these four values
            // fill only the columns the caller asked for.
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId).add(Document.COLUMN_DISPLAY_NAME, name)
                    .add(Document.COLUMN_MIME_TYPE, mimeType).add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only whatever mode is requested.
            return ParcelFileDescriptor.open(new File(base, DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private File statuses;

    @Before
    public void setUp() throws Exception {
        // Must be set before the provider is created and queried, because every id resolves
        // against it.
        FolderProvider.base = tmp.getRoot();
        // This folder name is the tree id that grantFolder uses and the prefix of every document
        // id the tests expect.
        statuses = tmp.newFolder(".Statuses");
        // Modified times 3000, 2000 and 1000 ms give the newest-first order a.jpg, b.png, c.mp4.
        // notes.txt is newest at 4000 but must not be listed.
        write("a.jpg", "image one", 3000);
        write("b.png", "image two", 2000);
        write("c.mp4", "video", 1000);
        write("notes.txt", "not a status", 4000);
        // Registers the provider under test.documents, the authority used in the granted tree URI.
        Robolectric.buildContentProvider(FolderProvider.class).create("test.documents");
    }

    private void write(String name, String content, long modified) throws Exception {
        File file = new File(statuses, name);
        Files.write(file.toPath(), content.getBytes());
        file.setLastModified(modified);
    }

    private void grantFolder() {
        // The persisted grant is on the tree URI for .Statuses, which is what the screen looks for
        // before it lists the folder.
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(
                DocumentsContract.buildTreeDocumentUri("test.documents", ".Statuses"), Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** Opens the saver and waits until its background load has filled the list. */
    private StatusSaverActivity openList() throws Exception {
        grantFolder();
        StatusSaverActivity activity = Robolectric.buildActivity(StatusSaverActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.rv_status);
        // The list is filled asynchronously. The loop polls up to about 10 s, idling the main
        // looper so posted results reach the adapter.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // EXACTLY specs of 1080 × 1920 leave room to bind holders for all three positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private View item(StatusSaverActivity activity, int position) {
        RecyclerView list = activity.findViewById(ViewIds.rv_status);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsTheImagesAndTheVideoNewestFirst() throws Exception {
        StatusSaverActivity activity = openList();
        RecyclerView list = activity.findViewById(ViewIds.rv_status);
        // Three items, two images and one video; the text file is left out.
        assertEquals(3, list.getAdapter().getItemCount());
        // Only position 2, the oldest file c.mp4, shows the play icon, matching the modified-time
        // order.
        assertEquals(View.GONE, item(activity, 0).findViewById(ViewIds.iv_play).getVisibility());
        assertEquals(View.GONE, item(activity, 1).findViewById(ViewIds.iv_play).getVisibility());
        assertEquals(View.VISIBLE, item(activity, 2).findViewById(ViewIds.iv_play).getVisibility());
        // The help layout stays hidden when a grant exists.
        assertEquals(View.GONE, activity.findViewById(ViewIds.status_saver_help_layout).getVisibility());
    }

    @Test
    public void savingTwoCopiesThemWhereTheSaverSaves() throws Exception {
        StatusSaverActivity activity = openList();
        // The long press selects a.jpg, and the idle lets the selection state take effect.
        item(activity, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next come the video item's save control and menu item id 2. Together they must leave
        // a.jpg and c.mp4 in the cache directory and not b.png.
        item(activity, 2).findViewById(ViewIds.rl_save).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        File dir = new File(FileUtils.getCacheDirectory(activity));
        File saved = new File(dir, "c.mp4");
        // This loop only sleeps and never idles the main looper, so the copying it waits for must
        // progress without main-thread tasks. It gives up after about 10 s.
        for (int i = 0; i < 500 && !(saved.length() > 0 && new File(dir, "a.jpg").length() > 0); i++) {
            Thread.sleep(20);
        }
        assertArrayEquals("image one".getBytes(), Files.readAllBytes(new File(dir, "a.jpg").toPath()));
        assertArrayEquals("video".getBytes(), Files.readAllBytes(saved.toPath()));
        // b.png was never selected, so it must not be copied.
        assertTrue(!new File(dir, "b.png").exists());
    }

    @Test
    public void tappingTheVideoOpensTheVideoPreviewWithThatFile() throws Exception {
        StatusSaverActivity activity = openList();
        // A tap on the video item must start StatusVideoPreActivity with its name and document
        // URI.
        item(activity, 2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusVideoPreActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c.mp4", started.getStringExtra("fileName"));
        Uri uri = started.getParcelableExtra("uri");
        // The URI's id must be the provider's path-style id for the file.
        assertEquals(".Statuses/c.mp4", DocumentsContract.getDocumentId(uri));
    }

    @Test
    public void withoutAGrantedFolderThePermissionDialogShows() throws Exception {
        // The WhatsApp status folder exists but no grant is taken. Without a grant, the screen
        // must show the permission bottom sheet and the help layout.
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").mkdirs();
        StatusSaverActivity activity = Robolectric.buildActivity(StatusSaverActivity.class).setup().get();
        // Idled so a dialog posted during setup is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialog dialog = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(ViewIds.status_saver_permission_continue));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.status_saver_help_layout).getVisibility());
    }
}
