/*
 * Tests how CoreService and DownloadStartListener report media links found for a page to a
 * DownloadDispatcher.PageListener. Before each test the task manager and the recent URLs are
 * cleared and a RecordingListener is installed. That listener keeps the latest offered StreamInfo
 * list in offered and appends each startDownload report to finished, and the tests inspect both.
 * page is a WebView that reports a fixed URL and title without loading anything.
 */
package com.liulishuo.filedownloader.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.DownloadTaskManager;
import app.media.downloader.DownloadDispatcher;
import app.net.model.RequestConfig;
import app.net.model.StreamInfo;
import app.webview.client.DownloadStartListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FoundLinksTest {
    private static final String PAGE = "http://127.0.0.1/watch/page.html";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<StreamInfo> offered = new ArrayList<>();
    private final List<Object[]> finished = new ArrayList<>();

    /**
     * getUrl and getTitle return fixed values, so DownloadStartListener sees the page as PAGE
     * without any load.
     */
    private final WebView page = new WebView(activity) {
        @Override
        public String getUrl() {
            return PAGE;
        }

        @Override
        public String getTitle() {
            return "A page";
        }
    };

    /** Records what the resolver reports, as DownloadInitializer's listener receives it. */
    private class RecordingListener implements DownloadDispatcher.PageListener {
        public boolean isPolicyAccepted() { return false; }
        public void updateRecord(StreamInfo streamInfo) { }
        public List<String> buildTrackingHosts() { return new ArrayList<>(); }
        public void postLabelCleared(String pageUrl) { }
        public void reportEvent(String pageUrl, int count, String directSource, String error) { }
        public String getHostUrl() { return ""; }
        /**
         * The list is replaced rather than appended to, so offered holds only the latest result.
         */
        public void postListResult(String pageUrl, List<StreamInfo> list, boolean updated) {
            offered.clear();
            offered.addAll(list);
        }
        /**
         * The name carries the duration it was built from, so an assertion can tell which stream
         * it was built for.
         */
        public String buildFileName(StreamInfo streamInfo) { return "file-" + streamInfo.getDuration(); }
        public void startDownload(String pageUrl, boolean found, RequestConfig config) {
            // Each report is stored as pageUrl, found, config, in that order.
            finished.add(new Object[]{pageUrl, found, config});
        }
        public String getCachedIdentifier() { return ""; }
    }

    @Before
    public void listen() {
        DownloadTaskManager.getInstance().clear();
        CoreService.clearRecentUrls();
        // The listener is set through a throwaway DownloadDispatcher. The tests expect the
        // service's reports to reach it, so the setting outlives that instance.
        new DownloadDispatcher().setPageListener(new RecordingListener());
    }

    @After
    public void stopListening() {
        // The listener is cleared so later tests do not report into this instance's lists.
        new DownloadDispatcher().setPageListener(null);
    }

    @Test
    public void webViewDownloadsOfAPageAreOfferedWithTheirSizesOnceThePageIsResolved() {
        DownloadStartListener downloads = new DownloadStartListener(activity, page);
        // The last argument is the content length, and the assertions below find 1234 and 5678 in
        // getDuration of the offered streams.
        downloads.onDownloadStart("http://127.0.0.1/media/one.mp4", "UA", "", "video/mp4", 1234);
        downloads.onDownloadStart("http://127.0.0.1/media/two.mp3", "UA", "", "audio/mpeg", 5678);
        // The page's resolution is still open: its links wait for it.
        assertEquals(0, offered.size());

        // Resolving PAGE releases both waiting links in arrival order, and the first one's
        // listener-built file name comes back in getReferer. The page finishes with found false.
        CoreService.startDownload(activity, PAGE, "", "A page");

        assertEquals(2, offered.size());
        assertEquals("http://127.0.0.1/media/one.mp4", offered.get(0).getRawJson());
        assertEquals(PAGE, offered.get(0).getCoverUrl());
        assertEquals(1234, offered.get(0).getDuration());
        assertEquals("file-1234", offered.get(0).getReferer());
        assertEquals(5678, offered.get(1).getDuration());
        assertEquals(PAGE, finished.get(0)[0]);
        assertFalse((Boolean) finished.get(0)[1]);
    }

    @Test
    public void aFetchedPageIsParsedAndFinishes() throws Exception {
        MockWebServer server = new MockWebServer();
        // One HTML response serves the page, and 404s answer up to three further requests.
        server.enqueue(new MockResponse().setBody("<html><video src='a.mp4'></video></html>"));
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(404));
        }
        server.start();
        String pageUrl = server.url("/watch/page.html").toString();
        RequestConfig config = new RequestConfig(pageUrl, 0, 0);

        // fetchSource is called directly on a created service, and its request and report are
        // checked as soon as it returns.
        Robolectric.buildService(CoreService.class).create().get().fetchSource("A page", pageUrl, pageUrl, config);

        assertEquals("/watch/page.html", server.takeRequest().getPath());
        // The site patterns are hidden strings: the parser that the page falls to finds nothing
        // (or throws into fetchSource's catch), and the page still finishes, with nothing found.
        assertEquals(1, finished.size());
        assertEquals(pageUrl, finished.get(0)[0]);
        assertFalse((Boolean) finished.get(0)[1]);
        server.shutdown();
    }

    @Test
    public void aFailedDownloadIsResolvedAgainWithItsConfig() {
        RequestConfig config = new RequestConfig(PAGE, 1, 2000);
        // Restarting from a config reports once, with that same config object as the third
        // element.
        CoreService.startDownload(activity, config);

        assertEquals(1, finished.size());
        assertEquals(PAGE, finished.get(0)[0]);
        assertSame(config, finished.get(0)[2]);
        // A config without a page is not resolved.
        CoreService.startDownload(activity, new RequestConfig());
        assertEquals(1, finished.size());
    }
}
