/*
 * Runs RemoteHostingConfig.init against a MockWebServer. init fetches the version file and, when
 * that version is new, the config file, then reports one outcome to a callback. start resets the
 * singleton through reflection and waits on a latch for that callback. Preferences persist within
 * a test, so a second start compares against the version the first one cached. Each test queues
 * exactly the responses its requests take.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteHostingConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Starts the config as a new process would (a fresh instance) and waits for its outcome. */
    private String start() throws Exception {
        // Reflection clears the static instance field, so getInstance builds a new object, which
        // still reads the same preferences.
        Field instance = RemoteHostingConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A one-element array lets the anonymous callback record its outcome, since local
        // variables it captures must be effectively final.
        final String[] outcome = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        RemoteHostingConfig.getInstance().init(context, server.url("/cfg").toString(), "version.json", "common_config.json",
                new RemoteHostingConfig.ConfigCallback() {
                    @Override
                    public void onSuccess(String jsonContent) {
                        outcome[0] = "success";
                        done.countDown();
                    }

                    @Override
                    public void onNoUpdate() {
                        outcome[0] = "no update";
                        done.countDown();
                    }

                    @Override
                    public void onError(Exception e) {
                        outcome[0] = "error " + e;
                        done.countDown();
                    }
                });
        // The callback can arrive on another thread; the latch waits up to 10 s, and the assertion
        // fails the test if no callback came.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome[0];
    }

    @Test
    public void aConfigIsFetchedOnceAndNotAgainAtTheSameVersion() throws Exception {
        // The version body is queued first because init requests version.json before
        // common_config.json, as the two request paths below confirm.
        server.enqueue(new MockResponse().setBody("{\"version\":2}"));
        server.enqueue(new MockResponse().setBody("{\"ad_country_code\":\"DE\",\"update_interval\":30}"));
        assertEquals("success", start());
        assertEquals("/cfg/version.json", server.takeRequest().getPath());
        assertEquals("/cfg/common_config.json", server.takeRequest().getPath());
        assertEquals("DE", RemoteHostingConfig.getInstance().getString(context, "ad_country_code", ""));
        // update_interval is read back from the fetched JSON as the int 30.
        assertEquals(30, RemoteHostingConfig.getInstance().getUpdateInterval());

        server.enqueue(new MockResponse().setBody("{\"version\":2}"));
        // The version is 2 again, the same as the cached one, so init stops after the version
        // request: two requests from the first start plus one now make 3.
        assertEquals("no update", start());
        assertEquals(3, server.getRequestCount());
        // The second start reads the cached config back from the preferences.
        assertEquals("DE", RemoteHostingConfig.getInstance().getString(context, "ad_country_code", ""));
    }

    @Test
    public void aNewerVersionDownloadsAgain() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"version\":2}"));
        server.enqueue(new MockResponse().setBody("{\"ad_country_code\":\"DE\"}"));
        assertEquals("success", start());

        server.enqueue(new MockResponse().setBody("{\"version\":3}"));
        server.enqueue(new MockResponse().setBody("{\"ad_country_code\":\"FR\"}"));
        assertEquals("success", start());
        // Version 3 is newer than the cached 2, so both files are fetched again: 2 + 2 = 4
        // requests, and FR replaces DE.
        assertEquals(4, server.getRequestCount());
        assertEquals("FR", RemoteHostingConfig.getInstance().getString(context, "ad_country_code", ""));
    }

    @Test
    public void aFailedVersionFetchReportsAnErrorAndFallsBackToRemoteConfig() throws Exception {
        // Only one response is queued. A 500 on the version request ends init in onError before
        // any config request is made.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertTrue(start().startsWith("error"));
        // With no config loaded, the lookup returns the given default, 7.
        assertEquals(7, RemoteHostingConfig.getInstance().getInt(context, "missing_key", 7));
    }
}
