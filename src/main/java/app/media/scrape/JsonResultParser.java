package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.config.ErrorReporter;
import app.util.text.StringDecoder;
import app.net.client.HttpClients;
import app.config.MiscUtils;
import app.config.VideoUrlParser;
import app.net.model.StreamInfo;
import u2b9.u674.u2ca.u374_2;
import u2b9.u674.u2ca.u6e5_2;
import u2c7.u559;
import u2c7.u622;
import u2c7.u623;

public class JsonResultParser extends BaseSource implements ResultParser
{
    private long fetchDuration(String url, String referer)
    {
        try
        {
            u623.u2d1_2 b = new u623.u2d1_2();
            b.ٴ(referer);
            b.ˑ(StringDecoder.decode(""), url);
            b.ˑ(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            return MiscUtils.parseContentRangeLength(
                    HttpClients.getDefaultClient().ˑ(b.ˑ()).ՙ()
            );
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    private ArrayList<StreamInfo> parseResults(String keyword, String url, String results, String referer)
    {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<StreamInfo>();
        try
        {
            boolean isDirect = results.contains(StringDecoder.decode(""));
            u623.u2d1_2 b;
            if(!isDirect)
            {
                b = new u623.u2d1_2();
                b.ٴ(results);
            }
            else
            {
                String url2 = results.replace(
                        StringDecoder.decode(""), StringDecoder.decode("")
                );
                u559.u2d1_2 bc = new u559.u2d1_2();
                bc.ˑ(StringDecoder.decode(""), url);
                bc.ˑ(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                );
                u559 cookieJar = bc.ˑ();

                b = new u623.u2d1_2();
                b.ٴ(url2);
                b.ˑ(cookieJar);
                b.ˑ(StringDecoder.decode(""), results);
            }
            u623 r = b.ˑ();
            u622 s = HttpClients.getDefaultClient().ˑ(r).ՙ();
            if(s.ݳ())
            {
                String serverResult = s.ٴ().ݳ();
                if(isDirect)
                {
                    JSONArray array = new JSONObject(serverResult)
                            .getJSONArray(StringDecoder.decode(""));
                    for(int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        if(object.optString(StringDecoder.decode(""))
                                .equals(
                                        StringDecoder.decode("")
                                ))
                        {
                            String tmpUrl = object.optString(
                                    StringDecoder.decode("")
                            );
                            int resolution =
                                    StreamInfo.parseResolution(
                                            object.optString(
                                                    StringDecoder.decode("")
                                            )
                                    );
                            StreamInfo task = MiscUtils.createRangedTask(
                                    tmpUrl, url, keyword, resolution, 0, referer
                            );
                            streamInfoList.add(task);
                        }
                    }
                }
                else
                {
                    u374_2 srcDoc = u2b9.u674.u2d1_2.ˑ(
                            serverResult
                    );
                    ArrayList<u6e5_2> sourceList = srcDoc.ˆ(
                            StringDecoder.decode("")
                    );
                    for(u6e5_2 src : sourceList)
                    {
                        if(src != null)
                        {
                            String tmpUrl = src.ٴ(
                                    StringDecoder.decode("")
                            );
                            if(src.ʾ(
                                    StringDecoder.decode("")
                            ))
                            {
                                int resolution =
                                        StreamInfo.parseResolution(
                                                src.ٴ(
                                                        StringDecoder.decode("")
                                                )
                                        );
                                if(!TextUtils.isEmpty(tmpUrl))
                                {
                                    if(tmpUrl.toLowerCase().startsWith(
                                            StringDecoder.decode("")
                                    ))
                                    {
                                        tmpUrl = VideoUrlParser.resolveUrl(url, tmpUrl);
                                    }
                                    long length = fetchDuration(url, tmpUrl);
                                    if(length > 0)
                                    {
                                        StreamInfo task = MiscUtils.createRangedTask(
                                                tmpUrl, url, keyword, resolution, 0,
                                                referer
                                        );
                                        task.setDuration(length);
                                        streamInfoList.add(task);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return streamInfoList;
    }

    public ArrayList<StreamInfo> search(Context context, String keyword, String url, String html)
    {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<StreamInfo>();
        try
        {
            u374_2 doc = u2b9.u674.u2d1_2.ˑ(html);
            String referer = resolveField(
                    context, doc, StringDecoder.decode("")
            );
            String tmpKeyword = resolveField(
                    context, doc, StringDecoder.decode("")
            );
            if(!TextUtils.isEmpty(tmpKeyword))
            {
                keyword = tmpKeyword;
            }

            ArrayList<u6e5_2> requestList = doc.ˋ(
                    StringDecoder.decode("")
            );
            for(u6e5_2 element : requestList)
            {
                if(element != null)
                {
                    if(element.ʾ(StringDecoder.decode("")))
                    {
                        String tmpUrl = element.ٴ(StringDecoder.decode(""));
                        if(tmpUrl.contains(StringDecoder.decode("")))
                        {
                            streamInfoList = parseResults(
                                    keyword, url, tmpUrl, referer
                            );
                            break;
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        ErrorReporter.getInstance().report(
                context, StringDecoder.decode("") +
                        (streamInfoList == null ? 0 : streamInfoList.size())
        );
        return streamInfoList;
    }
}
