/*
 * Exposes one static getter per hosted configuration key. Each getter hands a fixed key string and
 * a default to the single private get. get forwards to the RemoteHostingConfig singleton, so each
 * call returns whatever that object yields at that moment, and nothing is cached here. Because
 * every getter shares this one path, a change to how values are looked up belongs in get alone.
 */
package app.config;

import android.content.Context;

import app.remoteconfig.RemoteHostingConfig;

/**
 * Site patterns, hosts, user agents and keys that the resolver and the browser read. Each value
 * comes from the hosted config (RemoteHostingConfig, then RemoteConfig) under its key; the
 * default is empty, as the shipped values are hidden strings, except for the HTTP header name.
 */
public class ConfigStore {

    /**
     * Passes the context, key and default through unchanged and returns the result as it comes.
     * Any fallback or caching lies in RemoteHostingConfig.
     */
    private static String get(Context context, String key, String defaultValue) {
        return RemoteHostingConfig.getInstance().getString(context, key, defaultValue);
    }

    /**
     * Each method name is the camel-case form of its snake_case key, so getAltPathPattern reads
     * "alt_path_pattern". Changing the key string changes which hosted entry is read; renaming the
     * method does not.
     */
    public static String getAltPathPattern(Context context) {
        return get(context, "alt_path_pattern", "");
    }

    public static String getAltPattern(Context context) {
        return get(context, "alt_pattern", "");
    }

    public static String getAltTmpPattern(Context context) {
        return get(context, "alt_tmp_pattern", "");
    }

    public static String getApiPattern(Context context) {
        return get(context, "api_pattern", "");
    }

    public static String getBaseUrl(Context context) {
        return get(context, "base_url", "");
    }

    public static String getBlockedHost(Context context) {
        return get(context, "blocked_host", "");
    }

    public static String getBlockedUrlPrefix(Context context) {
        return get(context, "blocked_url_prefix", "");
    }

    public static String getBlockedWords(Context context) {
        return get(context, "blocked_words", "");
    }

    public static String getCatalogHost(Context context) {
        return get(context, "catalog_host", "");
    }

    public static String getConfigBaseUrl(Context context) {
        return get(context, "config_base_url", "");
    }

    /**
     * The numbered getters keep the key's number in their name, so getConfigValue112 reads
     * "config_value_112". The numbers are not consecutive.
     */
    public static String getConfigValue11(Context context) {
        return get(context, "config_value_11", "");
    }

    public static String getConfigValue112(Context context) {
        return get(context, "config_value_112", "");
    }

    public static String getConfigValue113(Context context) {
        return get(context, "config_value_113", "");
    }

    public static String getConfigValue116(Context context) {
        return get(context, "config_value_116", "");
    }

    public static String getConfigValue12(Context context) {
        return get(context, "config_value_12", "");
    }

    public static String getConfigValue14(Context context) {
        return get(context, "config_value_14", "");
    }

    public static String getConfigValue16(Context context) {
        return get(context, "config_value_16", "");
    }

    public static String getConfigValue21(Context context) {
        return get(context, "config_value_21", "");
    }

    public static String getConfigValue24(Context context) {
        return get(context, "config_value_24", "");
    }

    public static String getConfigValue25(Context context) {
        return get(context, "config_value_25", "");
    }

    public static String getConfigValue26(Context context) {
        return get(context, "config_value_26", "");
    }

    public static String getConfigValue29(Context context) {
        return get(context, "config_value_29", "");
    }

    public static String getConfigValue30(Context context) {
        return get(context, "config_value_30", "");
    }

    public static String getConfigValue31(Context context) {
        return get(context, "config_value_31", "");
    }

    public static String getConfigValue35(Context context) {
        return get(context, "config_value_35", "");
    }

    public static String getConfigValue44(Context context) {
        return get(context, "config_value_44", "");
    }

    public static String getConfigValue45(Context context) {
        return get(context, "config_value_45", "");
    }

    public static String getConfigValue50(Context context) {
        return get(context, "config_value_50", "");
    }

    public static String getConfigValue52(Context context) {
        return get(context, "config_value_52", "");
    }

    public static String getConfigValue53(Context context) {
        return get(context, "config_value_53", "");
    }

    public static String getConfigValue55(Context context) {
        return get(context, "config_value_55", "");
    }

    /**
     * getConfigValue6 sits after the two-digit ones because the methods are sorted by name as
     * text, not by number.
     */
    public static String getConfigValue6(Context context) {
        return get(context, "config_value_6", "");
    }

    public static String getConfigValue96(Context context) {
        return get(context, "config_value_96", "");
    }

