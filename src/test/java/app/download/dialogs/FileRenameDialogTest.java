/*
 * Exercises FileRenameDialog against real files in the app's files directory and records inserted
 * through RecordDao. The downloaded helper writes a file, inserts its record and keeps the
 * returned key as the start time, which findById later uses. The rename helper opens the dialog,
 * types a name without extension and clicks the rename button. The tests cover a successful
 * rename, a clash with another record's name, and an empty name submitted from the keyboard.
 */
package app.download.dialogs;

import app.ThemedHostActivity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;


import com.downloader.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.cache.db.RecordDao;
import app.data.model.AdInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Renaming a downloaded file renames it on disk and in its record; a taken name is refused. */
@RunWith(RobolectricTestRunner.class)
public class FileRenameDialogTest {


    /**
     * The file is written before the record is inserted, and the id that insertRecord returns is
     * stored as the start time because findById looks records up by it.
     */
    private AdInfo downloaded(Application app, File dir, String name) throws Exception {
        Files.write(new File(dir, name).toPath(), ("bytes of " + name).getBytes(StandardCharsets.UTF_8));
        AdInfo info = new AdInfo();
        info.setUrl("http://localhost/" + name);
        info.setName(name);
        info.setDirPath(dir.getAbsolutePath());
        // Type 2 is the value DownloadJobTest waits for once a download has finished.
        info.setType(2);
        info.setStartTime(RecordDao.getInstance().insertRecord(app, info));
        return info;
    }

    private Dialog rename(Activity activity, AdInfo info, String newName) {
        // The third argument is null; these tests check only the file, the record and the dialog.
        FileRenameDialog.showRenameDialog(activity, info, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name)).setText(newName);
        dialog.findViewById(R.id.tv_rename).performClick();
        return dialog;
    }

    @Test
    public void renameRenamesTheFileAndItsRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        AdInfo info = downloaded(app, dir, "clip.txt");
        Activity activity = Robolectric.buildActivity(ThemedHostActivity.class).setup().get();

        Dialog dialog = rename(activity, info, "renamed");

        // A successful rename dismisses the dialog.
        assertFalse(dialog.isShowing());
        assertFalse(new File(dir, "clip.txt").exists());
        assertEquals("bytes of clip.txt", new String(Files.readAllBytes(new File(dir, "renamed.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("renamed.txt", RecordDao.getInstance().findById(app, info.getStartTime()).getName());
        // existsByName checks that the old name is gone from all records, not only that this
        // record's name changed.
        assertFalse(RecordDao.getInstance().existsByName(app, "clip.txt"));
    }

    @Test
    public void aNameInUseKeepsTheFileAndTheDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        AdInfo info = downloaded(app, dir, "a.txt");
        // This second record holds b.txt, so typing 'b' for a.txt produces the same name b.txt,
        // which must be refused.
        downloaded(app, dir, "b.txt");
        Activity activity = Robolectric.buildActivity(ThemedHostActivity.class).setup().get();

        Dialog dialog = rename(activity, info, "b");

        // A refused name leaves the dialog open for another try and changes neither file nor
        // record; b.txt still holds its own bytes, so nothing was overwritten.
        assertTrue(dialog.isShowing());
        assertTrue(new File(dir, "a.txt").exists());
        assertEquals("bytes of b.txt", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("a.txt", RecordDao.getInstance().findById(app, info.getStartTime()).getName());
    }

    @Test
    public void goWithTheNameClearedKeepsTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        AdInfo info = downloaded(app, dir, "clip.txt");
        Activity activity = Robolectric.buildActivity(ThemedHostActivity.class).setup().get();
        FileRenameDialog.showRenameDialog(activity, info, null);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.file_name);

        name.setText("");
        // IME_ACTION_GO submits from the keyboard instead of the button; with the name cleared,
        // the file and the record must keep clip.txt.
        name.onEditorAction(EditorInfo.IME_ACTION_GO);

        assertTrue(new File(dir, "clip.txt").exists());
        assertEquals("clip.txt", RecordDao.getInstance().findById(app, info.getStartTime()).getName());
    }
}
