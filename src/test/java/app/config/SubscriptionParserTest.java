/*
 * Serves fixed HLS playlists from a local mock server and parses them with SubscriptionParser. A
 * master playlist yields one CryptoPayload per variant, each with its segments, key URI and IV.
 * selectBest must then pick the highest resolution. A media playlist yields a single payload at
 * the quality passed in. The server's dispatcher answers by request path and sends 404 for
 * anything else. It starts before each test and shuts down after.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionParserTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws Exception {
        // The dispatcher answers on the request path alone, so the parser's relative URIs must
        // resolve to exactly these paths to be served.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/master.m3u8":
                        // The three variants are listed out of order: 360, then 1080, then 720. A
                        // pick by list position would give 360 or 720, not 1080.
                        return new MockResponse().setBody("#EXTM3U\n"
                                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow/index.m3u8\n"
                                + "#EXT-X-STREAM-INF:BANDWIDTH=5000000,RESOLUTION=1920x1080\nhigh/index.m3u8\n"
                                + "#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720\nmid/index.m3u8\n");
                    case "/low/index.m3u8":
                    case "/mid/index.m3u8":
                        return new MockResponse().setBody("#EXTM3U\n#EXTINF:4,\na.ts\n#EXTINF:4,\nb.ts\n#EXT-X-ENDLIST\n");
                    case "/high/index.m3u8":
                        // Only the 1080 variant is encrypted. Its key URI starts with "/", so it
                        // resolves against the server root rather than the variant's folder. It
                        // has three segments where the others have two.
                        return new MockResponse().setBody("#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"/key.bin\",IV=0x0102\n"
                                + "#EXTINF:4,\nseg1.ts\n#EXTINF:4,\nseg2.ts\n#EXTINF:4,\nseg3.ts\n#EXT-X-ENDLIST\n");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void masterPlaylistYieldsVariantsAndTheHighestIsBest() throws Exception {
        List<StreamInfo> results = new ArrayList<>();
        // 720 is the quality given for a playlist that does not state one; the results list is
        // filled as a side output.
        ArrayList<CryptoPayload> variants = SubscriptionParser.parseSubscription(context, 720,
                server.url("/master.m3u8").toString(), results);

        assertEquals(3, variants.size());
        CryptoPayload best = SubscriptionParser.selectBest(variants);
        // 1080 and three segments identify the high variant, chosen by resolution and not by its
        // middle position in the list.
        assertEquals(1080, best.getCount());
        assertEquals(3, best.getSize());
        JSONObject params = new JSONObject(best.toJsonString());
        // "seg1.ts" resolves against the variant's own "high/" folder, giving "/high/seg1.ts",
        // while the key resolves to "/key.bin".
        assertEquals(server.url("/high/seg1.ts").toString(), params.getJSONArray("ts").getString(0));
        assertEquals(server.url("/key.bin").toString(), params.getString("key"));
        assertEquals("0x0102", params.getString("iv"));
    }

    @Test
    public void mediaPlaylistIsOneVariantAtTheGivenQualityAndOtherFilesNone() {
        // A playlist with segments and no variant lines is one variant; with no resolution given,
        // its count is the 720 passed in.
        ArrayList<CryptoPayload> single = SubscriptionParser.parseSubscription(context, 720,
                server.url("/low/index.m3u8").toString(), new ArrayList<StreamInfo>());
        assertEquals(1, single.size());
        assertEquals(720, single.get(0).getCount());
        assertEquals(2, single.get(0).getSize());

        // A path that returns 404 must give null from the four-argument overload, and selectBest
        // must give null for a null list.
        assertNull(SubscriptionParser.parseSubscription(context, server.url("/missing.m3u8").toString(), "", ""));
        assertNull(SubscriptionParser.selectBest(null));
    }
}
