/*
 * Sends one ranged request through the download library's connection, built by
 * HttpConnection.ConnectionFactory over OkHttp, to a local mock server. The test reads back the
 * status, a response header and the body. It then checks that the request header reached the
 * server unchanged. The order matters: headers are added before execute(), and the body is read
 * before ending().
 */
package app.ads.config;

import static org.junit.Assert.assertEquals;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

    @Test
    public void theDownloadConnectionSendsItsRangeAndReadsTheBody() throws Exception {
        MockWebServer server = new MockWebServer();
        // Simulates a partial response for "bytes=4-" of a 10-byte file: status 206, range 4-9,
        // and the six body bytes "567890".
        server.enqueue(new MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 4-9/10").setBody("567890"));
        server.start();
        try {
            // Gives the library's helper the application context before any connection is made.
            FileDownloadHelper.holdContext(RuntimeEnvironment.getApplication());
            FileDownloadConnection connection = new HttpConnection.ConnectionFactory(new OkHttpClient.Builder()).create(server.url("/file.mp4").toString());
            // Headers must be added before execute(), which sends the request; a header added
            // afterwards would not reach the server.
            connection.addHeader("Range", "bytes=4-");
            connection.execute();
            assertEquals(206, connection.getResponseCode());
            assertEquals("bytes 4-9/10", connection.getResponseHeaderField("Content-Range"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
            }
            // Called only after the body has been fully read; the recorded request is then checked
            // on the server side.
            connection.ending();
            assertEquals("567890", body.toString("UTF-8"));
            RecordedRequest request = server.takeRequest();
            assertEquals("bytes=4-", request.getHeader("Range"));
        } finally {
            server.shutdown();
        }
    }
}
