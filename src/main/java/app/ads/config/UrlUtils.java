package app.ads.config;

import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.text.StringDecoder;


public class UrlUtils {

    public static final String SEARCH_ENGINE_URL = StringDecoder.decode("");
    private static final Pattern URL_PATTERN = Pattern.compile(StringDecoder.decode(""));

    // Returns the url unchanged.
    public static String normalizeUrl(String url) {
        return url;
    }

    public static String resolveUrl(String query, boolean isFromOmniboxTouch, String rLzGetQuery) {
        String fullUrl = query.trim();
        boolean hasSpace = fullUrl.indexOf(' ') != -1;

        Matcher m = URL_PATTERN.matcher(fullUrl);
        String newUrl;
        if (m.matches()) {
            String scheme = m.group(1);
            String lcScheme = scheme.toLowerCase();
            if (!lcScheme.equals(scheme)) {
                fullUrl = lcScheme + m.group(2);
            }
            if (hasSpace && Patterns.WEB_URL.matcher(fullUrl).matches()) {
                fullUrl = fullUrl.replace(" ", StringDecoder.decode(""));
            }
            newUrl = normalizeUrl(fullUrl);
        } else {
            if (!hasSpace && Patterns.WEB_URL.matcher(fullUrl).matches()) {
                newUrl = URLUtil.guessUrl(fullUrl);
            } else if (!isFromOmniboxTouch) {
                return "";
            } else {
                newUrl = URLUtil.composeSearchUrl(fullUrl, rLzGetQuery, SEARCH_ENGINE_URL);
            }
            newUrl = normalizeUrl(newUrl);
        }
        return newUrl;
    }

}
