/*
 * Collects a title, a video URL and a lookup token from a parsed page, each with its own
 * fallbacks, and passes them to the inherited parseLinks, which builds the stream list; any
 * failure returns an empty list.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.config.VideoUrlParser;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;

public class MetaLinkSource extends ResultParser2 implements ResultParser {

    @Override
    public ArrayList<StreamInfo> parse(Context context, final String title, final String newpageUrl, final String html) {
        ArrayList<StreamInfo> sreamInfoList = new ArrayList<>();
        try {
            Document document = Jsoup.parse(html);
            // Title order: the resolved field, then the document title, then the title passed in.
            String subtitle = resolveField(context, document, StringDecoder.decode(""));
            String newTitle = subtitle;
            if(TextUtils.isEmpty(subtitle)){
                newTitle = document.title();
            }
            if(!TextUtils.isEmpty(newTitle)){
                subtitle = newTitle;
            }else{
                subtitle = title;
            }
            String videoUrl = resolveField(context, document, StringDecoder.decode(""));
            if(TextUtils.isEmpty(videoUrl)){
                // When the field resolves empty, an attribute of the first matching element is
                // tried.
                Node htmlNode = document.select(StringDecoder.decode("")).first();
                if(htmlNode != null && htmlNode.hasAttr(StringDecoder.decode(""))){
                    videoUrl = htmlNode.attr(StringDecoder.decode(""));
                }
            }
            // The URL is lower-cased before the prefix check, so the check ignores case; a missing
            // or non-matching URL is replaced by text from VideoUrlParser.
            if(TextUtils.isEmpty(videoUrl) || !videoUrl.toLowerCase().startsWith(StringDecoder.decode(""))){
                videoUrl = VideoUrlParser.getText(context, document, StringDecoder.decode(""));
            }
            // The resolved field is turned into an int by resolveToken before parsing.
            int lookup = resolveToken(context, resolveField(context, document, StringDecoder.decode("")));
            sreamInfoList = parseLinks(newpageUrl,
                    html,
                    subtitle,
                    lookup,
                    videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sreamInfoList;
    }
}
