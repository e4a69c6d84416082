/*
 * Finds streams with two regexes over the raw page: the first supplies an album value, the second
 * a JSON array of entries each holding a URL and a type. URLs without a marker are added directly
 * with a height parsed from the type; among the rest, an entry of one given type is remembered as
 * a manifest. When no direct stream is found, the manifest goes to SubscriptionParser and each
 * CryptoPayload with a positive size becomes its own StreamInfo.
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
import app.config.SubscriptionParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import app.util.text.StringDecoder;

public class RegexLyricSource extends ResultParser2 implements ResultParser {
    public ArrayList<StreamInfo> parse(Context context, String lyricTitle, String productionBase, String documentSource) {
        ArrayList<StreamInfo> releases = new ArrayList<>();

        try {
            Document hp = Jsoup.parse(documentSource);

            // A non-empty field found by resolveField replaces the caller's title for all entries.
            String data = resolveField(context, hp, StringDecoder.decode(""));
            if (!TextUtils.isEmpty(data))
                lyricTitle = data;

            Pattern patOld = Pattern.compile(StringDecoder.decode(""));
            String album = "";

            Matcher matOld = patOld.matcher(documentSource);

            if (matOld.find()) {
                // Only the first match is used; with no match the album stays empty.
                album = unescapeUrl(matOld.group(1));
            }

            Pattern pat = Pattern.compile(StringDecoder.decode(""));
            // Only the first match of this pattern is read, so any later array in the page is
            // ignored.
            Matcher mat = pat.matcher(documentSource);

            String manifestUrl = "", url = "";

            if (mat.find()) {
                String json = mat.group(1);
                JSONArray jsArray = new JSONArray(json);

                for (int b = 0; b < jsArray.length(); b++) {
                    JSONObject jsObj = jsArray.getJSONObject(b);
                    url = unescapeUrl(jsObj.optString(StringDecoder.decode("")));

                    if (TextUtils.isEmpty(url))
                        continue;

                    String type = jsObj.optString(StringDecoder.decode(""));
                    StreamInfo su;

                    // Entries whose URL contains the marker are never added directly; they can
                    // only serve as the manifest.
                    if (!url.contains(StringDecoder.decode(""))) {
                        int height = StreamInfo.parseResolution(type);

                        su = MiscUtils.createRangedTask(url, productionBase, lyricTitle, height, 0, album);
                        releases.add(su);

                        continue;
                    }

                    if (StringDecoder.decode("").equals(type)) {
                        // A later entry of this type overwrites an earlier one, so the last is
                        // used.
                        manifestUrl = url;
                    }
                }

                // No direct streams: fall back to the streams listed in the manifest
                if (releases.isEmpty() && !TextUtils.isEmpty(manifestUrl))
                {
                    // The list passed in is still empty here, since this branch runs only when no
                    // direct stream was added.
                    ArrayList<CryptoPayload> dash = SubscriptionParser.parseSubscription(context, 720, manifestUrl, releases);
                    if (dash != null)
                    {
                        for (CryptoPayload payload : dash)
                        {
                            if (payload.getSize() > 0)
                            {
                                // The payload's JSON form fills the URL argument and getCount()
                                // the height argument, so each manifest stream is stored as
                                // serialized data.
                                StreamInfo su = MiscUtils.createRangedTask(payload.toJsonString(), productionBase, lyricTitle, payload.getCount(), 0, album);
                                releases.add(su);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return releases;
    }

}
