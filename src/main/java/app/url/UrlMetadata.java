package app.url;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a playlist payload (CryptoPayload's JSON): the number of its segments, and the URL of its
 * first segment, which the size probe requests.
 */
public class UrlMetadata {
    private int count;
    private String prefix = "";

    public UrlMetadata(String json) throws Exception {
        JSONObject params = new JSONObject(json);
        JSONArray segments = params.optJSONArray("ts");
        if (segments != null && segments.length() > 0) {
            count = segments.length();
            prefix = segments.getString(0);
        }
    }

    public int getCount() {
        return count;
    }

    public String getPrefix() {
        return prefix;
    }
}
