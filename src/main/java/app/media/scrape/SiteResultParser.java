package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.ads.config.ErrorReporter;
import app.util.text.StringDecoder;
import app.config.MiscUtils;
import app.config.VideoUrlParser;
import app.net.model.StreamInfo;
import u2b9.u674.u2ca.u374_2;
import u2b9.u674.u2ca.u6e5_2;

public class SiteResultParser extends BaseSource implements ResultParser
{
    public ArrayList<StreamInfo> search(Context context, String keyword, String url, String html)
    {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<StreamInfo>();
        try
        {
            u374_2 doc = u2b9.u674.u2d1_2.ˑ(html);
            String referer = resolveField(
                    context, doc, StringDecoder.decode("")
            );
            referer = VideoUrlParser.resolveUrl(url, referer);
            String tmpKeyword = resolveField(
                    context, doc, StringDecoder.decode("")
            );
            if(!TextUtils.isEmpty(tmpKeyword))
            {
                keyword = tmpKeyword;
            }
            int resolution = 480;
            ArrayList<u6e5_2> elementList = doc.ʹ(
                    StringDecoder.decode("")
            );
            for(u6e5_2 element : elementList)
            {
                if(element != null)
                {
                    String tmpUrl = element.ٴ(
                            StringDecoder.decode("")
                    );
                    u6e5_2 deq = element.ˋ(
                            StringDecoder.decode("")
                    ).first();
                    if(deq != null)
                    {
                        resolution = StreamInfo.parseResolution(deq.ˀ());
                    }
                    if(!TextUtils.isEmpty(tmpUrl))
                    {
                        StreamInfo task = MiscUtils.createRangedTask(
                                tmpUrl, url, keyword, resolution, 0, referer
                        );
                        streamInfoList.add(task);
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return streamInfoList;
    }
}
