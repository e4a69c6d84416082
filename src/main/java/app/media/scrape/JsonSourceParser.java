/*
 * Turns a page's HTML into playable stream entries by following player links found in its
 * elements. parse stores the page URL, a resolved site name and a cover URL in fields, then scans
 * matched elements for a link and branches on which decoded markers that link contains. One branch
 * hands the link to resolveRedirect, which fetches that page, finds a second link there and passes
 * it to fetchApiItems to POST to a derived API URL and read a JSON list. The other branch calls
 * parseEmbeddedItems, which fetches the player page and cuts an embedded payload out of its raw
 * source for SubscriptionParser. The helpers read baseUrl, siteName and coverUrl when building
 * each StreamInfo, so they depend on parse having set those fields first.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.net.client.HttpClients;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.ads.config.ErrorReporter;
import app.util.text.StringDecoder;

public class JsonSourceParser extends ResultParser2 implements ResultParser {
    /**
     * Set by parse to the page URL and passed as the page reference of every task the helpers
     * create.
     */
    private String baseUrl;
    /**
     * Only overwritten in parse when a non-empty name resolves; otherwise it keeps its previous
     * value, which is null on a fresh instance.
     */
    private String siteName;
    /**
     * Starts empty and is replaced by the resolveField result on every parse call, even when that
     * result is empty.
     */
    private String coverUrl = "";

    /**
     * Fetches the redirect page with a GET, selects candidate elements, and returns fetchApiItems'
     * result for the first element whose attribute contains the decoded marker; otherwise, or on
     * any failure, it returns an empty list.
     */
    private ArrayList<StreamInfo> resolveRedirect(String redirectUrl) {

        ArrayList<StreamInfo> playlist = new ArrayList<>();

        try {
            okhttp3.Request.Builder rangeRequestBuilder = new okhttp3.Request.Builder();
            rangeRequestBuilder.url(redirectUrl);
            okhttp3.Request rangeRequest = rangeRequestBuilder.build();
            okhttp3.Response rangeResponse = HttpClients.getDefaultClient().newCall(rangeRequest).execute();
            if (rangeResponse.isSuccessful()) {
                String rangeHTML = rangeResponse.body().string();

                Document rangeDocument = Jsoup.parse(rangeHTML);

                ArrayList<Element> elements = rangeDocument.select(StringDecoder.decode(""));

                for(Element element: elements){
                    // Elements without the attribute are skipped instead of being read as an empty
                    // link.
                    if(element==null || !element.hasAttr(StringDecoder.decode(""))){
                        continue;
                    }
                    String playerLink = element.attr(StringDecoder.decode(""));
                    if(!TextUtils.isEmpty(playerLink) &&
                            playerLink.contains(StringDecoder.decode(""))){
                        // The API URL is derived by text replacement inside the player link, and
                        // String.replace rewrites every occurrence, not just the first.
                        String apiUrl = playerLink.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                        // The first qualifying link decides the result; any later elements are
                        // never examined, even if this call returns nothing.
                        return fetchApiItems(apiUrl, playerLink, redirectUrl);
                    }
                }

            }
            rangeResponse.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return playlist;
    }

    /**
     * POSTs a two-field form carrying the redirect URL and the player link's host to apiUrl, with
     * the player link as a header value. It keeps only JSON entries whose type field matches a
     * decoded value and that have a non-empty link.
     */
    private ArrayList<StreamInfo> fetchApiItems(String apiUrl, String playerLink, String redirectUrl) {

        ArrayList<StreamInfo> playlist = new ArrayList<>();

        try {
            String redirectHost = "";

            // The host lookup has its own try so that a malformed player link still lets the
            // request go out, with the host field left empty.
            try {
                URI uri = new URI(playerLink);
                redirectHost = uri.getHost();
            } catch (Exception e){
                e.printStackTrace();
            }

            okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
            formBuilder.add(StringDecoder.decode(""), redirectUrl);
            formBuilder.add(StringDecoder.decode(""), redirectHost);

            okhttp3.FormBody formBody = formBuilder.build();
            okhttp3.Request.Builder playerRequestBuilder = new okhttp3.Request.Builder();
            playerRequestBuilder.url(apiUrl);
            playerRequestBuilder.header(StringDecoder.decode(""), playerLink);
            playerRequestBuilder.post(formBody);
            okhttp3.Request playerRequest = playerRequestBuilder.build();

            okhttp3.Response playerResponse =
                    HttpClients.getDefaultClient().newCall(playerRequest).execute();

            if (playerResponse.isSuccessful()) {
                String playerHTML = playerResponse.body().string();
                JSONObject playerJSON = new JSONObject(playerHTML);
                // getJSONArray throws when the key is missing, which jumps to the outer catch and
                // returns an empty list.
                JSONArray videoOptions = playerJSON.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < videoOptions.length(); i++) {
                    JSONObject videoObj = videoOptions.getJSONObject(i);
                    String fileType =
                            videoObj.optString(StringDecoder.decode(""));

                    if (TextUtils.equals(fileType, StringDecoder.decode(""))) {

                        String downloadLink = videoObj.optString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(downloadLink)) {
                            String label = videoObj.optString(StringDecoder.decode(""));
                            // The quality passed to createRangedTask comes from the entry's label
                            // via StreamInfo.parseResolution.
                            int quality = StreamInfo.parseResolution(label);
                            StreamInfo downloadItem =
                                    MiscUtils.createRangedTask(downloadLink, baseUrl, siteName,
                                            quality, 0, coverUrl);
                            playlist.add(downloadItem);
                        }
                    }
                }
            }
            playerResponse.close();
        } catch (Exception e){
            e.printStackTrace();
        }

        return playlist;
    }

    /**
     * Fetches the player page and looks for an embedded payload in its raw source in one of two
     * ways. If the first token is present, it cuts a delimited string, rewrites it and gives it to
     * parseSubscription. Otherwise it cuts a JSON object that follows an alternate marker, reads a
     * link from its first array element and gives that to parseSubscriptionLink.
     */
    private ArrayList<StreamInfo> parseEmbeddedItems(
            Context context, String playerLink) {

        ArrayList<StreamInfo> playlist = new ArrayList<>();

        try {
            okhttp3.Request.Builder rangeRequestBuilder = new okhttp3.Request.Builder();
            rangeRequestBuilder.url(playerLink);
            okhttp3.Request rangeRequest = rangeRequestBuilder.build();

            okhttp3.Response rangeResponse =
                    HttpClients.getDefaultClient().newCall(rangeRequest).execute();

            if (rangeResponse.isSuccessful()) {
                String source = rangeResponse.body().string();
                String token = StringDecoder.decode("");
                int indexToken = source.indexOf(token);
                // The check is > 0, not >= 0, so a token at the very start of the source counts as
                // absent and control falls to the alternate marker.
                if(indexToken>0){
                    int startIndex = source.indexOf(StringDecoder.decode(""), indexToken);
                    // If the end delimiter is missing, endIndex is -1, substring throws, and the
                    // catch returns an empty list.
                    int endIndex = source.indexOf(StringDecoder.decode(""), startIndex);
                    // The substring starts at startIndex, so the opening delimiter itself stays in
                    // decodeStr until the replace that follows.
                    String decodeStr = source.substring(startIndex, endIndex);
                    decodeStr = decodeStr.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                    ArrayList<CryptoPayload> cryptoStrs =
                            SubscriptionParser.parseSubscription(context, 720, decodeStr, playlist);

                    if(cryptoStrs!=null){
                        for (CryptoPayload e : cryptoStrs) {
                            // Only payloads with a positive size become tasks; each payload's
                            // count is passed as the quality argument.
                            if (e.getSize() > 0) {
                                StreamInfo streamItem = MiscUtils.createRangedTask(
                                        e.toJsonString(), baseUrl, siteName, e.getCount(), 0, coverUrl);
                                playlist.add(streamItem);
                            }
                        }
                    }
                } else {
                    String matchingStart = StringDecoder.decode("");
                    indexToken = source.indexOf(matchingStart);
                    if(indexToken>0){
                        int startIndex = source.indexOf(StringDecoder.decode(""), indexToken);
                        int endIndex = source.indexOf(StringDecoder.decode(""), startIndex);
                        // The cut skips matchingStart.length() characters from startIndex and
                        // keeps the closing character. For example, startIndex 100, a 10-character
                        // marker and endIndex 150 yield characters 110 through 150 inclusive.
                        String playerJSON = source.substring(startIndex+matchingStart.length(), endIndex+1);
                        JSONObject grapJSON= new JSONObject(playerJSON);
                        // Only the first element of the array is read; a missing array, element or
                        // key throws and ends with an empty list.
                        String keyLink = grapJSON.getJSONArray(StringDecoder.decode("")).getJSONObject(0).getString(StringDecoder.decode(""));
                        ArrayList<CryptoPayload> cryptoStrs =
                                SubscriptionParser.parseSubscriptionLink(context, keyLink, playerLink, "");

                        if(cryptoStrs!=null){
                            for (CryptoPayload e : cryptoStrs) {
                                if (e.getSize() > 0) {
                                    StreamInfo streamItem = MiscUtils.createRangedTask(
                                            e.toJsonString(), baseUrl, siteName, e.getCount(), 0, coverUrl);
                                    playlist.add(streamItem);
                                }
                            }
                        }
                    }

                }
            }
            rangeResponse.close();
        } catch (Exception e){
            e.printStackTrace();
        }
        return playlist;
    }

    /**
     * Every exception from this method is both printed and sent to ErrorReporter, while failures
     * inside the helpers are caught there and only printed.
     */
    public ArrayList<StreamInfo> parse(
            Context context, String siteName, String pageUrl, String html) {
        ArrayList<StreamInfo> playlist = new ArrayList<>();
        // Must come before any helper call, because the helpers read this field when they build
        // tasks.
        this.baseUrl = pageUrl;
        try {
            Document jsoupHTML = Jsoup.parse(html);

            //resolve site name
            String resolveName = resolveField(context, jsoupHTML, StringDecoder.decode(""));
            if (!TextUtils.isEmpty(resolveName)) { this.siteName = resolveName; }

            //resolve cover url
            coverUrl = resolveField(context, jsoupHTML, StringDecoder.decode(""));

            ArrayList<Element> elements = jsoupHTML.select(StringDecoder.decode(""));
            for(Element element: elements){
                if(element==null || !element.hasAttr(StringDecoder.decode(""))){
                    continue;
                }
                String playerLink = element.attr(StringDecoder.decode(""));

                // Falls back to a second attribute when the first is empty or equals a decoded
                // placeholder value.
                if (TextUtils.isEmpty(playerLink) ||
                        TextUtils.equals(playerLink, StringDecoder.decode(""))) {
                    playerLink = element.attr(StringDecoder.decode(""));
                }

                if(TextUtils.isEmpty(playerLink)){
                    continue;
                }

                if (playerLink.contains(StringDecoder.decode(""))
                        || playerLink.contains(StringDecoder.decode(""))
                        || playerLink.contains(StringDecoder.decode(""))) {
                    // This branch returns at once with the redirect result, even if it is empty,
                    // so no later element is tried.
                    return resolveRedirect(playerLink);

                } else if (playerLink.contains(StringDecoder.decode(""))) {
                    if (!playerLink.startsWith(StringDecoder.decode(""))) {
                        // Links that lack the decoded prefix get it prepended before they are
                        // fetched.
                        playerLink = StringDecoder.decode("") + playerLink;
                    }
                    // Replaces rather than appends to playlist; since the loop breaks once this
                    // list is non-empty, only empty results are ever overwritten.
                    playlist = parseEmbeddedItems(context, playerLink);
                }

                if (playlist.size() > 0) {
                    break;
                }

            }

        }catch(Exception e){
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return playlist;
    }
}
