/*
 * Checks PrivateStorageActivity, which lists the volume paths given in the allPath extra. Picking
 * a volume shows a warning dialog. Cancelling leaves the stored download folder unchanged;
 * confirming stores the picked path and sets the result to RESULT_OK. The folders come from a
 * JUnit temporary folder, so each run starts from empty directories.
 */
package com.downloader.privatebrowser.self.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.downloader.privatebrowser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import app.ads.config.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class PrivateStorageActivityTest {
    @Rule
    public TemporaryFolder volumes = new TemporaryFolder();

    @Test
    public void aPickedCardIsTheLocationTheNextDownloadReadsOnceItsWarningIsConfirmed() throws Exception {
        File card = volumes.newFolder("card");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(volumes.newFolder("internal").getAbsolutePath());
        paths.add(card.getAbsolutePath());
        Intent intent = new Intent().putStringArrayListExtra("allPath", paths);
        PrivateStorageActivity activity = Robolectric.buildActivity(PrivateStorageActivity.class, intent).setup().get();

        // The list is the first child of the activity's content view.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The folder stored before any pick, used to show that cancelling changes nothing.
        String old = FileUtils.getStoredCacheDirectory(activity);
        // Position 1 is the second path in the extra, the card.
        list.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(old, FileUtils.getStoredCacheDirectory(activity));

        list.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // After confirming, the stored folder is the card's absolute path.
        assertEquals(card.getAbsolutePath(), FileUtils.getStoredCacheDirectory(activity));
    }
}
