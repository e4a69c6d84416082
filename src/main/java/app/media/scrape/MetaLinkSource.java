package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.config.VideoUrlParser;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;
import html.parser.HtmlDocumentParser;
import html.parser.nodes.HtmlDocument;
import html.parser.nodes.HtmlNode;

public class MetaLinkSource extends ResultParser2 implements ResultParser {

    @Override
    public ArrayList<StreamInfo> findLinks(Context context, final String title, final String newpageUrl, final String html) {
        ArrayList<StreamInfo> sreamInfoList = new ArrayList<>();
        try {
            HtmlDocument document = HtmlDocumentParser.parse(html);
            String subtitle = resolveField(context, document, StringDecoder.DECODE(""));
            String newTitle = subtitle;
            if(TextUtils.isEmpty(subtitle)){
                newTitle = document.title();
            }
            if(!TextUtils.isEmpty(newTitle)){
                subtitle = newTitle;
            }else{
                subtitle = title;
            }
            String videoUrl = resolveField(context, document, StringDecoder.DECODE(""));
            if(TextUtils.isEmpty(videoUrl)){
                HtmlNode htmlNode = document.select(StringDecoder.DECODE("")).first();
                if(htmlNode != null && htmlNode.hasAttr(StringDecoder.DECODE(""))){
                    videoUrl = htmlNode.attr(StringDecoder.DECODE(""));
                }
            }
            if(TextUtils.isEmpty(videoUrl) || !videoUrl.toLowerCase().startsWith(StringDecoder.DECODE(""))){
                videoUrl = VideoUrlParser.getText(context, document, StringDecoder.DECODE(""));
            }
            String lookup = resolveToken(context, resolveField(context, document, StringDecoder.DECODE("")));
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
