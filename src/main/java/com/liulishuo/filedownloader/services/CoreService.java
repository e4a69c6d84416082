/*
 * Turns a web page address into a list of downloadable media streams. Dozens of static predicates
 * test the lowercased URL against hosts and regular expressions read from ConfigStore or
 * AppSettings, and isSupportedUrl combines them. startDownload derives the address to fetch, marks
 * it in queuedUrls and enqueues a job; the job runs onHandleWork and then fetchSource, which picks
 * headers and a parser by the first predicate that matches. finishDownload records the page in
 * recentUrls, hands the list to DownloadTaskManager, removes the queue mark and notifies
 * DownloadDispatcher.listener. The static flags resolving and awaitingApi are set in startDownload
 * and cleared when a job ends.
 */
package com.liulishuo.filedownloader.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.app.JobIntentService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.Request;

import app.ads.config.ErrorReporter;
import app.media.downloader.DownloadDispatcher;
import app.net.model.RequestConfig;
import app.net.model.StreamInfo;
import app.net.client.HttpClients;
import app.config.AppSettings;
import app.config.ConfigStore;
import app.config.DownloadTaskManager;
import app.config.JsTokenBridge;
import app.config.MiscUtils;
import app.config.VideoUrlParser;
import app.media.scrape.JsonResultParser2;
import app.media.scrape.Base64SourceParser;
import app.media.scrape.CookieSource;
import app.media.scrape.DirectParser;
import app.media.scrape.EmbeddedJsonLyricSource;
import app.media.scrape.FallbackLyricSource;
import app.media.scrape.HtmlLyricSource;
import app.media.scrape.JsonArraySuggestParser;
import app.media.scrape.JsonLinkSource;
import app.media.scrape.JsonListSource;
import app.media.scrape.JsonSourceParser2;
import app.media.scrape.JsonParser;
import app.media.scrape.JsonResultParser;
import app.media.scrape.JsonSearchSource;
import app.media.scrape.JsonSourceFinder;
import app.media.scrape.JsonSourceParser;
import app.media.scrape.JsonObjectSuggestParser;
import app.media.scrape.ListSourceParser;
import app.media.scrape.MapSourceParser;
import app.media.scrape.MatchLinkSource;
import app.media.scrape.MetaLinkSource;
import app.media.scrape.JsonResultParser3;
import app.media.scrape.PageLyricSource;
import app.media.scrape.PageParser;
import app.media.scrape.PageSourceFinder;
import app.media.scrape.PlaylistSource;
import app.media.scrape.RedirectParser;
import app.media.scrape.RegexLyricSource;
import app.media.scrape.RegexSourceParser2;
import app.media.scrape.RegexResultParser;
import app.media.scrape.RegexSource;
import app.media.scrape.RegexSourceParser;
import app.media.scrape.RemoteJsonSource;
import app.media.scrape.ReversedQuerySuggester;
import app.media.scrape.ScriptResultParser;
import app.media.scrape.SearchResultLoader;
import app.media.scrape.SearchSuggestLoader;
import app.media.scrape.SiteResultParser;
import app.media.scrape.SourceFinder;
import app.media.scrape.StreamExtractor;
import app.media.scrape.StreamSourceParser;
import app.media.scrape.TagUrlParser;
import app.media.scrape.TimedLinkSource;
import app.media.scrape.TimedUrlParser;
import app.media.scrape.WebSearchSource;
import app.webview.client.HeaderCapturingWebViewClient;

/**
 * 将音频和视频的页面内容转化成下载链接
 */
public class CoreService extends JobIntentService {
    /**
     * Page URLs whose resolution has ended: finishDownload adds each one through addRecentUrl, and
     * startDownload adds blocked-host pages that it declines to fetch. Every read and write goes
     * through recentUrlsLock, so other classes can query it through containsRecentUrl from any
     * thread.
     */
    private static ArrayList<String> recentUrls = new ArrayList<>();
    // Its own lock, not the class's: DownloadTaskManager asks containsRecentUrl while holding its
    // lock, and startDownload holds the class's while it calls into DownloadTaskManager.
    private static final Object recentUrlsLock = new Object();
    // 标记排队起来
    private static ArrayList<String> queuedUrls = new ArrayList<>();
    /**
     * Set to true by startDownload when the address to fetch is on the main host. It is reset to
     * false when fetchSource finishes or when onHandleWork catches an exception. It is public and
     * static, so any thread may read it while a job runs.
     */
    public static boolean resolving = false;
    /**
     * Set to true while a player-host page waits on VideoUrlParser.parseTweetMedia or on the
     * queued status-address job. The callback clears it when streams come back, and fetchSource
     * clears it when a job ends.
     */
    public static boolean awaitingApi = false;

