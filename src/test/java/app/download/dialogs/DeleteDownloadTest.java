/*
 * Stores two download records with files in the app's files folder: one finished, with its file,
 * and one unfinished, with only the download library's temp file. It deletes both through
 * FileActions.deleteDownload, then polls until the files and records are gone. Both files and both
 * records must be removed before the asserts pass.
 */
package app.download.dialogs;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.cache.db.RecordDao;
import app.data.model.AdInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Deleting a download removes its file, or the temp file of an unfinished one, and its record. */
@RunWith(RobolectricTestRunner.class)
public class DeleteDownloadTest {

    /**
     * The value returned by insertRecord is saved as the start time, and the lookups below use it
     * as the record's id.
     */
    private AdInfo record(Application app, String name) {
        AdInfo info = new AdInfo();
        info.setUrl("http://localhost/" + name);
        info.setName(name);
        info.setDirPath(app.getFilesDir().getAbsolutePath());
        info.setStartTime(RecordDao.getInstance().insertRecord(app, info));
        return info;
    }

    @Test
    public void deleteRemovesTheFileOrItsTempFileAndTheRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download library is set up on the application before its temp-path helper is used
        // and before deletion runs.
        FileDownloader.setupOnApplicationOnCreate(app);
        AdInfo finished = record(app, "done.mp4");
        File file = finished.getFile(app);
        Files.write(file.toPath(), "done".getBytes(StandardCharsets.UTF_8));
        AdInfo unfinished = record(app, "part.mp4");
        // Only the temp file of the unfinished download exists, under the path the library derives
        // from its target file.
        File temp = new File(FileDownloadUtils.getTempPath(unfinished.getFilePath(app)));
        Files.write(temp.toPath(), "pa".getBytes(StandardCharsets.UTF_8));

        FileActions.deleteDownload(app, finished);
        FileActions.deleteDownload(app, unfinished);

        // Deletion finishes in the background, so this waits up to 200 × 25 ms, that is five
        // seconds, for all four to be gone. If time runs out, the asserts below report which one
        // is left.
        for (int i = 0; i < 200 && (file.exists() || temp.exists()
                || RecordDao.getInstance().findById(app, finished.getStartTime()) != null
                || RecordDao.getInstance().findById(app, unfinished.getStartTime()) != null); i++) {
            Thread.sleep(25);
        }
        assertFalse(file.exists());
        assertFalse(temp.exists());
        assertNull(RecordDao.getInstance().findById(app, finished.getStartTime()));
        assertNull(RecordDao.getInstance().findById(app, unfinished.getStartTime()));
    }
}
