/*
 * Finds stream candidates for a page, trying three sources in turn. parse first stores url,
 * referer, keyword and timeout in fields that searchWithCookies and the fetchSource worker tasks
 * read, so those fields must be set before either runs. The first request element matching either
 * CoreService pattern is fetched with WebView cookies, and its source elements become entries. If
 * there are none, a JSON source map embedded in the page is fanned out to five background tasks,
 * joined with a CountDownLatch. If every step yields nothing, parseLinks from ResultParser2 is the
 * last fallback.
 */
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
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import okhttp3.Response;
import okhttp3.Request;

public class SearchResultLoader extends ResultParser2 implements ResultParser
{
    /**
     * Set by parse on every call and read by the worker tasks in fetchSource.
     */
    private String referer = "";
    private String url;
    private String keyword;
    /**
     * Only overwritten when the page supplies a parseable value, so otherwise it keeps its
     * previous value (0 on a new instance).
     */
    private int timeoutMillis = 0;

    // Follows up to five redirects by hand and returns the last location reached
    private String resolveRedirects(String url)
    {
        // Empty or null input returns an empty string without any network call.
        if(TextUtils.isEmpty(url))
        {
            return "";
        }
        try
        {
            // Initialising with a null KeyStore loads the platform's default trust store. The
            // first trust manager is handed to TlsSocketFactory for every hop.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm()
            );
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            String currentUrl = url;
            // An exception in one attempt leaves currentUrl unchanged, so the next attempt retries
            // the same address.
            for(int i = 0; i < 5; i++)
            {
                try
                {
                    // Spaces are replaced with a decoded string before building the URL. A
                    // non-HTTPS URL fails the cast and counts as one failed attempt.
                    HttpsURLConnection conn = (HttpsURLConnection) new URL(
                            currentUrl.replace(
                                    " ",
                                    StringDecoder.decode("")
                            )
                    ).openConnection();
                    conn.setRequestMethod(StringDecoder.decode(""));
                    // Automatic redirects are disabled so each hop's target can be read from the
                    // response header.
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(6000);
                    SSLSocketFactory factory = new TlsSocketFactory(trustManager);
                    conn.setSSLSocketFactory(factory);
                    int statusCode = conn.getResponseCode();
                    // Only 301 to 399 counts as a redirect. If the header is missing, currentUrl
                    // becomes null, later attempts throw on replace, and null is returned, which
                    // fetchSource's empty check then drops.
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
        // Reached only if trust manager setup fails; the input url is returned unchanged.
        return url;
    }

    /**
     * Queues one lookup of key on TaskExecutor. It adds at most one entry to the shared list and
     * always counts the latch down once, in finally, so the caller's await is released even on
     * failure.
     */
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
                            // Only resolved URLs beginning with a decoded prefix are kept.
                            if(tmpUrl.startsWith(StringDecoder.decode("")))
                            {
                                // The resolution comes from a companion field named key plus a
                                // decoded suffix.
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

    /**
     * Fetches targetUrl with cookies for the page url and reads sources from the reply. Exceptions
     * yield the entries gathered so far.
     */
    private ArrayList<StreamInfo> searchWithCookies(Context context, String targetUrl)
    {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<StreamInfo>();
        try
        {
            String cookies = "";
            // Cookies are read from the WebView CookieManager unless the page url matches the
            // redirect-page pattern. getCookie can return null, which is normalised to an empty
            // string.
            if(!CoreService.matchesRedirectPagePattern(context, url))
            {
                CookieManager cookieManager = CookieManager.getInstance();
                cookies = cookieManager.getCookie(url);
            }
            if(cookies == null)
            {
                cookies = "";
            }
            Request.Builder builder = new Request.Builder();
            builder.url(targetUrl);
            builder.header(
                    StringDecoder.decode(""),
                    cookies
            );
            Request request = builder.build();
            // Uses the client without interceptors, with the cookie string set as a decoded
            // header.
            Response response = HttpClients.getNoInterceptorClient().newCall(request).execute();
            if(response.isSuccessful())
            {
                String html = response.body().string();
                Document doc = Jsoup.parse(
                        html
                );
                ArrayList<Element> sourceList = doc.getElementsByClass(
                        StringDecoder.decode("")
                );
                // Each further source takes the next multiple of 360
                int resolution = 360;
                int multiplier = 1;
                for(Element src : sourceList)
                {
                    if(src != null)
                    {
                        String tmpLink = src.attr(
                                StringDecoder.decode("")
                        );
                        // The multiplier advances even when the link is empty. For example,
                        // sources with links A, empty, and B give A 360 and B 1080.
                        resolution = 360 * multiplier++;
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
                        // A decoded suffix is appended to group 1 before it is parsed as a JSON
                        // object.
                        String json = matcher.group(1) + StringDecoder.decode("");
                        JSONObject jsonObject = new JSONObject(json);

                        // The count of 5 must equal the number of fetchSource calls below. More
                        // calls would leave extra tasks running after await returns, and fewer
                        // would make await block forever.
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
                        // Blocks with no timeout until all five tasks have counted down, so the
                        // list is complete before it is returned.
                        latch.await();
                    }
                }
            }
            // The response is closed only on this path; after an exception it is left to the
            // catch.
            response.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return streamInfoList;
    }

    public ArrayList<StreamInfo> parse(Context context, String keyword, String url, String html)
    {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<StreamInfo>();
        // Stored first because searchWithCookies reads this.url for cookies and task creation.
        this.url = url;
        try
        {
            Document doc = Jsoup.parse(html);
            // resolveField from ResultParser2 supplies the referer field used by every entry this
            // instance creates.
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
                    // The page value is taken as seconds, e.g. "15" becomes 15000 ms. A
                    // non-numeric value is printed and the field is left as it was.
                    timeoutMillis = Integer.parseInt(timeout) * 1000;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            ArrayList<Element> requestList = doc.select(
                    StringDecoder.decode("")
            );
            for(Element element : requestList)
            {
                if(element != null)
                {
                    if(element.hasAttr(StringDecoder.decode("")))
                    {
                        String tmpUrl = element.attr(StringDecoder.decode(""));
                        // The first element whose decoded attribute matches either CoreService
                        // pattern is used, and the loop stops there.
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
                // parseLinks receives the keyword argument as passed in, not the page override
                // stored in this.keyword.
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
