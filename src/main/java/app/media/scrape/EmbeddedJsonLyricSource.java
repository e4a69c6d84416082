/*
 * Pulls stream entries out of JSON blobs embedded in a page. A regex finds each blob, and blobs
 * carrying a marker key are walked down to a player object whose nested JSON string holds the
 * duration, album and an array of stream entries. Each entry with a non-empty value becomes a
 * StreamInfo built by MiscUtils.createRangedTask, with heights guessed by doubling from 360. Any
 * exception ends the whole scan and returns whatever was collected so far.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.MiscUtils;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;

public class EmbeddedJsonLyricSource extends ResultParser2 implements ResultParser {

    public ArrayList<StreamInfo> parse(Context context, String lyricTitle, String productionBase, String documentSource) {
        ArrayList<StreamInfo> releases = new ArrayList<>();

        try {
            // Capture group 1 of each match must be a complete JSON object, otherwise the
            // JSONObject constructor throws and no later match is examined.
            Pattern pattern = Pattern.compile(StringDecoder.decode(""));
            Matcher matcher = pattern.matcher(documentSource);
            while (matcher.find()) {
                String jsonString = matcher.group(1);
                JSONObject jsonObject = new JSONObject(jsonString);

                // Blobs without this key are skipped quietly, but getJSONObject below throws on
                // any missing level, which aborts all remaining matches.
                if (jsonObject.has(StringDecoder.decode("")))
                {
                    JSONObject playerResponse = jsonObject
                            .getJSONObject(StringDecoder.decode(""))
                            .getJSONObject(StringDecoder.decode(""))
                            .getJSONObject(StringDecoder.decode(""));

                    String title = playerResponse.optString(StringDecoder.decode(""));

                    if (TextUtils.isEmpty(title))
                        title = lyricTitle;

                    // The player data is stored as a JSON-encoded string inside the object, so it
                    // is parsed a second time here; an empty or absent string makes this throw.
                    playerResponse = new JSONObject(playerResponse.optString(StringDecoder.decode("")));

                    int durationSeconds = playerResponse.optInt(StringDecoder.decode(""));
                    // Converts the value to milliseconds, e.g. 95 becomes 95000; a missing field
                    // gives 0.
                    durationSeconds*=1000;

                    String album = playerResponse.optString(StringDecoder.decode(""));

                    playerResponse = playerResponse.getJSONObject(StringDecoder.decode(""));
                    JSONArray playerProperties = playerResponse.getJSONArray(StringDecoder.decode(""));

                    // Each further stream is assumed to have twice the previous resolution
                    int resolution = 360;
                    for (int i = 0; i < playerProperties.length(); i++)
                    {
                        JSONObject mediaProperties = playerProperties.getJSONObject(i);

                        String base64Bitrate = mediaProperties.optString(StringDecoder.decode(""));

                        if (TextUtils.isEmpty(base64Bitrate))
                            continue;

                        StreamInfo su = MiscUtils.createRangedTask(base64Bitrate, productionBase, title, resolution, durationSeconds, album);

                        releases.add(su);
                        // Resolution advances only for entries actually added, so entries A,
                        // empty, C get heights 360 and 720.
                        resolution*=2;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return releases;
    }

}
