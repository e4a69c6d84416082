package com.downloader.privatebrowser.self.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.downloader.privatebrowser.R;
import com.liulishuo.filedownloader.FileDownloader;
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

import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.download.dialogs.DownloadInitializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The files screen's downloads tab: its rows come from the records, and a batch delete removes them. */
@RunWith(RobolectricTestRunner.class)
public class PrivateContentActivityTest {

    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Each test starts on this test's database, as a new process of the app would.
        java.lang.reflect.Field records = RecordDao.class.getDeclaredField("instance");
        records.setAccessible(true);
        records.set(null, null);
        app = RuntimeEnvironment.getApplication();
        dir = app.getExternalFilesDir(null);
        // The download service answers in this process, as the app's own service would.
        FileDownloader.setup(app);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        DownloadInitializer.getInstance().init(app);
    }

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

    private ListView openDownloadsTab() {
        PrivateContentActivity activity = Robolectric.buildActivity(PrivateContentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.list_view);
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static List<View> rows(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }

    private static List<String> fileNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (View name : rows(list, R.id.file_name, new ArrayList<>())) names.add(((TextView) name).getText().toString());
        return names;
    }

    @Test
    public void theDownloadsTabListsADownloadingAndAFinishedRecord() throws Exception {
        record("going.mp4", 1);
        record("done.mp4", 2);

        ListView list = openDownloadsTab();

        assertEquals(List.of("going.mp4", "done.mp4"), fileNames(list));
    }

    @Test
    public void aBatchDeleteRemovesTheTwoSelectedRecordsAndFiles() throws Exception {
        AdInfo first = record("one.mp4", 2);
        AdInfo second = record("two.mp4", 2);
        ListView list = openDownloadsTab();
        List<View> items = rows(list, R.id.item_layout, new ArrayList<>());

        items.get(0).performLongClick();
        items.get(1).performClick();
        ((android.app.Activity) list.getContext()).onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(2));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_positive).performClick();
        for (int i = 0; i < 50 && RecordDao.getInstance().findById(app, second.getStartTime()) != null; i++) Thread.sleep(100);
        ShadowLooper.idleMainLooper();

        assertEquals(null, RecordDao.getInstance().findById(app, first.getStartTime()));
        assertEquals(null, RecordDao.getInstance().findById(app, second.getStartTime()));
        assertFalse(new File(dir, "one.mp4").exists());
        assertFalse(new File(dir, "two.mp4").exists());
    }
}
