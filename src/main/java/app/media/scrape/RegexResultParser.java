/*
 * Extracts stream candidates from raw HTML with five decoded regular expressions applied in fixed
 * order. The patterns yield a referer, a keyword, two stream URLs with fixed resolution arguments
 * of 360 and 250, and a subscription URL. The subscription URL is expanded into further entries
 * only when AppSettings.isEnabled is true. Every captured group is trimmed by two characters at
 * each end before use. An exception at any step ends parsing, but entries already added are
 * returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ads.config.ErrorReporter;
import app.util.text.StringDecoder;
import app.config.AppSettings;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;

public class RegexResultParser extends ResultParser2 implements ResultParser
{
    public ArrayList<StreamInfo> parse(Context context, String keyword, String url, String html)
    {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<StreamInfo>();
        try
        {
            String referer = "";
            Pattern pattern = Pattern.compile(
                    StringDecoder.decode("")
            );
            Matcher matcher = pattern.matcher(html);
            if(matcher.find())
            {
                // Group 1 of the first match only; later matches are ignored.
                referer = matcher.group(1);
                if(!TextUtils.isEmpty(referer))
                {
                    // Drops two characters from each end, e.g. a 10-character group keeps
                    // characters 2 through 7. A group shorter than four characters makes substring
                    // throw, and the outer catch returns the list as it stands.
                    referer = referer.substring(2, referer.length() - 2);
                }
            }

            String tmpKeyword = keyword;
            pattern = Pattern.compile(StringDecoder.decode(""));
            matcher = pattern.matcher(html);
            if(matcher.find())
            {
                // A match with an empty group falls back to the caller's keyword. No match at all
                // also keeps it, since tmpKeyword starts as keyword.
                tmpKeyword = matcher.group(1);
                if(!TextUtils.isEmpty(tmpKeyword))
                {
                    tmpKeyword = tmpKeyword.substring(2, tmpKeyword.length() - 2);
                }
                else
                {
                    tmpKeyword = keyword;
                }
            }

            pattern = Pattern.compile(StringDecoder.decode(""));
            matcher = pattern.matcher(html);
            if(matcher.find())
            {
                String tmpUrl = matcher.group(1);
                if(!TextUtils.isEmpty(tmpUrl))
                {
                    tmpUrl = tmpUrl.substring(2, tmpUrl.length() - 2);
                    // The first stream pattern always gets resolution argument 360.
                    StreamInfo task = MiscUtils.createRangedTask(
                            tmpUrl, url, tmpKeyword, 360, 0, referer
                    );
                    streamInfoList.add(task);
                }
            }

            pattern = Pattern.compile(StringDecoder.decode(""));
            matcher = pattern.matcher(html);
            if(matcher.find())
            {
                String tmpUrl = matcher.group(1);
                if(!TextUtils.isEmpty(tmpUrl))
                {
                    tmpUrl = tmpUrl.substring(2, tmpUrl.length() - 2);
                    // The second stream pattern always gets resolution argument 250.
                    StreamInfo task = MiscUtils.createRangedTask(
                            tmpUrl, url, tmpKeyword, 250, 0, referer
                    );
                    streamInfoList.add(task);
                }
            }

            pattern = Pattern.compile(
                    StringDecoder.decode("")
            );
            matcher = pattern.matcher(html);
            // find() runs before the settings check, and both must pass for the subscription step.
            if(matcher.find() && AppSettings.isEnabled(context))
            {
                String tmpUrl = matcher.group(1);
                if(!TextUtils.isEmpty(tmpUrl))
                {
                    tmpUrl = tmpUrl.substring(2, tmpUrl.length() - 2);
                    // SubscriptionParser receives 720, the trimmed URL and the list built so far.
                    // It returns payloads or null.
                    ArrayList<CryptoPayload> tasks = SubscriptionParser.parseSubscription(
                            context, 720, tmpUrl, streamInfoList
                    );
                    if(tasks != null)
                    {
                        for(CryptoPayload task : tasks)
                        {
                            // Payloads with size 0 or less are skipped. Each kept payload is
                            // passed as its JSON string in place of a URL, with getCount as the
                            // resolution argument.
                            if(task.getSize() > 0)
                            {
                                StreamInfo theTask = MiscUtils.createRangedTask(
                                        task.toJsonString(), url, tmpKeyword, task.getCount(), 0, referer
                                );
                                streamInfoList.add(theTask);
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Failures are both printed and sent to ErrorReporter, and the partial list is still
            // returned.
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return streamInfoList;
    }
}
