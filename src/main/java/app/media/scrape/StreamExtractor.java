/*
 * Turns a fetched HTML page into a list of StreamInfo entries for one video. extract stores the
 * referer, picks a parsing route by testing videoId for decoded markers, and finally sets
 * detailUrl as the cover URL of every collected entry. parseStreams and parseFormats scan the page
 * with decoded regexes for embedded JSON, keep only objects whose identifier matches the id, and
 * pass them to parseFormatObject or parseStreamObject, which append to one shared output list. The
 * referer field must be set before any parser runs, because entries copy it and parseFormatObject
 * filters on it. Parse errors are printed and swallowed, so callers get whatever was collected
 * before the failure.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.text.StringDecoder;
import app.net.model.StreamInfo;
import app.config.MiscUtils;

public class StreamExtractor {
    /**
     * Overwritten at the start of every extract call; read by parseStreamObject for each entry and
     * by parseFormatObject as a substring filter.
     */
    private String referer;

    /**
     * Makes two regex passes over the page. Here the JSON id must contain admRaw, the reverse of
     * the test in parseFormats. Entries from both passes build up in out.
     */
    private void parseStreams(String admRaw, String html, ArrayList<StreamInfo> out) {
        try {
            // Only the first match of this pattern is used, and its group 1 must be a JSON array.
            Matcher galleryMatcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
            if (galleryMatcher.find()) {
                JSONArray galleryArray = new JSONArray(galleryMatcher.group(1));
                for (int i = 0; i < galleryArray.length(); i++) {
                    JSONObject item = galleryArray.getJSONObject(i);
                    // Any missing level throws. Because one try wraps both passes, that also skips
                    // the second pass.
                    JSONObject section = item.getJSONObject(StringDecoder.decode("")).getJSONObject(StringDecoder.decode("")).getJSONObject(StringDecoder.decode(""));
                    String sectionId = section.optString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(sectionId) && sectionId.contains(admRaw)) {
                        parseFormatObject(section, out);
                    }
                }
            }
            // Runs whether or not the first pass added entries, over every match, each group 1
            // parsed as a JSON object.
            Matcher formatMatcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
            while (formatMatcher.find()) {
                JSONObject item2 = new JSONObject(formatMatcher.group(1));
                // The has check guards only the first key of the four-level chain below.
                if (item2.has(StringDecoder.decode(""))) {
                    JSONObject bagObj = item2.getJSONObject(StringDecoder.decode("")).getJSONObject(StringDecoder.decode("")).getJSONObject(StringDecoder.decode("")).getJSONObject(StringDecoder.decode(""));
                    String bagId = bagObj.optString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(bagId) && bagId.contains(admRaw)) {
                        parseFormatObject(bagObj, out);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only when both passes produced nothing and the cookie lacks the decoded marker is
        // fallback called. Its body is empty, so out is returned empty.
        if (out.isEmpty()) {
            String vipCookie = CookieManager.getInstance().getCookie(StringDecoder.decode(""));
            if (TextUtils.isEmpty(vipCookie) || !vipCookie.contains(StringDecoder.decode(""))) {
                fallback();
            }
        }
    }

    /**
     * Adds up to three entries from one stream object. A null argument, which parseFormats passes
     * when no branch matched, or a true decoded flag adds nothing.
     */
    private void parseStreamObject(JSONObject streamObj, ArrayList<StreamInfo> out) {
        if (streamObj == null) {
            return;
        }
        if (streamObj.optBoolean(StringDecoder.decode(""))) {
            return;
        }
        // The title is tried from three paths in turn. The first non-empty one wins, and a failing
        // path leaves the title empty for the next attempt.
        String title;
        try {
            title = streamObj.getJSONObject(StringDecoder.decode("")).optString(StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
            // Gives title a definite value so the later isEmpty checks compile and behave.
            title = "";
        }
        if (TextUtils.isEmpty(title)) {
            try {
                title = streamObj.getJSONObject(StringDecoder.decode("")).getJSONObject(StringDecoder.decode("")).optString(StringDecoder.decode(""));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(title)) {
            try {
                title = streamObj.getJSONObject(StringDecoder.decode("")).optString(StringDecoder.decode(""));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        // optInt yields 0 when the key is absent or not numeric.
        int startSec = streamObj.optInt(StringDecoder.decode(""), 0);

        // The alternate key is read only if the primary value is empty or lacks the prefix. The
        // alternate must then pass the same prefix test, or no entry is added.
        String hq = streamObj.optString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(hq) || !hq.startsWith(StringDecoder.decode(""))) {
            hq = streamObj.optString(StringDecoder.decode(""));
        }
        if (!TextUtils.isEmpty(hq) && hq.startsWith(StringDecoder.decode(""))) {
            // This entry and the next differ only in URL and in the fourth argument, 720 here and
            // 480 below.
            out.add(MiscUtils.createRangedTask(hq, referer, "", 720, startSec, title));
        }
        // Unlike the value above, no prefix test is applied to this URL.
        String mp4 = streamObj.optString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(mp4)) {
            mp4 = streamObj.optString(StringDecoder.decode(""));
        }
        if (!TextUtils.isEmpty(mp4)) {
            out.add(MiscUtils.createRangedTask(mp4, referer, "", 480, startSec, title));
        }
        String mv = streamObj.optString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(mv)) {

            // The text is rewritten before matching. This block has no try, so a failure here
            // reaches the caller's catch and ends that caller's loop.
            String mv2 = mv.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            Matcher m = Pattern.compile(StringDecoder.decode("")).matcher(mv2);
            if (m.find()) {
                String m3u8 = m.group(2).replace(StringDecoder.decode(""), "");

                // Built like the others, then given quality 4 and a fixed decoded cookie.
                StreamInfo si = MiscUtils.createRangedTask(m3u8, referer, "", 10, startSec, title);
                si.setQuality(4);
                si.setCookie(StringDecoder.decode(""));
                out.add(si);
            }
        }
    }

    /**
     * For each regex match, parses group 1 as an object and keeps it when its id occurs inside
     * admRaw. In this route admRaw is the whole videoId.
     */
    private void parseFormats(String admRaw, String html, ArrayList<StreamInfo> out) {
        try {
            Matcher matcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
            while (matcher.find()) {
                JSONObject dataObj = new JSONObject(matcher.group(1));
                if (dataObj.has(StringDecoder.decode(""))) {
                    JSONObject jsonObject = dataObj.getJSONObject(StringDecoder.decode(""));
                    String id = jsonObject.optString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(id) && admRaw.contains(id)) {
                        // Stays null when none of the three shapes matches; parseStreamObject then
                        // adds nothing.
                        JSONObject playerConfig = null;
                        if (jsonObject.has(StringDecoder.decode(""))) {
                            playerConfig = jsonObject.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode("")).getJSONObject(0).getJSONObject(StringDecoder.decode(""));
                        } else if (jsonObject.has(StringDecoder.decode("")) && jsonObject.has(StringDecoder.decode(""))) {
                            playerConfig = jsonObject;
                        } else if (jsonObject.has(StringDecoder.decode(""))) {
                            playerConfig = jsonObject.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode("")).getJSONObject(0).getJSONObject(StringDecoder.decode(""));
                        }
                        parseStreamObject(playerConfig, out);
                        // If the thumbnail path is missing, this throws and ends the whole loop.
                        // Entries already added keep no thumbnail, which the second pass below
                        // then covers.
                        String thumbUrl = jsonObject.getJSONObject(StringDecoder.decode("")).getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""));
                        // Overwrites the thumbnail of every entry in out, including those from
                        // earlier matches, so the last matching object's thumbnail applies to all.
                        for (int i = 0; i < out.size(); i++) {
                            out.get(i).setThumbnail(thumbUrl);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Second pass: look up the thumbnail elsewhere in the page when none was set
        if (out.size() > 0 && TextUtils.isEmpty(out.get(0).getThumbnail())) {
            try {

                Matcher mPk = Pattern.compile(StringDecoder.decode("")).matcher(html);
                while (mPk.find()) {

                    // A decoded prefix is put in front of the captured text, so the capture alone
                    // need not be valid JSON.
                    JSONObject pk = new JSONObject(StringDecoder.decode("") + mPk.group(1));

                    if (pk.has(StringDecoder.decode(""))) {
                        String id = pk.optString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(id) && admRaw.contains(id)) {
                            // Both keys are required, and the thumbnail is read from the first.
                            // Later matches overwrite earlier thumbnails on all entries.
                            if (pk.has(StringDecoder.decode("")) && pk.has(StringDecoder.decode(""))) {
                                JSONObject setup = pk.getJSONObject(StringDecoder.decode(""));
                                String thumbUrl = setup.getString(StringDecoder.decode(""));
                                for (int i = 0; i < out.size(); i++) {
                                    out.get(i).setThumbnail(thumbUrl);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds a container and key along one of three JSON shapes, then reads the variant object. One
     * kind of variant yields raw-JSON entries or parsed streams; the other yields streams from a
     * filtered array.
     */
    private void parseFormatObject(JSONObject root, ArrayList<StreamInfo> out) {
        try {
            boolean hasParam = root.has(StringDecoder.decode(""));
            JSONObject container;
            String key;
            // The instanceof test sends a non-object value under this key to the array route
            // instead of failing on getJSONObject.
            if (hasParam && root.get(StringDecoder.decode("")) instanceof JSONObject) {
                container = root.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode("")).getJSONObject(0).getJSONObject(StringDecoder.decode(""));
                key = StringDecoder.decode("");
            } else {
                JSONObject first = root.getJSONArray(StringDecoder.decode("")).getJSONObject(0);
                if (first.has(StringDecoder.decode(""))) {
                    container = first.getJSONObject(StringDecoder.decode(""));
                    if (container.has(StringDecoder.decode(""))) {
                        key = StringDecoder.decode("");
                    } else {
                        container = container.getJSONObject(StringDecoder.decode(""))
                                .getJSONObject(StringDecoder.decode(""))
                                .getJSONObject(StringDecoder.decode(""))
                                .getJSONArray(StringDecoder.decode("")).getJSONObject(0)
                                .getJSONObject(StringDecoder.decode(""));
                        key = StringDecoder.decode("");
                    }
                } else {
                    container = first.getJSONObject(StringDecoder.decode(""));
                    key = StringDecoder.decode("");
                }
            }
            // Throws if the key is missing; the catch then leaves out unchanged for this section.
            JSONObject variant = container.getJSONObject(key);
            JSONObject vipInfo = null;
            if (variant.has(StringDecoder.decode(""))) {
                vipInfo = variant.getJSONObject(StringDecoder.decode(""));
                String av = vipInfo.optString(StringDecoder.decode(""));
                // When the value equals the decoded marker, the entry holds only raw JSON with
                // quality 3, and no URL is parsed.
                if (TextUtils.equals(av, StringDecoder.decode(""))) {
                    JSONObject vipConn = vipInfo.getJSONObject(StringDecoder.decode(""));
                    StreamInfo si = new StreamInfo();
                    si.setRawJson(vipConn.getString(StringDecoder.decode("")));
                    si.setQuality(3);
                    out.add(si);
                } else {
                    parseStreamObject(vipInfo, out);
                }
                // isEmpty looks at the whole shared list, so an entry from an earlier section
                // blocks this raw-JSON fallback.
                if (out.isEmpty() && vipInfo.has(StringDecoder.decode(""))) {
                    JSONObject c = vipInfo.getJSONObject(StringDecoder.decode(""));
                    String s = c.optString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(s)) {
                        StreamInfo si2 = new StreamInfo();
                        si2.setRawJson(s);
                        si2.setQuality(3);
                        out.add(si2);
                    }
                }
            } else if (variant.has(StringDecoder.decode(""))) {
                JSONArray arr = variant.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i).getJSONObject(StringDecoder.decode(""));
                    String qual = item.getString(StringDecoder.decode(""));
                    // getString throws when qual is absent, which skips the remaining items.
                    // referer is non-null here only because extract sets it first.
                    if (!TextUtils.isEmpty(qual) && referer.contains(qual) && TextUtils.equals(item.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
                        parseStreamObject(item, out);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no statements, so both call sites leave the output list as it is.
     */
    private void fallback() {
    }

    /**
     * Branches are tested in order, and the first marker found in videoId decides the route.
     */
    public ArrayList<StreamInfo> extract(Context context, String videoId, String detailUrl, String html) {
        String str;

        // Must precede every parser call, since they read this field.
        this.referer = detailUrl;
        ArrayList<StreamInfo> out = new ArrayList<>();
        if (videoId.contains(StringDecoder.decode(""))) {
            fallback();
        } else if (videoId.contains(StringDecoder.decode(""))) {
            // Group 1 of the match becomes the id fragment; with no match, nothing is parsed.
            Matcher pettyObjMatcher = Pattern.compile(StringDecoder.decode("")).matcher(videoId);
            if (pettyObjMatcher.find()) {
                str = pettyObjMatcher.group(1);
                parseStreams(str, html, out);
            }
        } else if (videoId.contains(StringDecoder.decode(""))) {
            // The branch test uses the same decoded marker, so start is not -1. The end marker is
            // searched from start + 15. For example, with start 4 and end found at 30, the
            // fragment is characters 4 to 29. With no end marker, the fragment runs to the end of
            // videoId.
            int start = videoId.indexOf(StringDecoder.decode(""));
            int end = videoId.indexOf(StringDecoder.decode(""), start + 15);
            str = end < 0 ? videoId.substring(start) : videoId.substring(start, end);
            parseStreams(str, html, out);
        } else if (videoId.contains(StringDecoder.decode("")) || !videoId.contains(StringDecoder.decode(""))) {
            parseFormats(videoId, html, out);
        } else {
            // Reached only when none of the earlier markers chose a route.
            Matcher f = Pattern.compile(StringDecoder.decode("")).matcher(videoId);
            if (f.find()) {
                str = f.group(1);
                parseStreams(str, html, out);
            }
        }
        // Every entry gets detailUrl as its cover URL, regardless of any thumbnail set during
        // parsing.
        for (StreamInfo si : out) {
            si.setCoverUrl(detailUrl);
        }
        return out;
    }
}
