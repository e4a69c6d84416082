/*
 * Answers yes-or-no questions about a URL by comparing it with keyword lists read from ConfigStore
 * and RemoteConfig. A list stored as one string is split on a decoded separator, and each
 * non-empty piece is tested with contains. isMediaFile chains substring tests, and remote flags
 * and a region check decide whether it goes on to two CoreService pattern tests. The list checks
 * return false when an exception is caught, so callers see an error as no match.
 */
package app.ads.config;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.services.CoreService;

import app.util.text.StringDecoder;
import app.config.ConfigStore;
import app.config.LinkPatternChecker;

public class DownloadChecker {

    /**
     * Created lazily without synchronization. The class holds no other field, so each instance
     * behaves the same.
     */
    private static DownloadChecker instance;

    public static DownloadChecker getInstance() {
        if (instance == null)
            instance = new DownloadChecker();
        return instance;
    }

    private String getExtraKeywords(Context context) {
        String link = ConfigStore.getExtraKeywords(context);
        return link;
    }


    public String getSecondaryKeywords(Context context) {
        String link = ConfigStore.getSecondaryKeywords(context);
        return link;
    }


    public String getTertiaryKeywords(Context context) {
        String link = ConfigStore.getTertiaryKeywords(context);
        return link;
    }

    public boolean containsBlockedWord(Context context, String url) {
        try {
            // Matching runs against what UrlUtils.getDomain returns, not against the full URL as
            // in matchesFilterWord.
            String domain = UrlUtils.getDomain(url);
            String link = ConfigStore.getBlockedWords(context);
            String[] dataArr = link.split(StringDecoder.decode("Xg=="));
            for (String filter : dataArr) {
                // Empty pieces are skipped because contains("") is true for every domain, as
                // happens with a list that ends in the separator.
                if (!TextUtils.isEmpty(filter) && domain.contains(filter))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean matchesFilterWord(Context context, String url) {
        try {
            String link = ConfigStore.getFilterWords(context);
            String[] dataArr = link.split(StringDecoder.decode("Xg=="));
            for (String filter : dataArr) {
                // A hit counts only when UrlUtils.isRootUrl also accepts the URL. Otherwise the
                // loop goes on to the next piece.
                if (!TextUtils.isEmpty(filter) && url.contains(filter)) {
                    boolean root = UrlUtils.isRootUrl(url);
                    if (root)
                        return true;
                }
            }
            // The second list comes from the cached user agent string. It is split the same way
            // and has the same root-URL condition.
            String ua = RemoteConfig.getCachedUserAgent(context);
            dataArr = ua.split(StringDecoder.decode("Xg=="));
            for (String filter : dataArr) {
                if (!TextUtils.isEmpty(filter) && url.contains(filter)) {
                    boolean root = UrlUtils.isRootUrl(url);
                    if (root)
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isMediaFile(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return false;
        boolean isFileExt = false;
        // The URL is lower-cased before each contains test against the three keyword strings, and
        // the last test is RemoteConfig.isBlockedAgent.
        boolean status =
                url.toLowerCase().contains(getTertiaryKeywords(context)) ||
                        url.toLowerCase().contains(getSecondaryKeywords(context)) ||
                        url.toLowerCase().contains(getExtraKeywords(context)) ||
                        RemoteConfig.isBlockedAgent(context, url);
        // When the extended check is disabled, the substring result is final. Otherwise a true
        // result returns early and a false one goes on to the tests below.
        if (RemoteConfig.isExtendedCheckDisabled(context)) {
            return status;
        } else if (status)
            return true;
        // When the region is not restricted, the result stays false.
        if (AppUtils.isRegionRestricted(context)) {
            isFileExt = CoreService.isNeverMatch(context, url) || CoreService.matchesLogPattern(context, url);
        }
        return isFileExt;
    }

    public boolean isSupportedUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return false;
        // A URL is supported if it matches the LinkPatternChecker pattern or contains an
        // advertiser listed in RemoteConfig.
        return LinkPatternChecker.getInstance().isMatch(url) || RemoteConfig.containsAdvertiser(context, url);
    }

}
