package app.download.dialogs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.ads.config.AppUtils;
import app.ads.config.HttpConnection;
import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.model.FileEvent;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A download started through FileActions runs on FileDownloader against a local server: the
 * record is inserted and posted, the bytes land on disk and the record is marked finished; a
 * missing file ends in failure and is fetched again after the retry backoff.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    public static class Posted {
        final List<AdInfo> files = new ArrayList<>();

        @Subscribe
        public void onFile(FileEvent event) {
            files.add(event.file);
        }
    }

    private Application app;

    /** FileDownloader as the app sets it up, its download service created in this process. */
    private void setUpDownloader() {
        app = RuntimeEnvironment.getApplication();
        FileDownloader.setupOnApplicationOnCreate(app)
                .connectionCreator(new HttpConnection.ConnectionFactory(new OkHttpClient.Builder()));
        // Each callback is handed over on its own, so one that throws (see runUntil) drops no other.
        FileDownloader.disableAvoidDropFrame();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(intent));
    }

    private AdInfo start(MockWebServer server, String path) {
        String url = server.url(path).toString();
        // A direct link as DownloadLauncher builds it, with no page URL: a page URL goes out as a
        // Referer header, whose name is a hidden string, and an empty header name is refused.
        AdInfo task = AppUtils.buildTaskInfo(app, url, "", 7, path.substring(1));
        FileActions.startDownloadTask(app, task);
        return task;
    }

    private int stateOf(AdInfo task) {
        return RecordDao.getInstance().findById(app, task.getStartTime()).getType();
    }

    /** Lets the main thread and its clock run until the condition holds, for 20 s of its clock at most. */
    private void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (NullPointerException e) {
                // The notification service's name is a hidden string: with it empty, the
                // notification helpers have no manager to post to and throw.
                if (!String.valueOf(e.getStackTrace()[0]).contains("NotificationHelper")) throw e;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsFinishOnDiskAndAMissingFileFailsAndIsRetried() throws Exception {
        setUpDownloader();
        AtomicInteger missingRequests = new AtomicInteger();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/missing")) {
                    missingRequests.incrementAndGet();
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody("bytes of " + request.getPath());
            }
        });
        server.start();
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            // The failure first: before any notification has been tried (see runUntil), the
            // failure handler gets through to its retry.
            AdInfo missing = start(server, "/missing.bin");
            assertEquals(1, posted.files.size());
            runUntil(() -> FileDownloader.getImpl().getStatus(missing.getUrl(), missing.getFilePath(app)) == -1);
            int requests = missingRequests.get();
            assertTrue(requests > 0);
            assertFalse(missing.getFile(app).exists());
            runUntil(() -> missingRequests.get() > requests);
            assertTrue("the backoff fetches the file again", missingRequests.get() > requests);
            assertEquals(1, stateOf(missing));

            AdInfo first = start(server, "/clip.mp4");
            AdInfo second = start(server, "/notes.txt");
            assertEquals(3, posted.files.size());
            runUntil(() -> stateOf(first) == 2 && stateOf(second) == 2);
            for (AdInfo task : new AdInfo[]{first, second}) {
                assertEquals(2, stateOf(task));
                File file = task.getFile(app);
                assertEquals("bytes of /" + task.getName(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                assertEquals(file.length(), RecordDao.getInstance().findById(app, task.getStartTime()).getLoadTime());
            }
        } finally {
            EventBus.getDefault().unregister(posted);
            server.shutdown();
        }
    }
}
