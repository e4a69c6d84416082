package app.dialog2;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.res.ids.MainController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A file locked from the library, which has no record yet, loses its extension and is listed in the vault. */
@RunWith(RobolectricTestRunner.class)
public class LockVideoTest {

    private static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void aLibraryFileLockedIsListedInTheVault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        assertTrue(new File(dir, "clip.mp4").createNewFile());
        Activity activity = Robolectric.buildActivity(Host.class).setup().get();
        AdInfo libraryFile = new AdInfo();
        libraryFile.setName("clip.mp4");
        libraryFile.setDirPath(dir.getAbsolutePath());
        libraryFile.setContentType(2);
        libraryFile.setUrl(MainController.mode);

        assertTrue(DialogHelper.lockVideo(activity, libraryFile, true));

        assertFalse(new File(dir, "clip.mp4").exists());
        assertTrue(new File(dir, "clip").exists());
        ArrayList<AdInfo> vault = RecordDao.getInstance().listRange(app, 20, 0);
        assertEquals(1, vault.size());
        assertEquals("clip", vault.get(0).getName());
        assertEquals(".mp4", vault.get(0).getLink());
    }
}
