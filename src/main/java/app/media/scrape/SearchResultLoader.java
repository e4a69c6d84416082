package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.liulishuo.filedownloader.services.CoreService;

import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

import app.ads.config.ErrorReporter;
import app.util.text.StringDecoder;
import app.net.client.HttpClients;
import app.config.MiscUtils;
import app.config.TaskExecutor;
import app.config.TlsSocketFactory;
import app.net.model.StreamInfo;
import u2b9.u674.u2ca.u374_2;
import u2b9.u674.u2ca.u6e5_2;
import u2c7.u622;
import u2c7.u623;

public class SearchResultLoader extends BaseSource implements ResultParser
{
    private String referer = "";
    private String url;
    private String keyword;
    private int timeoutMillis = 0;

    // Follows up to five redirects by hand and returns the last location reached
    private String resolveRedirects(String url)
    {
        if(TextUtils.isEmpty(url))
        {
            return "";
        }
        try
        {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm()
            );
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            String currentUrl = url;
            for(int i = 0; i < 5; i++)
            {
                try
                {
                    HttpsURLConnection conn = (HttpsURLConnection) new URL(
                            currentUrl.replace(
                                    " ",
                                    StringDecoder.decode("")
                            )
                    ).openConnection();
                    conn.setRequestMethod(StringDecoder.decode(""));
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(6000);
                    SSLSocketFactory factory = new TlsSocketFactory(trustManager);
                    conn.setSSLSocketFactory(factory);
                    int statusCode = conn.getResponseCode();
                    if(statusCode > 300 && statusCode < 400)
                    {
                        currentUrl = conn.getHeaderField(
                                StringDecoder.decode("")
                        );
                    }
                    else
                    {
                        break;
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            return currentUrl;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return url;
    }

    private void fetchSource(final JSONObject jsonObject, final String key, final ArrayList<StreamInfo> streamInfoList,
                             final CountDownLatch latch)
    {
        TaskExecutor.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if(jsonObject.has(key))
                    {
                        String tmpUrl = resolveRedirects(jsonObject.optString(key));
                        if(!TextUtils.isEmpty(tmpUrl))
                        {
                            if(tmpUrl.startsWith(StringDecoder.decode("")))
                            {
                                int resolution =
                                        StreamInfo.parseResolution(
                                                jsonObject.optString(
                                                        key + StringDecoder.decode("")
                                                )
                                        );
                                StreamInfo task = MiscUtils.createRangedTask(
                                        tmpUrl, url, keyword, resolution, timeoutMillis, referer
                                );
                                streamInfoList.add(task);
                            }
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    latch.countDown();
                }
            }
        });
    }

    private ArrayList<StreamInfo> searchWithCookies(Context context, String targetUrl)
    {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<StreamInfo>();
        try
        {
            String cookies = "";
            if(!CoreService.matchesRedirectPagePattern(context, url))
            {
                CookieManager cookieManager = CookieManager.getInstance();
                cookies = cookieManager.getCookie(url);
            }
            u623.u2d1_2 builder = new u623.u2d1_2();
            builder.ٴ(targetUrl);
            builder.ˑ(
                    StringDecoder.decode(""),
                    cookies
            );
            u623 request = builder.ˑ();
            u622 response = HttpClients.getNoInterceptorClient().ˑ(request).ՙ();
            if(response.ݳ())
            {
                String html = response.ٴ().ݳ();
                u374_2 doc = u2b9.u674.u2d1_2.ˑ(
                        html
                );
                ArrayList<u6e5_2> sourceList = doc.ˆ(
                        StringDecoder.decode("")
                );
                // Each further source multiplies the running resolution by the next factor
                int resolution = 360;
                int multiplier = 1;
                for(u6e5_2 src : sourceList)
                {
                    if(src != null)
                    {
                        String tmpLink = src.ٴ(
                                StringDecoder.decode("")
                        );
                        resolution *= multiplier++;
                        if(!TextUtils.isEmpty(tmpLink))
                        {
                            StreamInfo task = MiscUtils.createRangedTask(
                                    tmpLink, url, keyword, resolution,
                                    timeoutMillis, referer
                            );
                            streamInfoList.add(task);
                        }
                    }
                }

                // Falls back to the JSON source map embedded in the page
                if(streamInfoList.isEmpty())
                {
                    Pattern patten = Pattern.compile(
                            StringDecoder.decode(""),
                            Pattern.DOTALL
                    );
                    Matcher matcher = patten.matcher(html);
                    if(matcher.find())
                    {
                        String json = matcher.group(1) + StringDecoder.decode("");
                        JSONObject jsonObject = new JSONObject(json);

                        CountDownLatch latch = new CountDownLatch(5);
                        fetchSource(
                                jsonObject, StringDecoder.decode(""),
                                streamInfoList, latch
                        );
                        fetchSource(
                                jsonObject, StringDecoder.decode(""),
                                streamInfoList, latch
                        );
                        fetchSource(
                                jsonObject, StringDecoder.decode(""),
                                streamInfoList, latch
                        );
                        fetchSource(
                                jsonObject, StringDecoder.decode(""),
                                streamInfoList, latch
                        );
                        fetchSource(
                                jsonObject, StringDecoder.decode(""),
                                streamInfoList, latch
                        );
                        latch.await();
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
        this.url = url;
        try
        {
            u374_2 doc = u2b9.u674.u2d1_2.ˑ(html);
            referer = resolveField(
                    context, doc, StringDecoder.decode("")
            );
            String tmpKeyword = resolveField(
                    context, doc, StringDecoder.decode("")
            );
            if(!TextUtils.isEmpty(tmpKeyword))
            {
                this.keyword = tmpKeyword;
            }
            else
            {
                this.keyword = keyword;
            }
            String timeout = resolveField(
                    context, doc, StringDecoder.decode("")
            );
            if(!TextUtils.isEmpty(timeout))
            {
                try
                {
                    timeoutMillis = Integer.parseInt(timeout) * 1000;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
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
                        if(CoreService.matchesDirectParserPattern(context, tmpUrl) ||
                                CoreService.matchesRedirectPagePattern(context, tmpUrl))
                        {
                            streamInfoList = searchWithCookies(context, tmpUrl);
                            break;
                        }
                    }
                }
            }

            if(streamInfoList.isEmpty())
            {
                streamInfoList = parseLinks(url, html, keyword, timeoutMillis, referer);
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
