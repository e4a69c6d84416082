package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.text.StringDecoder;
import app.ads.config.ErrorReporter;
import app.config.MiscUtils;
import app.net.model.StreamInfo;
import u2b9.u674.u2d1_2;
import u2b9.u674.u2ca.u374_2;

public class RegexSourceParser2 extends BaseSource implements SearchSource {

    public ArrayList<StreamInfo> extractSources(Context context, String url, String refererUrl, String jsonText) {
        ArrayList<StreamInfo> list = new ArrayList<>();
        try {
            u374_2 document = u2d1_2.ˑ(jsonText);
            String baseHref = document.ჼ();
            if (TextUtils.isEmpty(baseHref)) {
                baseHref = url;
            }
            String configUrl = resolveField(context, document, StringDecoder.decode(""));
            String durationValue = "";
            Pattern durationPattern = Pattern.compile(StringDecoder.decode(""));
            Matcher durationMatcher = durationPattern.matcher(jsonText);
            int duration = 0;
            if (durationMatcher.find()) {
                durationValue = durationMatcher.group(1);
            }
            if (!TextUtils.isEmpty(durationValue)) {
                try {
                    duration = Integer.parseInt(durationValue) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Pattern regex = Pattern.compile(StringDecoder.decode(""));
            Matcher matcher = regex.matcher(jsonText);
            String storedValue = "";
            if (matcher.find()) {
                storedValue = matcher.group(1);
            }
            if (!TextUtils.isEmpty(storedValue)) {
                list.add(MiscUtils.createRangedTask(storedValue, refererUrl, baseHref, 480, duration, configUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return list;
    }

}
