/*
 * Opens three finished records through FileActions.openFile on a bare activity and reads the
 * intent each call starts. The finished helper writes a small file into the cache directory and
 * inserts its record. The content type decides the route: 2 goes to PlayerActivity with a play
 * list, 3 goes to DisplayImageActivity with the record as an extra, and 7 goes to a system chooser
 * wrapping a view intent.
 */
package app.download.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.view.menu.VideoPlayListBean;

import com.downloader.privatebrowser.self.activity.DisplayImageActivity;
import com.facebook.ads.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.cache.db.RecordDao;
import app.data.model.AdInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A finished file opens by its type: video in the player, image in the viewer, others by chooser. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

    /**
     * The file is written under the record's directory and name, so the record points at a file
     * that exists.
     */
    private AdInfo finished(Activity activity, String name, int contentType) throws Exception {
        AdInfo info = new AdInfo();
        info.setUrl("http://localhost/" + name);
        info.setName(name);
        info.setDirPath(activity.getCacheDir().getAbsolutePath());
        info.setContentType(contentType);
        info.setType(2);
        Files.write(new File(activity.getCacheDir(), name).toPath(), name.getBytes(StandardCharsets.UTF_8));
        info.setStartTime(RecordDao.getInstance().insertRecord(activity, info));
        return info;
    }

    @Test
    public void eachTypeOpensInItsScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both storage permissions are granted before any openFile call; the path without them is
        // not exercised here.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity shadow = shadowOf(activity);

        AdInfo video = finished(activity, "clip.mp4", 2);
        FileActions.openFile(activity, video);
        // getNextStartedActivity takes the started intents in order, so each call reads the screen
        // started by the openFile just before it.
        Intent player = shadow.getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getFilePath(activity), ((VideoPlayListBean) player.getParcelableArrayListExtra(PlayerActivity.INTENT_KEY_PLAY_LIST).get(0)).path);
        // Opening the video also updates the stored record: the shown flag is read back from the
        // database, not from the in-memory object.
        assertTrue(RecordDao.getInstance().findById(activity, video.getStartTime()).isShown());

        AdInfo image = finished(activity, "photo.jpg", 3);
        FileActions.openFile(activity, image);
        Intent viewer = shadow.getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the record as a serializable extra; matching start times shows it is the
        // same record.
        assertEquals(image.getStartTime(), ((AdInfo) viewer.getSerializableExtra("record")).getStartTime());

        AdInfo document = finished(activity, "notes.pdf", 7);
        FileActions.openFile(activity, document);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the end of the data URI is checked, so its scheme and prefix are not pinned by this
        // test.
        assertTrue(view.getData().toString().endsWith("notes.pdf"));
    }
}