    /**
     * Substring test on the lowercased URL, so the configured host must itself be lowercase to
     * match. The host and "/view_video" must appear next to each other, unlike in isViewVideoHost.
     */
    public static boolean isViewVideoUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        return (url.toLowerCase().contains(ConfigStore.getViewVideoHost(context) + "/view_video"));
    }

    /**
     * Shape shared by most predicates below: false for an empty URL or an empty configured
     * pattern, otherwise String.matches. That call must match the whole lowercased URL, not a part
     * of it, so a pattern without leading and trailing wildcards only accepts a URL it spells out
     * from start to end. Upper-case letters in such a pattern can never match.
     */
    public static boolean matchesVideoPage(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getVideoPagePattern(context))) && (url.toLowerCase().matches(ConfigStore.getVideoPagePattern(context))));
    }

    public static boolean matchesTmpPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getTmpPattern(context))) && (url.toLowerCase().matches(ConfigStore.getTmpPattern(context))));
    }

    public static boolean matchesMediaFile(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getMediaFilePattern(context))) && (url.toLowerCase().matches(ConfigStore.getMediaFilePattern(context))));
    }

    public static boolean matchesLogPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getLogPattern(context))) && (url.toLowerCase().matches(ConfigStore.getLogPattern(context))));
    }

    public static boolean matchesTmpPatternB(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getAltTmpPattern(context))) && (url.toLowerCase().matches(ConfigStore.getAltTmpPattern(context))));
    }

    public static boolean matchesTrackPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getTrackPattern(context))) && (url.toLowerCase().matches(ConfigStore.getTrackPattern(context))));
    }

    public static boolean isMatchingPlayer(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getPlayerPattern(context))) && (url.toLowerCase().matches(ConfigStore.getPlayerPattern(context))));
    }

    public static boolean matchesEncodingPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getEncodingPattern(context))) && (url.toLowerCase().matches(ConfigStore.getEncodingPattern(context))));
    }

    public static boolean matchesImagePattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getImagePattern(context))) && (url.toLowerCase().matches(ConfigStore.getImagePattern(context))));
    }

    public static boolean matchesFormPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getFormPattern(context))) && (url.toLowerCase().matches(ConfigStore.getFormPattern(context))));
    }

    public static boolean matchesSettingsPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getSettingsPattern(context))) && (url.toLowerCase().matches(ConfigStore.getSettingsPattern(context))));
    }

    /**
     * Substring test rather than a regex: true when the configured page host, followed directly by
     * "/video/", appears anywhere in the lowercased URL.
     */
    public static boolean matchesPageHost(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains(ConfigStore.getVideoPageHost(context) + "/video/")));
    }

    public static boolean matchesDataPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getDataPattern(context))) && (url.toLowerCase().matches(ConfigStore.getDataPattern(context))));
    }

    public static boolean matchesSlugPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getSlugPattern(context))) && (url.toLowerCase().matches(ConfigStore.getSlugPattern(context))));
    }

    public static boolean matchesStreamPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getStreamPattern(context))) && (url.toLowerCase().matches(ConfigStore.getStreamPattern(context))));
    }

    public static boolean matchesHostSuffix(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getHostSuffixPattern(context))) && (url.toLowerCase().matches(ConfigStore.getHostSuffixPattern(context))));
    }

    public static boolean matchesDetailPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getDetailPattern(context))) && (url.toLowerCase().matches(ConfigStore.getDetailPattern(context))));
    }

    public static boolean matchesEpisodePattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getEpisodePattern(context))) && (url.toLowerCase().matches(ConfigStore.getEpisodePattern(context))));
    }

    public static boolean matchesListPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getListPattern(context))) && (url.toLowerCase().matches(ConfigStore.getListPattern(context))));
    }

    public static boolean matchesGroupPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getGroupPattern(context))) && (url.toLowerCase().matches(ConfigStore.getGroupPattern(context))));
    }

    public static boolean matchesVersionPattern(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().matches(ConfigStore.getVersionPattern(context))));
    }

    public static boolean matchesPathPattern(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().matches(ConfigStore.getPathPattern(context))));
    }

    public static boolean containsTrackHost(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains(ConfigStore.getTrackHost(context))));
    }

    public static boolean matchesPathPatternB(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getAltPathPattern(context))) && (url.toLowerCase().matches(ConfigStore.getAltPathPattern(context))));
    }

    /**
     * Both substrings are tested independently, so the configured host and "video/" may appear
     * anywhere and in any order in the lowercased URL; isVideoMimeHost below works the same way
     * with the CDN host.
     */
    public static boolean isVideoMime(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains(ConfigStore.getVideoMimeHost(context))) && (url.toLowerCase().contains("video/")));
    }

    public static boolean isVideoMimeHost(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains(ConfigStore.getVideoCdnHost(context))) && (url.toLowerCase().contains("video/")));
    }

    /**
     * Uses the same configured host as isViewVideoUrl, but only requires the host and not the
     * "/view_video" path.
     */
    public static boolean isCdnHost(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains(ConfigStore.getViewVideoHost(context))));
    }

    /**
     * Unlike isViewVideoUrl, which needs host and path to be adjacent, this accepts the view-page
     * host and "/view_video" anywhere in the URL.
     */
    public static boolean isViewVideoHost(Context context, String url) {
        return (!TextUtils.isEmpty(url)
                && (url.toLowerCase().contains(ConfigStore.getViewPageHost(context))
                && (url.toLowerCase().contains("/view_video"))));
    }

    public static boolean matchesRedirectPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getRedirectPattern(context))) && (url.toLowerCase().matches(ConfigStore.getRedirectPattern(context))));
    }

    public static boolean matchesApiPattern(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().matches(ConfigStore.getApiPattern(context))));
    }

    public static boolean matchesFeedPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getFeedPattern(context))) && (url.toLowerCase().matches(ConfigStore.getFeedPattern(context))));
    }

    /**
     * Besides containing the configured video host, the URL must be longer than 18 characters. A
     * URL of exactly 18 characters gives false even if it contains the host.
     */
    public static boolean isVideoHost(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        return (url.toLowerCase().contains(ConfigStore.getVideoHost(context))) && url.length() > 18;
    }

    public static boolean isSearchHost(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        return (url.toLowerCase().contains(ConfigStore.getSearchHost(context)));
    }

    public static boolean matchesPlaylistPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getPlaylistPattern(context))) && (url.toLowerCase().matches(ConfigStore.getPlaylistPattern(context))));
    }

    /**
     * Tests the host from ConfigStore.getViewPageHost, the same host that isViewVideoHost uses,
     * not the search host.
     */
    public static boolean isSearchHostCheck(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        return (url.toLowerCase().contains(ConfigStore.getViewPageHost(context)));
    }

    public static boolean containsEmbedHost(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains(ConfigStore.getEmbedHost(context))));
    }

    public static boolean containsPlayerHost(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains(ConfigStore.getPlayerHost(context))));
    }

    public static boolean containsFeedHost(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains(ConfigStore.getFeedHost(context))));
    }

    public static boolean containsCatalogHost(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains(ConfigStore.getCatalogHost(context))));
    }

    public static boolean matchesTimedPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getTimedPattern(context))) && (url.toLowerCase().matches(ConfigStore.getTimedPattern(context))));
    }

    public static boolean matchesSpecialUrl(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getSpecialUrlPattern(context))) && (url.toLowerCase().matches(ConfigStore.getSpecialUrlPattern(context))));
    }

    /**
     * Performs the same substring test on getCatalogHost as containsCatalogHost, so both return
     * the same value for any URL.
     */
    public static boolean containsCatalogPath(Context context, String url) {
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains(ConfigStore.getCatalogHost(context))));
    }

    public static boolean matchesWindowPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getWindowPattern(context))) && (url.toLowerCase().matches(ConfigStore.getWindowPattern(context))));
    }

    public static boolean matchesTopPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getTopPattern(context))) && (url.toLowerCase().matches(ConfigStore.getTopPattern(context))));
    }

    /**
     * True if the lowercased URL contains the stream host or fully matches the stream URL pattern;
     * either condition alone is enough.
     */
    public static boolean isStreamMedia(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        return (url.toLowerCase().contains(ConfigStore.getStreamHost(context))
                || url.toLowerCase().matches(ConfigStore.getStreamUrlPattern(context)));
    }

    public static boolean matchesAltPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getAltPattern(context))) && (url.toLowerCase().matches(ConfigStore.getAltPattern(context))));
    }

    public static boolean matchesJsonPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getJsonPattern(context))) && (url.toLowerCase().matches(ConfigStore.getJsonPattern(context))));
    }

    public static boolean matchesPlainTextPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getPlainTextPattern(context))) && (url.toLowerCase().matches(ConfigStore.getPlainTextPattern(context))));
    }

    public static boolean matchesCoverPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getCoverPattern(context))) && (url.toLowerCase().matches(ConfigStore.getCoverPattern(context))));
    }

    public static boolean matchesDirectPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getDirectPattern(context))) && (url.toLowerCase().matches(ConfigStore.getDirectPattern(context))));
    }

    public static boolean matchesLegacyPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getLegacyPattern(context))) && (url.toLowerCase().matches(ConfigStore.getLegacyPattern(context))));
    }

    public static boolean matchesSpecialHeader(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getSpecialHeaderPattern(context))) && (url.toLowerCase().matches(ConfigStore.getSpecialHeaderPattern(context))));
    }

    public static boolean matchesTagPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getTagPattern(context))) && (url.toLowerCase().matches(ConfigStore.getTagPattern(context))));
    }

    public static boolean matchesSitePattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getSitePattern(context))) && (url.toLowerCase().matches(ConfigStore.getSitePattern(context))));
    }

    public static boolean matchesVideoMimeNamed(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getVideoMimePattern(context))) && (url.toLowerCase().matches(ConfigStore.getVideoMimePattern(context))));
    }

    public static boolean matchesScriptPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getScriptPattern(context))) && (url.toLowerCase().matches(ConfigStore.getScriptPattern(context))));
    }

    public static boolean matchesMapPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getMapPattern(context))) && (url.toLowerCase().matches(ConfigStore.getMapPattern(context))));
    }

    public static boolean matchesFilePattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getFilePattern(context))) && (url.toLowerCase().matches(ConfigStore.getFilePattern(context))));
    }

    public static boolean matchesSearchPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getSearchPattern(context))) && (url.toLowerCase().matches(ConfigStore.getSearchPattern(context))));
    }

    /**
     * Reads its pattern from AppSettings instead of ConfigStore, but otherwise follows the same
     * empty check and whole-URL match rule.
     */
    public static boolean matchesQueryPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(AppSettings.getQueryPattern(context))) && (url.toLowerCase().matches(AppSettings.getQueryPattern(context))));
    }

    public static boolean matchesDirectParserPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getDirectParserPattern(context))) && (url.toLowerCase().matches(ConfigStore.getDirectParserPattern(context))));
    }

    public static boolean matchesRedirectPagePattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getRedirectPagePattern(context))) && (url.toLowerCase().matches(ConfigStore.getRedirectPagePattern(context))));
    }

    public static boolean matchesSourceFinderPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getSourceFinderPattern(context))) && (url.toLowerCase().matches(ConfigStore.getSourceFinderPattern(context))));
    }

    public static boolean matchesLyricPagePattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getLyricPagePattern(context))) && (url.toLowerCase().matches(ConfigStore.getLyricPagePattern(context))));
    }

    public static boolean matchesSourceListPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getSourceListPattern(context))) && (url.toLowerCase().matches(ConfigStore.getSourceListPattern(context))));
    }

    public static boolean matchesRegexSourcePattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getRegexSourcePattern(context))) && (url.toLowerCase().matches(ConfigStore.getRegexSourcePattern(context))));
    }

    public static boolean matchesListSourcePattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getListSourcePattern(context))) && (url.toLowerCase().matches(ConfigStore.getListSourcePattern(context))));
    }

    public static boolean matchesJsonResultPattern(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getJsonResultPattern(context))) && (url.toLowerCase().matches(ConfigStore.getJsonResultPattern(context))));
    }

    // 此规则区分大小写
    public static boolean matchesReversedPattern(Context context, String url) {
        // The URL is matched as it is, so the configured pattern must allow for upper-case letters
        // itself. For example, a pattern written in lowercase misses a URL that contains the same
        // text in capitals.
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getReversedPattern(context))) && (url.matches(ConfigStore.getReversedPattern(context))));
    }

    public static boolean isContentUrl(Context context, String url) {
        // The two conditions handle case differently. The pattern is matched against the
        // lowercased URL, but "/content/" is searched in the original URL, so a path spelled
        // "/Content/" fails here even when the pattern matches.
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getContentPattern(context))) && (url.toLowerCase().matches(ConfigStore.getContentPattern(context))) && url.contains("/content/"));
    }

    public static boolean isVideoVariant(Context context, String url) {
        return (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(ConfigStore.getVariantPattern(context))) && (url.toLowerCase().matches(ConfigStore.getVariantPattern(context))));
    }

    // 路径中含有四位以上的数字
    public static boolean isNumericPath(Context context, String url) {
        if (!TextUtils.isEmpty(url) && url.toLowerCase().contains(ConfigStore.getSearchHost(context))) {
            // Only search-host URLs are checked. The digit run must fill a whole segment between
            // two slashes and be at most 100 digits long: ".../12345/x" matches, while ".../12345"
            // with no trailing slash and ".../v12345/..." do not.
            return url.matches(".*/([0-9]){4,100}/.*");
        }
        return false;
    }

    public static boolean isNeverMatch(Context context, String url) {
        return false;
    }

    public static boolean isBlockedHost(Context context, String url) {
        // The result depends on runtime state as well as on the URL. With no
        // DownloadDispatcher.listener, or before its isPolicyAccepted returns true, every URL
        // gives false, so the blocked-host branches in startDownload, fetchSource and
        // finishDownload are skipped.
        return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains(ConfigStore.getBlockedHost(context)))) && DownloadDispatcher.listener != null && DownloadDispatcher.listener.isPolicyAccepted();
    }

    public static boolean isNonAccountHost(Context context, String url) {
        // Unlike most predicates, this is case-sensitive: the main host is searched in the
        // original URL. Any URL containing ".com/accounts/" is excluded, so a path under
        // "/accounts/" on that host gives false.
        return (!TextUtils.isEmpty(url) && (url.contains(ConfigStore.getMainHost(context))) && !url.contains((".com/accounts/")));
    }

    public static boolean isPlainVideoUrl(Context context, String url) {
        // True for a URL that isSupportedUrl accepts, including its tracking-host veto, but that
        // none of the site-specific checks listed after it claims. A URL rejected by
        // isSupportedUrl is never plain, whatever the other checks say.
        boolean any = isSupportedUrl(context, url);
        return any && !(isVideoHost(context, url) || isVideoMimeHost(context, url)
                || containsPlayerHost(context, url) || containsEmbedHost(context, url)
                || isNonAccountHost(context, url) || isBlockedHost(context, url)
                || matchesPlainTextPattern(context, url) || matchesVersionPattern(context, url)
                || isStreamMedia(context, url) || matchesPathPattern(context, url)
                || matchesJsonPattern(context, url) || matchesVersionPattern(context, url)
                || matchesImagePattern(context, url));
    }

    public static boolean isSpecialUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        // The special page pattern is tried first. If it is empty or does not match, the value
        // from AppSettings.getServerHost is used as a second regex against the whole lowercased
        // URL.
        if (!TextUtils.isEmpty(ConfigStore.getSpecialPagePattern(context))
                && url.toLowerCase().matches(ConfigStore.getSpecialPagePattern(context)))
            return true;
        else return (!TextUtils.isEmpty(AppSettings.getServerHost(context))
                && url.toLowerCase().matches(AppSettings.getServerHost(context)));
    }

    /**
     * Runs on the job's worker thread. url is the page address and decides headers and parser,
     * while referUrl is the address actually fetched; onHandleWork passes the "father_url" and
     * "request_url" extras in that order. The list starts empty, so finishDownload still gets a
     * non-null list when the request or a parser throws.
     */
    public void fetchSource(String title, String url, String referUrl, RequestConfig retryObj) {
        List<StreamInfo> appendList = new ArrayList<>();
        try {
            OkHttpClient client;
            // Pages on these hosts or patterns use the client from
            // HttpClients.getNoInterceptorClient, and every other page uses the default client.
            // The test is on the page URL, not on the fetched one.
            if (isNumericPath(this, url) || isVideoHost(this, url) || matchesHostSuffix(this, url) ||
                    matchesTrackPattern(this, url) || matchesFilePattern(this, url) || matchesGroupPattern(this, url))
                client = HttpClients.getNoInterceptorClient();
            else
                client = HttpClients.getDefaultClient();
            Request.Builder requestBuilder = new Request.Builder();

            String user_agent = "";
            // The request goes to referUrl; every header choice below looks only at the page url.
            requestBuilder.url(referUrl);

            // The first matching branch chooses the user agent value and any extra headers. This
            // order differs from the parser chain below, so a page that matches two tests can take
            // its headers from one site rule and its parser from another.
            if (isViewVideoHost(this, url)) {
                user_agent = AppSettings.getOsName(this);
            } else if (isViewVideoUrl(this, url)) {
                user_agent = AppSettings.getLanguage(this);
            } else if (matchesJsonPattern(this, url)) {
                user_agent = AppSettings.getAppUserAgent(this);
            } else if (isContentUrl(this, url)) {
                user_agent = AppSettings.getSessionId(this);
                // The token header is added only when the JavaScript bridge has already captured a
                // token; otherwise the request goes out with the user agent alone.
                if (!TextUtils.isEmpty(JsTokenBridge.token)) {
                    requestBuilder.addHeader(ConfigStore.getTokenHeaderName(this), JsTokenBridge.token);
                }
            } else if (containsPlayerHost(this, url)) {
                user_agent = AppSettings.getBrand(this);
                // The Authorization and CSRF values are the ones last captured by
                // HeaderCapturingWebViewClient. Each header is sent only when its captured value
                // is non-empty.
                if (!TextUtils.isEmpty(HeaderCapturingWebViewClient.authorization)) {
                    requestBuilder.addHeader("Authorization", HeaderCapturingWebViewClient.authorization);
                }
                if (!TextUtils.isEmpty(HeaderCapturingWebViewClient.xCsrfToken)) {
                    requestBuilder.addHeader("x-csrf-token", HeaderCapturingWebViewClient.xCsrfToken);
                }
                requestBuilder.addHeader("Accept", "*/*");
            } else if (isVideoMime(this, url)) {
                user_agent = AppSettings.getRegion(this);
            } else if (matchesImagePattern(this, url)) {
                user_agent = AppSettings.getUserAgent(this);
            } else if (matchesListPattern(this, url)) {
                user_agent = AppSettings.getAppVersion(this);
            } else {
                // Fallback for pages that no earlier branch claims: the user agent comes from
                // AppSettings.getMatchingValue for this url, and at most one of the three header
                // sets below is added.
                user_agent = AppSettings.getMatchingValue(this, url);
                if (matchesEncodingPattern(this, url)) {
                    requestBuilder.addHeader("Accept-Encoding", "identity");
                } else if (!isBlockedHost(this, url)) {
                    // Only pages matching the video-page pattern send themselves as Referer; other
                    // non-blocked pages get no extra header.
                    if (matchesVideoPage(this, url)) {
                        requestBuilder.addHeader("Referer", url);
                    }
                } else {
                    // Blocked-host pages, which reach this branch only while the policy is
                    // accepted, ask for English content and send a browser-style Accept list.
                    requestBuilder.addHeader("Accept-Language", "en");
                    requestBuilder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9");
                }
            }

            // Any branch can leave the user agent empty, for example when an AppSettings getter
            // returns an empty value, so the configured default keeps the header from being sent
            // blank.
            if (TextUtils.isEmpty(user_agent)) {
                user_agent = ConfigStore.getDefaultUserAgent(this);
            }
            // The header name comes from ConfigStore.getUserAgentHeader rather than from a fixed
            // string.
            requestBuilder.addHeader(ConfigStore.getUserAgentHeader(this), user_agent);
            // This is a blocking network call. It is acceptable here because JobIntentService runs
            // onHandleWork, and so this method, on a background thread.
            Response response = client.newCall(requestBuilder.build()).execute();

            // 部分站点返回 509 时页面内容仍可解析
            if (response.isSuccessful() || response.code() == 509 && matchesSpecialHeader(this, url)) {
                // ResponseBody.string reads the whole body into memory and closes it, so only the
                // unparsed path needs the explicit close below.
                String html = response.body().string();

                String error_result = "", direct_src = "";
                // Parser chain: the first test that matches the page url picks the parser, and
                // later tests are not evaluated. Order matters where patterns overlap: a URL
                // matching both containsTrackHost and matchesTrackPattern is parsed by
                // RegexLyricSource, because the host test comes first. When nothing matches,
                // appendList stays the empty list created above.
                if (matchesTmpPattern(this, url) || matchesLogPattern(this, url)) {
                    appendList = VideoUrlParser.parseSourceTags(this, title, url, html);
                } else if (isViewVideoHost(this, url) || containsCatalogHost(this, url) || isViewVideoUrl(this, url)) {
                    RemoteJsonSource parser = new RemoteJsonSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesFeedPattern(this, url)) {
                    JsonArraySuggestParser parser = new JsonArraySuggestParser();
                    appendList = parser.parse(this, title, url, html);
                    // Only some parsers expose errorMessage. Its value ends up in the reportEvent
                    // call below, and it stays empty for the other parsers.
                    error_result = parser.errorMessage;
                } else if (matchesTmpPatternB(this, url)) {
                    JsonObjectSuggestParser parser = new JsonObjectSuggestParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (isVideoHost(this, url)) {
                    appendList = VideoUrlParser.parseSourceList(this, title, url, html);
                } else if (isVideoMimeHost(this, url)) {
                    PageSourceFinder parser = new PageSourceFinder();
                    appendList = parser.parse(this, title, url, html);
                } else if (containsTrackHost(this, url)) {
                    RegexLyricSource parser = new RegexLyricSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (isNumericPath(this, url)) {
                    JsonResultParser3 parser = new JsonResultParser3();
                    appendList = parser.parse(this, title, url, html);
                    error_result = parser.errorMessage;
                } else if (isVideoMime(this, url)) {
                    JsonSearchSource parser = new JsonSearchSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (containsPlayerHost(this, url)) {
                    appendList = VideoUrlParser.parseJsonVideos(this, title, url, html);
                } else if (containsEmbedHost(this, url)) {
                    EmbeddedJsonLyricSource parser = new EmbeddedJsonLyricSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (isNeverMatch(this, url)) {
                    appendList = VideoUrlParser.parseEmbeddedJson(this, title, url, html);
                } else if (matchesQueryPattern(this, url)) {
                    appendList = VideoUrlParser.parseFallback(this, title, url, html);
                } else if (isNonAccountHost(this, url)) {
                    JsonResultParser2 parser = new JsonResultParser2();
                    // This parser alone also receives referUrl, the fetched address, in addition
                    // to the page url.
                    appendList = parser.extract(this, title, url, html, referUrl);
                    error_result = parser.errorMessage;
                } else if (isBlockedHost(this, url)) {
                    // OkHttp's response.request() is the request that produced the final response,
                    // so after redirects this URL can differ from referUrl.
                    String real_http_url = response.request().url().toString();
                    StreamExtractor parser = new StreamExtractor();
                    appendList = parser.extract(this, real_http_url, url, html);// 获取视频播放服务器的时候需要知道真实url
                } else if (matchesPageHost(this, url)) {
                    HtmlLyricSource parser = new HtmlLyricSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesCoverPattern(this, url)) {
                    appendList = VideoUrlParser.parseCandidates(this, title, url, html);
                } else if (matchesDirectPattern(this, url)) {
                    appendList = VideoUrlParser.parseItemsJson(this, title, url, html);
                } else if (matchesTopPattern(this, url)) {
                    appendList = VideoUrlParser.parseElementVideos(this, title, url, html);
                } else if (matchesTimedPattern(this, url) || matchesSpecialUrl(this, url)) {
                    TimedUrlParser parser = new TimedUrlParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesAltPattern(this, url)) {
                    appendList = VideoUrlParser.parseSimpleVideos(this, title, url, html);
                } else if (matchesJsonPattern(this, url)) {
                    appendList = VideoUrlParser.parseThumbnails(this, title, url, html);
                } else if (isVideoVariant(this, url)) {
                    appendList = VideoUrlParser.parseVariants(this, title, url, html);
                } else if (isSpecialUrl(this, url)) {
                    appendList = VideoUrlParser.parseMatchingUrl(this, title, url, html);
                } else if (matchesPlainTextPattern(this, url)) {
                    appendList = VideoUrlParser.parsePlayerJson(this, url, html);
                } else if (isContentUrl(this, url)) {
                    JsonParser parser = new JsonParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesSpecialHeader(this, url)) {
                    TimedLinkSource parser = new TimedLinkSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesLegacyPattern(this, url)) {
                    SearchSuggestLoader parser = new SearchSuggestLoader();
                    appendList = parser.parse(this, title, url, html);
                    error_result = parser.errorMessage;
                } else if (matchesPathPattern(this, url)) {
                    JsonLinkSource parser = new JsonLinkSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (isStreamMedia(this, url)) {
                    StreamSourceParser parser = new StreamSourceParser();
                    appendList = parser.extract(this, title, url, html, true);
                } else if (matchesImagePattern(this, url)) {
                    JsonSourceFinder parser = new JsonSourceFinder();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesFormPattern(this, url)) {
                    SiteResultParser parser = new SiteResultParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesSettingsPattern(this, url)) {
                    JsonSourceParser2 parser = new JsonSourceParser2();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesTrackPattern(this, url) || matchesEncodingPattern(this, url)) {
                    MetaLinkSource parser = new MetaLinkSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesDataPattern(this, url)) {
                    WebSearchSource parser = new WebSearchSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesSearchPattern(this, url) || matchesGroupPattern(this, url)) {
                    SearchResultLoader parser = new SearchResultLoader();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesSlugPattern(this, url)) {
                    RegexSource parser = new RegexSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesHostSuffix(this, url)) {
                    CookieSource parser = new CookieSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesDetailPattern(this, url)
                        || matchesFilePattern(this, url)
                        || matchesPathPatternB(this, url)) {
                    PageParser parser = new PageParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesRedirectPattern(this, url)) {
                    RegexResultParser parser = new RegexResultParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesTagPattern(this, url)) {
                    TagUrlParser parser = new TagUrlParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesPlaylistPattern(this, url)) {
                    PlaylistSource parser = new PlaylistSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesVideoMimeNamed(this, url)) {
                    RegexSourceParser2 parser = new RegexSourceParser2();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesSitePattern(this, url)) {
                    MatchLinkSource parser = new MatchLinkSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesEpisodePattern(this, url)) {
                    FallbackLyricSource parser = new FallbackLyricSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesListPattern(this, url)) {
                    JsonSourceParser parser = new JsonSourceParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesMapPattern(this, url)) {
                    MapSourceParser parser = new MapSourceParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesDirectParserPattern(this, url)) {
                    DirectParser parser = new DirectParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesRedirectPagePattern(this, url)) {
                    RedirectParser parser = new RedirectParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesSourceFinderPattern(this, url)) {
                    SourceFinder parser = new SourceFinder();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesVideoPage(this, url)) {
                    Base64SourceParser parser = new Base64SourceParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesLyricPagePattern(this, url)) {
                    PageLyricSource parser = new PageLyricSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesSourceListPattern(this, url)) {
                    ListSourceParser parser = new ListSourceParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesRegexSourcePattern(this, url)) {
                    RegexSourceParser parser = new RegexSourceParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesScriptPattern(this, url)) {
                    ScriptResultParser parser = new ScriptResultParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesListSourcePattern(this, url)) {
                    JsonListSource parser = new JsonListSource();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesJsonResultPattern(this, url)) {
                    JsonResultParser parser = new JsonResultParser();
                    appendList = parser.parse(this, title, url, html);
                } else if (matchesReversedPattern(this, url)) {
                    ReversedQuerySuggester parser = new ReversedQuerySuggester();
                    appendList = parser.parse(this, title, url, html);
                }

                // Reports the page url together with the number of streams found (0 when a parser
                // returned null), direct_src and any parser error message.
                if (DownloadDispatcher.listener != null) {
                    DownloadDispatcher.listener.reportEvent(url, appendList == null ? 0 : appendList.size(), direct_src, error_result);
                }
            } else {
                // Unsuccessful responses are closed without being read, which releases the
                // connection. appendList stays empty, so finishDownload reports no streams.
                response.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error err) {
            // Catching Error as well keeps, for example, an OutOfMemoryError from a large page
            // from escaping the job; the finally block runs in either case.
            err.printStackTrace();
        } finally {
            // finishDownload gets referUrl as its metaUrl, and that is the entry startDownload put
            // into queuedUrls, so the queue mark is cleared on every outcome. The flags are reset
            // only after finishDownload has notified the listener.
            finishDownload(this, url, referUrl, appendList, retryObj);
            awaitingApi = false;
            resolving = false;
        }
    }

    /**
     * Do some download action.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        if (intent == null) return;
        try {
            String title = intent.getStringExtra("title");
            String first_url = intent.getStringExtra("father_url");
            String referer_url = intent.getStringExtra("request_url");
            RequestConfig retryObj = (RequestConfig) intent.getSerializableExtra("retryObj");

            if (retryObj == null) {
                retryObj = new RequestConfig();
            }

            // Both addresses are required. When either is missing, the job ends here without
            // fetching and without notifying the listener.
            if (TextUtils.isEmpty(first_url) || TextUtils.isEmpty(referer_url)) {
                return;
            }

            // The label is cleared only for configs without a tag. startDownload(Context,
            // RequestConfig) returns early when the tag is empty, so jobs started through it skip
            // this step.
            if (DownloadDispatcher.listener != null && retryObj.getTag() == null) {
                DownloadDispatcher.listener.postLabelCleared(first_url);
            }

            fetchSource(title, first_url, referer_url, retryObj);
        } catch (Exception e) {
            // fetchSource catches its own failures, so this catch covers earlier steps such as
            // reading the extras or casting retryObj. The flags are reset here because
            // fetchSource's finally block may not have run.
            e.printStackTrace();
            ErrorReporter.getInstance().report(this, e);
            awaitingApi = false;
            resolving = false;
        }
    }

    /**
     * startDownload returns early for pages this accepts, so player-pattern and stream-pattern
     * pages never start a fetch from there.
     */
    private static boolean isWatchable(Context context, String url) {
        return isMatchingPlayer(context, url) || matchesStreamPattern(context, url);
    }

    public static boolean isSupportedUrl(Context context, String url) {
        boolean result = false;
        if (TextUtils.isEmpty(url)) return result;
        // 规则优先级最高
        if (DownloadDispatcher.listener != null) {
            // Tracking hosts from the listener override every pattern: if any entry occurs in the
            // URL, ignoring case, the URL is unsupported even when patterns below would match.
            // Without a listener, or with a null or empty list, only the patterns decide.
            List<String> blockLists = DownloadDispatcher.listener.buildTrackingHosts();
            if (blockLists != null && blockLists.size() > 0) {
                for (int i = 0; i < blockLists.size(); i++) {
                    if (url.toLowerCase().contains(blockLists.get(i).toLowerCase())) {
                        return false;
                    }
                }
            }
        }
        // Short-circuit OR: the first true test ends the evaluation, so the order only affects
        // cost and not the result. A test added to fetchSource's parser chain also needs an entry
        // here, or startDownload never enqueues pages for it.
        return matchesTmpPattern(context, url) ||
                matchesLogPattern(context, url) ||
                matchesTmpPatternB(context, url) ||
                isVideoHost(context, url) ||
                isVideoMimeHost(context, url) ||
                containsTrackHost(context, url) ||
                isVideoMime(context, url) ||
                isViewVideoHost(context, url) ||
                matchesFeedPattern(context, url) ||
                isViewVideoUrl(context, url) ||
                containsCatalogHost(context, url) ||
                isNumericPath(context, url) ||
                containsPlayerHost(context, url) ||
                containsEmbedHost(context, url) ||
                isNonAccountHost(context, url) ||
                isBlockedHost(context, url) ||
                matchesPageHost(context, url) ||
                matchesCoverPattern(context, url) ||
                matchesDirectPattern(context, url) ||
                matchesTopPattern(context, url) ||
                matchesTimedPattern(context, url) ||
                matchesSpecialUrl(context, url) ||
                matchesTrackPattern(context, url) ||
                matchesAltPattern(context, url) ||
                matchesJsonPattern(context, url) ||
                isVideoVariant(context, url) ||
                isSpecialUrl(context, url) ||
                matchesPlainTextPattern(context, url) ||
                matchesVersionPattern(context, url) ||
                isContentUrl(context, url) ||
                matchesSpecialHeader(context, url) ||
                matchesLegacyPattern(context, url) ||
                matchesPathPattern(context, url) ||
                isStreamMedia(context, url) ||
                matchesRedirectPattern(context, url) ||
                matchesEncodingPattern(context, url) ||
                matchesImagePattern(context, url) ||
                matchesFormPattern(context, url) ||
                matchesSettingsPattern(context, url) ||
                matchesDataPattern(context, url) ||
                matchesSearchPattern(context, url) ||
                matchesSlugPattern(context, url) ||
                isMatchingPlayer(context, url) ||
                matchesStreamPattern(context, url) ||
                matchesHostSuffix(context, url) ||
                matchesDetailPattern(context, url) ||
                matchesTagPattern(context, url) ||
                matchesPlaylistPattern(context, url) ||
                matchesVideoMimeNamed(context, url) ||
                matchesSitePattern(context, url) ||
                matchesEpisodePattern(context, url) ||
                matchesListPattern(context, url) ||
                matchesMapPattern(context, url) ||
                matchesDirectParserPattern(context, url) ||
                matchesFilePattern(context, url) ||
                matchesPathPatternB(context, url) ||
                matchesRedirectPagePattern(context, url) ||
                matchesGroupPattern(context, url) ||
                matchesSourceFinderPattern(context, url) ||
                matchesVideoPage(context, url) ||
                matchesLyricPagePattern(context, url) ||
                matchesSourceListPattern(context, url) ||
                matchesRegexSourcePattern(context, url) ||
                matchesScriptPattern(context, url) ||
                matchesListSourcePattern(context, url) ||
                matchesJsonResultPattern(context, url) ||
                matchesReversedPattern(context, url);
    }

    public static boolean isAnyCandidate(Context context, String url) {
        // True for pages on the player host, or on the main host outside "/accounts/";
        // startDownload treats these two cases specially.
        return containsPlayerHost(context, url) || isNonAccountHost(context, url);
    }

    /**
     * 当打开网页的时候以及网页的地址跳转会执行的逻辑
     *
     * @param context 上下文对象
     * @param webView 网页
     */
    public synchronized static void startDownload(final Context context, final WebView webView) {
        // Uses the page's current URL as referUrl and an empty request URL, so the address to
        // fetch is derived later in the six-argument startDownload.
        if (webView == null) return;
        String referUrl = webView.getUrl();
        String requestUrl = "";
        String title = webView.getTitle();
        startDownload(context, referUrl, requestUrl, title);
    }

    /**
     * 当打开网页的时候以及网页的地址跳转会执行的逻辑
     *
     * @param context    上下文对象
     * @param referUrl   页面的url
     * @param requestUrl 请求的url
     * @param title      页面标题
     */
    public synchronized static void startDownload(final Context context, String referUrl, final String requestUrl, final String title) {
        // Delegates with an empty metaUrl and a new RequestConfig; the five-argument form below
        // passes its url through as metaUrl instead.
        startDownload(context, referUrl, requestUrl, title, "", new RequestConfig());
    }

    public synchronized static void startDownload(final Context context, String referUrl, final String requestUrl, final String title, String url) {
        startDownload(context, referUrl, requestUrl, title, url, new RequestConfig());
    }

    private static void addRecentUrl(String riendlyUrl) {
        synchronized (recentUrlsLock) {
            if (recentUrls == null) {
                recentUrls = new ArrayList<>();
            }

            // Empty URLs are ignored and a URL already present is not added again, so recentUrls
            // holds each page at most once.
            if (!TextUtils.isEmpty(riendlyUrl) && !recentUrls.contains(riendlyUrl)) {
                recentUrls.add(riendlyUrl);
            }
        }
    }

    public static void clearRecentUrls() {
        synchronized (recentUrlsLock) {
            if (recentUrls != null) recentUrls.clear();
        }
    }

    public static void removeRecentUrl(String riendlyUrl) {
        synchronized (recentUrlsLock) {
            if (recentUrls != null && !TextUtils.isEmpty(riendlyUrl)) {
                // ArrayList.remove drops only the first occurrence, which is the only one because
                // addRecentUrl never stores duplicates.
                recentUrls.remove(riendlyUrl);
            }
        }
    }

    public static boolean containsRecentUrl(String riendlyUrl) {
        synchronized (recentUrlsLock) {
            return recentUrls != null && !TextUtils.isEmpty(riendlyUrl) && (recentUrls.contains(riendlyUrl));
        }
    }

    /**
     * Exact-string lookup under the class lock, the same lock startDownload holds. On the
     * non-player path, this check and the later addQueued in one startDownload call therefore
     * cannot be split by another startDownload.
     */
    private synchronized static boolean isQueued(String url) {
        return queuedUrls != null && queuedUrls.contains(url);
    }

    public synchronized static boolean hasQueuedContaining(String url) {
        try {
            if (queuedUrls != null && queuedUrls.size() > 0) {
                for (String queuedUrl : queuedUrls) {
                    if (!TextUtils.isEmpty(queuedUrl)) {
                        if (queuedUrl.contains(url)) return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the list on first use and ignores duplicates, so each address is queued at most once
     * until removeQueued drops it.
     */
    private synchronized static void addQueued(String url) {
        if (queuedUrls == null) {
            queuedUrls = new ArrayList<>();
        }
        if (!queuedUrls.contains(url)) {
            queuedUrls.add(url);
        }
    }

    /**
     * Empty addresses are ignored. finishDownload is called with an empty metaUrl on some
     * early-failure paths, and those calls leave the list unchanged.
     */
    private synchronized static void removeQueued(String url) {
        if (queuedUrls != null && !TextUtils.isEmpty(url)) {
            queuedUrls.remove(url);
        }
    }

    /**
     * Decides whether a page should be resolved, and how. referUrl is the page, requestUrl is the
     * address to fetch and may be derived below, and metaUrl is an extra hint used for main-host
     * and player pages. The checks run in order; the early returns before the isQueued check add
     * no queue mark, and only a supported page reaches enqueueWork.
     */
    public static synchronized void startDownload(final Context context, String referUrl, String requestUrl, String title, final String metaUrl, final RequestConfig retryObj) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(referUrl)) {
            return;
        }
        final String reqUrl = referUrl;
        // Player-pattern and stream-pattern pages are never resolved from here, whatever the other
        // arguments are.
        if (isWatchable(context, reqUrl)) {
            return;
        }
        if (reqUrl.equals("https://www." + ConfigStore.getMainHost(context)) && TextUtils.isEmpty(metaUrl)) {
            return;
        }
        // Plain-text pattern pages need an explicit requestUrl, since without one there is nothing
        // to fetch.
        if (matchesPlainTextPattern(context, reqUrl) && TextUtils.isEmpty(requestUrl)) {
            return;
        }
        // 已经在下载列表中的就不继续解析了
        if (DownloadTaskManager.getInstance().hasStartedTask(reqUrl)
                && !reqUrl.contains(ConfigStore.getVideoHost(context) + "/home")
                && !isBlockedHost(context, reqUrl)
                && !reqUrl.contains(ConfigStore.getPlayerHost(context))
                && !reqUrl.contains(ConfigStore.getMainHost(context))) {
            // The video-host home page, blocked-host pages, and player-host or main-host pages are
            // resolved again even when a task for them has started. Any other page with a started
            // task stops here.
            return;
        }
        if (reqUrl.contains(ConfigStore.getVideoHost(context)) && TextUtils.isEmpty(requestUrl)) {
            try {
                Matcher matcher = Pattern.compile("\\w{4,5}://" + ConfigStore.getVideoHost(context) + "/(\\d{4,}).*").matcher(reqUrl);
                boolean match = matcher.find();
                if (match) {
                    // parseLong fails on an id too long for a long, for example twenty digits; the
                    // catch below then finishes the page with an empty list.
                    long video_id = Long.parseLong(matcher.group(1));
                    requestUrl = ConfigStore.getVideoMetaUrl(context) + video_id;
                }
                // No id means there is no address to fetch, so the page is finished at once with
                // an empty list and never queued.
                if (TextUtils.isEmpty(requestUrl)) {
                    finishDownload(context, reqUrl, requestUrl, new ArrayList<StreamInfo>(), retryObj);
                    return;
                }
            } catch (Exception ex) {
                finishDownload(context, reqUrl, requestUrl, new ArrayList<StreamInfo>(), retryObj);
                ex.printStackTrace();
                return;
            }
        } else if (isNonAccountHost(context, metaUrl)) {
            // A main-host metaUrl replaces any requestUrl that was passed in.
            requestUrl = metaUrl;
        } else if (isContentUrl(context, reqUrl)) {
            try {
                String videoID = null;
                // Takes the run of letters and digits after "/content/". For
                // ".../content/ab12?x=1" the id is "ab12", and the address becomes
                // MiscUtils.getBaseUrl of the page plus "/api/v3/videoplaylist/ab12".
                Matcher matcher = Pattern.compile("/content/([A-Za-z0-9]+)").matcher(reqUrl);
                boolean match = matcher.find();
                if (match) {
                    videoID = matcher.group(1);
                    requestUrl = MiscUtils.getBaseUrl(reqUrl) + "/api/v3/videoplaylist/" + videoID;
                }

                if (TextUtils.isEmpty(requestUrl)) {
                    finishDownload(context, reqUrl, requestUrl, new ArrayList<StreamInfo>(), retryObj);
                    return;
                }
            } catch (Exception ex) {
                finishDownload(context, reqUrl, requestUrl, new ArrayList<StreamInfo>(), retryObj);
                ex.printStackTrace();
                return;
            }
        } else if (matchesVideoPage(context, reqUrl)) {
            String videoID = null;
            // The numeric id must be followed by a slash: ".../videos/42/name" gives video_id 42,
            // while ".../videos/42" leaves requestUrl as it was, and the page then falls back to
            // fetching itself.
            Matcher matcher = Pattern.compile("/videos/([0-9]+)/").matcher(reqUrl);
            boolean match = matcher.find();
            if (match) {
                videoID = matcher.group(1);
                requestUrl = MiscUtils.getBaseUrl(reqUrl) + "/api/videofile.php?video_id=" + videoID;
            }
        }
        // A page with no derived or supplied address fetches itself.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = reqUrl;
        }
        if (isNonAccountHost(context, requestUrl)) {
            // Drops everything from the last slash onward, and appends the channel id when the
            // remainder is under 50 characters. For example, ".../p/abc/" loses only its trailing
            // slash, while ".../p/abc" becomes ".../p" before the length test.
            String rawUrl = requestUrl.substring(0, requestUrl.lastIndexOf("/"));
            if (rawUrl.length() < 50) {
                requestUrl = rawUrl + AppSettings.getChannelId(context);
            }
            // resolving is set for every main-host request, whether or not the channel id was
            // appended.
            resolving = true;
        }
        final String finalRequestUrl = requestUrl;
        // An address that is already queued is not fetched twice; only finishDownload clears the
        // mark.
        if (isQueued(finalRequestUrl)) {
            return;
        }
        // A blocked-host page is fetched only when its request address starts with the configured
        // prefix. Otherwise the page is only marked as recent, and no job or listener call
        // follows.
        if (isBlockedHost(context, reqUrl) && !finalRequestUrl.startsWith(ConfigStore.getBlockedUrlPrefix(context))) {
            addRecentUrl(reqUrl);
            return;
        }
        if (TextUtils.isEmpty(title)) title = "";
        // Unsupported pages end here without a trace: nothing is queued, recorded or reported.
        if (isSupportedUrl(context, reqUrl)) {
            if (containsPlayerHost(context, reqUrl)) {
                // Player-host pages try VideoUrlParser.parseTweetMedia first, with awaitingApi set
                // beforehand. No queue mark is added on this path until a status address has been
                // built in the callback.
                awaitingApi = true;
                final String finalTitle = title;
                // 先尝试直接解析，失败时再根据状态id排队请求
                VideoUrlParser.parseTweetMedia(context, title, reqUrl, metaUrl, new VideoUrlParser.ResultCallback() {
                    @Override
                    public void onResult(List<StreamInfo> result) {
                        String appUrl = "";
                        // A non-empty result finishes the page directly, without any HTTP job, and
                        // is reported with an empty source and an empty error.
                        if (result != null && result.size() > 0) {
                            awaitingApi = false;
                            finishDownload(context, reqUrl, finalRequestUrl, result, retryObj);
                            if (DownloadDispatcher.listener != null) {
                                DownloadDispatcher.listener.reportEvent(reqUrl, result.size(), "", "");
                            }
                        } else {
                            try {
                                // The status id is looked for in metaUrl first and then in the
                                // page URL. 0 means neither holds one, and the page then ends with
                                // an empty list.
                                long id = VideoUrlParser.parseStatusId(context, metaUrl);
                                if (id == 0) {
                                    id = VideoUrlParser.parseStatusId(context, reqUrl);
                                }
                                if (id == 0) {
                                    finishDownload(context, reqUrl, "", new ArrayList<StreamInfo>(), retryObj);
                                    return;
                                }
                                awaitingApi = true;
                                // The status address is built from the configured format and
                                // marked as queued before the job is enqueued, so a repeated
                                // startDownload for the same address stops at isQueued.
                                appUrl = String.format(ConfigStore.getStatusUrlFormat(context), id);
                                queueUrl(appUrl);
                                Intent intent = new Intent(context, CoreService.class);
                                intent.putExtra("father_url", reqUrl);
                                intent.putExtra("request_url", appUrl);
                                intent.putExtra("title", finalTitle);
                                intent.putExtra("retryObj", retryObj);
                                // All jobs use job id 1001, because JobIntentService expects a
                                // single job id for each service class; the enqueue below must
                                // keep the same value.
                                JobIntentService.enqueueWork(context, CoreService.class, 1001, intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // On failure, appUrl may still be empty or may already be queued;
                                // passing it lets finishDownload remove the mark in the second
                                // case.
                                finishDownload(context, reqUrl, appUrl, new ArrayList<StreamInfo>(), retryObj);
                            }
                        }
                    }
                });
            } else {
                // The mark goes in before the job is enqueued, so repeated calls stop at isQueued;
                // the finishDownload call in fetchSource removes it.
                addQueued(finalRequestUrl);
                try {
                    Intent intent = new Intent(context, CoreService.class);
                    intent.putExtra("father_url", reqUrl);
                    intent.putExtra("request_url", finalRequestUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("retryObj", retryObj);
                    JobIntentService.enqueueWork(context, CoreService.class, 1001, intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If enqueueing fails, finishing here removes the mark that was just added and
                    // reports no streams.
                    finishDownload(context, reqUrl, finalRequestUrl, new ArrayList<StreamInfo>(), retryObj);
                }
            }
        }
    }

    /**
     * Gives other code in the package access to addQueued; within this class it queues the status
     * address built in the player callback.
     */
    static void queueUrl(String url) {
        addQueued(url);
    }

    /**
     * Final step for each resolved page. It is called from fetchSource's finally block, from the
     * player callback and from startDownload's early failures. reqUrl is the page and metaUrl the
     * queued address to release; the page is marked recent before DownloadTaskManager resumes its
     * tasks.
     */
    public static void finishDownload(Context context, String reqUrl, String metaUrl, List<StreamInfo> lastList, RequestConfig retryObj) {
        addRecentUrl(reqUrl);
        DownloadTaskManager.getInstance().resumeTasks(context, reqUrl, lastList);
        // 列表可能已经存在了
        if (isBlockedHost(context, reqUrl) || matchesStreamPattern(context, reqUrl)) {
            // For blocked-host and stream pages the stored task list replaces lastList, so the
            // success flag sent to the listener reflects the tasks DownloadTaskManager holds, not
            // only this run's result.
            lastList = DownloadTaskManager.getInstance().getTasks(reqUrl);
        }
        removeQueued(metaUrl);
        if (DownloadDispatcher.listener != null) {
            // The listener learns only whether at least one stream or task exists; a null list and
            // an empty list both count as failure.
            DownloadDispatcher.listener.startDownload(reqUrl, lastList != null && lastList.size() > 0, retryObj);
        }
    }

    /**
     * Re-runs a page from a saved config: the tag is used as the page URL, and the other addresses
     * are empty so they are derived again. The config is passed along with the job for later
     * attempts.
     */
    public synchronized static void startDownload(Context context, RequestConfig config) {
        if (config == null || TextUtils.isEmpty(config.getTag())) return;
        startDownload(context, config.getTag(), "", "", "", config);
    }

    public static boolean isKnownUrl(Context context, String url) {
        // True if the view-page, feed, catalog or search host occurs in the URL. Each test
        // lowercases the URL, so the configured hosts must be lowercase to match.
        return (isSearchHostCheck(context, url)
                || containsFeedHost(context, url)
                || containsCatalogPath(context, url)
                || isSearchHost(context, url));
    }
}
