/*
 * Turns a scraped page into a list of StreamInfo download candidates. parse reads a referer and an
 * optional keyword override from the page, then hands the first matching request URL it finds to
 * parseResults. parseResults picks one of two request modes from a marker in that URL. One is a
 * form POST whose JSON reply lists sources. The other is a GET whose HTML is scanned for source
 * elements, each probed with fetchDuration and kept only when a positive length comes back.
 * Exceptions are caught and printed, so callers get an empty or partial list instead.
 */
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
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import okhttp3.FormBody;
import okhttp3.Response;
import okhttp3.Request;

public class JsonResultParser extends ResultParser2 implements ResultParser
{
    /**
     * Requests the address passed as referer, sending url as the value of one decoded header plus
     * a second fixed header, and returns what MiscUtils.parseContentRangeLength reads from the
     * response. Any exception gives 0, which parseResults treats as a rejected source.
     */
    private long fetchDuration(String url, String referer)
    {
        try
        {
            Request.Builder b = new Request.Builder();
            b.url(referer);
            b.header(StringDecoder.decode(""), url);
            b.header(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            // The try-with-resources closes the response even when the length parse throws.
            try(Response response = HttpClients.getDefaultClient().newCall(b.build()).execute())
            {
                return MiscUtils.parseContentRangeLength(response);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Issues one blocking request for results and converts the reply into StreamInfo entries.
     * Entries added before an exception are still returned.
     */
    private ArrayList<StreamInfo> parseResults(String keyword, String url, String results, String referer)
    {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<StreamInfo>();
        try
        {
            // The presence of a decoded marker in results selects the JSON/POST mode; otherwise
            // results is fetched as a plain page.
            boolean isDirect = results.contains(StringDecoder.decode(""));
            Request.Builder b;
            if(!isDirect)
            {
                b = new Request.Builder();
                b.url(results);
            }
            else
            {
                // The POST target is results with one decoded substring replaced. The unmodified
                // results URL is sent as a header below.
                String url2 = results.replace(
                        StringDecoder.decode(""), StringDecoder.decode("")
                );
                // The form carries the page url under one field plus a fixed field pair. It is
                // built before the request so it can be attached with post().
                FormBody.Builder bc = new FormBody.Builder();
                bc.add(StringDecoder.decode(""), url);
                bc.add(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                );
                FormBody cookieJar = bc.build();

                b = new Request.Builder();
                b.url(url2);
                b.post(cookieJar);
                b.header(StringDecoder.decode(""), results);
            }
            Request r = b.build();
            Response s = HttpClients.getDefaultClient().newCall(r).execute();
            if(s.isSuccessful())
            {
                String serverResult = s.body().string();
                if(isDirect)
                {
                    // The reply must be a JSON object holding an array under a decoded key. A
                    // missing key throws and ends the whole parse.
                    JSONArray array = new JSONObject(serverResult)
                            .getJSONArray(StringDecoder.decode(""));
                    for(int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        // Only array entries whose decoded field equals a fixed value are kept.
                        // Others are skipped silently.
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
                            // Entries from the JSON path are not probed for length, unlike the
                            // HTML path below.
                            StreamInfo task = MiscUtils.createRangedTask(
                                    tmpUrl, url, keyword, resolution, 0, referer
                            );
                            streamInfoList.add(task);
                        }
                    }
                }
                else
                {
                    // Candidates are elements of one decoded class in the returned HTML.
                    Document srcDoc = Jsoup.parse(
                            serverResult
                    );
                    ArrayList<Element> sourceList = srcDoc.getElementsByClass(
                            StringDecoder.decode("")
                    );
                    for(Element src : sourceList)
                    {
                        if(src != null)
                        {
                            String tmpUrl = src.attr(
                                    StringDecoder.decode("")
                            );
                            // A source without the resolution attribute is skipped even when it
                            // has a URL.
                            if(src.hasAttr(
                                    StringDecoder.decode("")
                            ))
                            {
                                int resolution =
                                        StreamInfo.parseResolution(
                                                src.attr(
                                                        StringDecoder.decode("")
                                                )
                                        );
                                if(!TextUtils.isEmpty(tmpUrl))
                                {
                                    // URLs with a decoded prefix, compared case-insensitively, are
                                    // rewritten through VideoUrlParser.resolveUrl against the page
                                    // url before probing.
                                    if(tmpUrl.toLowerCase().startsWith(
                                            StringDecoder.decode("")
                                    ))
                                    {
                                        tmpUrl = VideoUrlParser.resolveUrl(url, tmpUrl);
                                    }
                                    // Each source costs one more blocking request, made one after
                                    // another. A length of 0, whether returned or caused by a
                                    // failure, drops the source.
                                    long length = fetchDuration(url, tmpUrl);
                                    if(length > 0)
                                    {
                                        StreamInfo task = MiscUtils.createRangedTask(
                                                tmpUrl, url, keyword, resolution, 0,
                                                referer
                                        );
                                        // The probed length is stored on the task through
                                        // setDuration.
                                        task.setDuration(length);
                                        streamInfoList.add(task);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            s.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return streamInfoList;
    }

    /**
     * Entry point from ResultParser. The keyword parameter is reassigned when the page supplies
     * its own value.
     */
    public ArrayList<StreamInfo> parse(Context context, String keyword, String url, String html)
    {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<StreamInfo>();
        try
        {
            Document doc = Jsoup.parse(html);
            String referer = resolveField(
                    context, doc, StringDecoder.decode("")
            );
            String tmpKeyword = resolveField(
                    context, doc, StringDecoder.decode("")
            );
            // An empty or missing page keyword leaves the caller's keyword in place.
            if(!TextUtils.isEmpty(tmpKeyword))
            {
                keyword = tmpKeyword;
            }

            ArrayList<Element> requestList = doc.select(
                    StringDecoder.decode("")
            );
            // Only the first element whose decoded attribute contains the marker is used; the loop
            // breaks after it, and parseResults' list replaces the empty one.
            for(Element element : requestList)
            {
                if(element != null)
                {
                    if(element.hasAttr(StringDecoder.decode("")))
                    {
                        String tmpUrl = element.attr(StringDecoder.decode(""));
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
        // A count report is sent on every call, including after a caught failure, when it reports
        // the size of whatever list exists then.
        ErrorReporter.getInstance().report(
                context, StringDecoder.decode("") +
                        (streamInfoList == null ? 0 : streamInfoList.size())
        );
        return streamInfoList;
    }
}
