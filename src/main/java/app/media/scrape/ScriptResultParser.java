/*
 * Builds download tasks from a page that embeds a player configuration in its HTML. parse takes a
 * title and a cover image from the parsed document, then finds the player JSON with a regex and
 * Base64-decodes its id field into text. It passes a cut segment of that text to
 * SubscriptionParser and turns each non-empty CryptoPayload into a ranged task. Any exception
 * outside the title lookup ends the parse and returns the tasks gathered so far.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.util.text.StringDecoder;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;

public class ScriptResultParser extends ResultParser2 implements ResultParser {

    @Override
    public ArrayList<StreamInfo> parse(Context context, String originalUrl, String baseUrl, String html) {
        ArrayList<StreamInfo> results = new ArrayList<>();
        try {
            Document document = Jsoup.parse(html);

            // The title falls back in three steps. The first is an attribute of the first element
            // that matches a decoded attribute value, accepted only if it is non-empty and lacks a
            // decoded marker. The next is the document location, and the last is originalUrl.
            String videoTitle = "";
            try {
                ArrayList<Element> headerElements = document.getElementsByAttributeValue(StringDecoder.decode(""), StringDecoder.decode(""));
                if (headerElements.size() > 0) {
                    Node headerElement = headerElements.get(0);
                    if (headerElement.hasAttr(StringDecoder.decode(""))) {
                        String hVal = headerElement.attr(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(hVal) && !hVal.contains(StringDecoder.decode(""))) {
                            videoTitle = hVal;
                        }
                    }
                }
                if (TextUtils.isEmpty(videoTitle)) {
                    videoTitle = document.location();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = originalUrl;
            }

            // The cover comes first from the inherited resolveField. Failing that, the first
            // matching tag whose attribute contains either of two decoded substrings is used, and
            // the loop stops there.
            String coverUrl = resolveField(context, document, StringDecoder.decode(""));
            if (TextUtils.isEmpty(coverUrl)) {
                for (Element imgEl : document.getElementsByTag(StringDecoder.decode(""))) {
                    if (imgEl.hasAttr(StringDecoder.decode(""))) {
                        String src = imgEl.attr(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(src) && (src.contains(StringDecoder.decode("")) || src.contains(StringDecoder.decode("")))) {
                            coverUrl = src;
                            break;
                        }
                    }
                }
            }

            String pcmUrl = "";

            Pattern pcmPattern = Pattern.compile(StringDecoder.decode(""));
            Matcher pcmMatcher = pcmPattern.matcher(html);
            if (pcmMatcher.find()) {
                // A decoded suffix is appended to the captured group, and the combined text must
                // form valid JSON, or the whole parse ends in the outer catch with no tasks.
                String playerRaw = pcmMatcher.group(1) + StringDecoder.decode("");
                JSONObject playerObj = new JSONObject(playerRaw);
                String videoId = playerObj.optString(StringDecoder.decode(""));
                String baseForOrigin = MiscUtils.getBaseUrl(baseUrl);
                // The origin URL joins the site base with the raw, still-encoded id, and it goes
                // to SubscriptionParser alongside the decoded segment.
                String originUrl = baseForOrigin + StringDecoder.decode("") + videoId;
                // the id field carries a Base64 encoded payload
                pcmUrl = new String(Base64.decode(videoId, Base64.DEFAULT), StandardCharsets.UTF_8);
                if (!TextUtils.isEmpty(pcmUrl) && pcmUrl.contains(StringDecoder.decode(""))) {
                    int quote = pcmUrl.indexOf(StringDecoder.decode(""));
                    // The segment keeps the decoded text up to four characters past the index
                    // where the marker is found. If that end lies beyond the text, substring
                    // throws and the parse returns no tasks.
                    String segment = pcmUrl.substring(0, quote + 5);
                    ArrayList<CryptoPayload> payloads = SubscriptionParser.parseSubscription(context, segment, originUrl, "");
                    if (payloads != null) {
                        for (CryptoPayload payload : payloads) {
                            // Payloads of size zero or less are skipped. Each kept payload's count
                            // is passed into the ranged task together with its JSON form and the
                            // cover URL.
                            if (payload.getSize() > 0) {
                                results.add(MiscUtils.createRangedTask(payload.toJsonString(), baseUrl, videoTitle, payload.getCount(), 0, coverUrl));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }
}