    public static String getContentPattern(Context context) {
        return get(context, "content_pattern", "");
    }

    public static String getCookieDomain(Context context) {
        return get(context, "cookie_domain", "");
    }

    public static String getCoverPattern(Context context) {
        return get(context, "cover_pattern", "");
    }

    public static String getDataPattern(Context context) {
        return get(context, "data_pattern", "");
    }

    public static String getDefaultDeviceId(Context context) {
        return get(context, "default_device_id", "");
    }

    public static String getDefaultUserAgent(Context context) {
        return get(context, "default_user_agent", "");
    }

    public static String getDetailPattern(Context context) {
        return get(context, "detail_pattern", "");
    }

    public static String getDetailUrlPrefix(Context context) {
        return get(context, "detail_url_prefix", "");
    }

    public static String getDirectParserPattern(Context context) {
        return get(context, "direct_parser_pattern", "");
    }

    public static String getDirectPattern(Context context) {
        return get(context, "direct_pattern", "");
    }

    public static String getEmbedHost(Context context) {
        return get(context, "embed_host", "");
    }

    public static String getEncodingPattern(Context context) {
        return get(context, "encoding_pattern", "");
    }

    public static String getEntryKeyword(Context context) {
        return get(context, "entry_keyword", "");
    }

    public static String getEpisodePattern(Context context) {
        return get(context, "episode_pattern", "");
    }

    public static String getExtraKeywords(Context context) {
        return get(context, "extra_keywords", "");
    }

    public static String getFeedHost(Context context) {
        return get(context, "feed_host", "");
    }

    public static String getFeedPattern(Context context) {
        return get(context, "feed_pattern", "");
    }

    public static String getFilePattern(Context context) {
        return get(context, "file_pattern", "");
    }

    public static String getFilterWords(Context context) {
        return get(context, "filter_words", "");
    }

    /**
     * The first, second and third excluded hosts are three separate keys, each with its own
     * getter.
     */
    public static String getFirstExcludedHost(Context context) {
        return get(context, "first_excluded_host", "");
    }

    public static String getFormPattern(Context context) {
        return get(context, "form_pattern", "");
    }

    public static String getGroupPattern(Context context) {
        return get(context, "group_pattern", "");
    }

    /**
     * Unlike getUserAgentHeader, this getter passes an empty default.
     */
    public static String getHeaderName(Context context) {
        return get(context, "header_name", "");
    }

    public static String getHeaderValue(Context context) {
        return get(context, "header_value", "");
    }

    public static String getHostSuffixPattern(Context context) {
        return get(context, "host_suffix_pattern", "");
    }

    public static String getImagePattern(Context context) {
        return get(context, "image_pattern", "");
    }

    public static String getJsonPattern(Context context) {
        return get(context, "json_pattern", "");
    }

    public static String getJsonResultPattern(Context context) {
        return get(context, "json_result_pattern", "");
    }

    public static String getLegacyPattern(Context context) {
        return get(context, "legacy_pattern", "");
    }

    public static String getLinkPattern(Context context) {
        return get(context, "link_pattern", "");
    }

    public static String getListPattern(Context context) {
        return get(context, "list_pattern", "");
    }

    public static String getListSourcePattern(Context context) {
        return get(context, "list_source_pattern", "");
    }

    public static String getLogPattern(Context context) {
        return get(context, "log_pattern", "");
    }

    public static String getLyricPagePattern(Context context) {
        return get(context, "lyric_page_pattern", "");
    }

    public static String getMainHost(Context context) {
        return get(context, "main_host", "");
    }

    public static String getMapPattern(Context context) {
        return get(context, "map_pattern", "");
    }

    public static String getMediaFilePattern(Context context) {
        return get(context, "media_file_pattern", "");
    }

    public static String getPathPattern(Context context) {
        return get(context, "path_pattern", "");
    }

    public static String getPlainTextPattern(Context context) {
        return get(context, "plain_text_pattern", "");
    }

    public static String getPlayerHost(Context context) {
        return get(context, "player_host", "");
    }

    public static String getPlayerPattern(Context context) {
        return get(context, "player_pattern", "");
    }

    public static String getPlaylistPattern(Context context) {
        return get(context, "playlist_pattern", "");
    }

    public static String getRedirectPagePattern(Context context) {
        return get(context, "redirect_page_pattern", "");
    }

    public static String getRedirectPattern(Context context) {
        return get(context, "redirect_pattern", "");
    }

    public static String getRegexSourcePattern(Context context) {
        return get(context, "regex_source_pattern", "");
    }

