/*
 * Builds stream entries from the first regex match in the raw HTML, not from the parsed element
 * tree. It resolves a site name and a cover image first, falling back to scanning tags for an
 * attribute that contains one of two decoded markers. Capture group 1 of the first match goes to
 * SubscriptionParser.parseSubscription, and each payload with a positive size becomes a ranged
 * task.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;

public class RegexSourceParser extends ResultParser2 implements ResultParser {

    public ArrayList<StreamInfo> parse(
            Context context, String siteName, String pageUrl, String html) {
        ArrayList<StreamInfo> playlist = new ArrayList<>();

        try {
            Document htmlDocument = Jsoup.parse(html);

            //resolve site name
            String resolveName = resolveField(context, htmlDocument, StringDecoder.decode(""));
            if (!TextUtils.isEmpty(resolveName)) { siteName = resolveName; }

            //resolve cover url
            String favicon = resolveField(context, htmlDocument, StringDecoder.decode(""));
            // The tag scan runs only when resolveField returns nothing, and it takes the first
            // attribute value that contains either marker.
            if(TextUtils.isEmpty(favicon)){
                ArrayList<Element> nodes = htmlDocument.getElementsByTag(StringDecoder.decode(""));
                for(Node node: nodes){
                    if(node.hasAttr(StringDecoder.decode(""))){
                        String val = node.attr(StringDecoder.decode(""));
                        if(!TextUtils.isEmpty(val) &&
                                (val.contains(StringDecoder.decode("")) ||
                                        val.contains(StringDecoder.decode(""))) ){
                            favicon = val;
                            break;
                        }
                    }
                }
            }

            // The pattern is compiled on every call and matched against the raw HTML string, so
            // text outside elements can match too.
            Matcher matcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
            if (matcher.find()) {
                // group(1) throws if the pattern has no capture group, and the outer catch then
                // returns an empty list.
                String matchingUrl = matcher.group(1);

                if (!TextUtils.isEmpty(matchingUrl)) {
                    ArrayList<CryptoPayload> cryptoStrs =
                            SubscriptionParser.parseSubscription(
                                    context, 720, matchingUrl, playlist);

                    if(cryptoStrs!=null) {
                        for (CryptoPayload e : cryptoStrs) {
                            // Payloads with zero size are dropped, and each kept payload's count
                            // is passed as the quality argument.
                            if (e.getSize() > 0) {
                                StreamInfo streamItem = MiscUtils.createRangedTask(
                                        e.toJsonString(), pageUrl, siteName, e.getCount(), 0, favicon);
                                playlist.add(streamItem);
                            }
                        }
                    }
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return playlist;
    }

}