    public static String getReversedPattern(Context context) {
        return get(context, "reversed_pattern", "");
    }

    public static String getScriptPattern(Context context) {
        return get(context, "script_pattern", "");
    }

    public static String getSearchHost(Context context) {
        return get(context, "search_host", "");
    }

    public static String getSearchPattern(Context context) {
        return get(context, "search_pattern", "");
    }

    public static String getSecondExcludedHost(Context context) {
        return get(context, "second_excluded_host", "");
    }

    public static String getSecondaryKeywords(Context context) {
        return get(context, "secondary_keywords", "");
    }

    public static String getSettingsPattern(Context context) {
        return get(context, "settings_pattern", "");
    }

    public static String getSiteName(Context context) {
        return get(context, "site_name", "");
    }

    public static String getSitePattern(Context context) {
        return get(context, "site_pattern", "");
    }

    public static String getSlugPattern(Context context) {
        return get(context, "slug_pattern", "");
    }

    public static String getSourceFinderPattern(Context context) {
        return get(context, "source_finder_pattern", "");
    }

    public static String getSourceListPattern(Context context) {
        return get(context, "source_list_pattern", "");
    }

    public static String getSpecialHeaderPattern(Context context) {
        return get(context, "special_header_pattern", "");
    }

    public static String getSpecialPagePattern(Context context) {
        return get(context, "special_page_pattern", "");
    }

    public static String getSpecialUrlPattern(Context context) {
        return get(context, "special_url_pattern", "");
    }

    public static String getStatusUrlFormat(Context context) {
        return get(context, "status_url_format", "");
    }

    public static String getStreamHost(Context context) {
        return get(context, "stream_host", "");
    }

    public static String getStreamPattern(Context context) {
        return get(context, "stream_pattern", "");
    }

    public static String getStreamUrlPattern(Context context) {
        return get(context, "stream_url_pattern", "");
    }

    public static String getTagPattern(Context context) {
        return get(context, "tag_pattern", "");
    }

    public static String getTertiaryKeywords(Context context) {
        return get(context, "tertiary_keywords", "");
    }

    public static String getThirdExcludedHost(Context context) {
        return get(context, "third_excluded_host", "");
    }

    public static String getTimedPattern(Context context) {
        return get(context, "timed_pattern", "");
    }

    public static String getTmpPattern(Context context) {
        return get(context, "tmp_pattern", "");
    }

    /**
     * Passes an empty default, like every getter here except getUserAgentHeader.
     */
    public static String getTokenHeaderName(Context context) {
        return get(context, "token_header_name", "");
    }

    public static String getTopPattern(Context context) {
        return get(context, "top_pattern", "");
    }

    public static String getTrackHost(Context context) {
        return get(context, "track_host", "");
    }

    public static String getTrackPattern(Context context) {
        return get(context, "track_pattern", "");
    }

    public static String getTwitterHost(Context context) {
        return get(context, "twitter_host", "");
    }

    public static String getUrlPrefix(Context context) {
        return get(context, "url_prefix", "");
    }

    /**
     * The only getter with a non-empty default. It passes "User-Agent", the standard HTTP header
     * name, as the fallback.
     */
    public static String getUserAgentHeader(Context context) {
        return get(context, "user_agent_header", "User-Agent");
    }

    public static String getVariantPattern(Context context) {
        return get(context, "variant_pattern", "");
    }

    public static String getVersionPattern(Context context) {
        return get(context, "version_pattern", "");
    }

    public static String getVideoCdnHost(Context context) {
        return get(context, "video_cdn_host", "");
    }

    public static String getVideoHost(Context context) {
        return get(context, "video_host", "");
    }

    public static String getVideoMetaUrl(Context context) {
        return get(context, "video_meta_url", "");
    }

    public static String getVideoMimeHost(Context context) {
        return get(context, "video_mime_host", "");
    }

    public static String getVideoMimePattern(Context context) {
        return get(context, "video_mime_pattern", "");
    }

    public static String getVideoPageHost(Context context) {
        return get(context, "video_page_host", "");
    }

    public static String getVideoPagePattern(Context context) {
        return get(context, "video_page_pattern", "");
    }

    public static String getViewPageHost(Context context) {
        return get(context, "view_page_host", "");
    }

    public static String getViewVideoHost(Context context) {
        return get(context, "view_video_host", "");
    }

    public static String getWindowPattern(Context context) {
        return get(context, "window_pattern", "");
    }

    /**
     * The last getter. New keys follow the same one-line pattern of a key string and a default
     * passed to get.
     */
    public static String getWorkerHost(Context context) {
        return get(context, "worker_host", "");
    }
}
