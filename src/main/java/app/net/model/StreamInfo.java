/*
 * Holds metadata for one stream: video and audio URLs, title, description, cover and thumbnail
 * images, referer and cookie strings, and figures such as width, quality and duration.
 * parseResolution turns a label like "720p" into a number. isRawJson tells whether rawJson looks
 * like JSON text. getDisplayName falls back from alias to coverUrl.
 */
package app.net.model;

import android.text.TextUtils;

public class StreamInfo {
    private boolean cached;
    private long duration;
    private String title;
    private String url;
    private String audioUrl;
    /**
     * Description, thumbnail, referer, cookie, alias and extension start as empty strings, while
     * title, url, audioUrl, coverUrl and rawJson start as null.
     */
    private String description = "";
    /**
     * Index, width and quality stay 0 until set.
     */
    private int index, width, quality;
    private String thumbnail = "", coverUrl;

    private String rawJson;
    private boolean enabled;
    private String referer = "";
    private String cookie = "";
    private String alias = "";
    private String extension = "";


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Null or empty input gives 240, and any string containing a lowercase "4k" gives 2160.
     * Otherwise one trailing "p" or "P" is dropped and the rest is parsed, so "720p" yields 720
     * and "1080P" yields 1080. A string that still fails to parse, such as "4K" or "hd", prints
     * the stack trace and yields 240.
     */
    public static int parseResolution(String str) {
        if (TextUtils.isEmpty(str)) {
            return 240;
        }
        if (str.contains("4k")) {
            return 2160;
        }
        if (str.toLowerCase().endsWith("p")) {
            str = str.substring(0, str.length() - 1);
        }
        int parsed = 240;
        try {
            parsed = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getReferer() {
        return referer;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRawJson() {
        return rawJson;
    }

    public String getTitle() {
        return title;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    /**
     * Only the first character is checked: "[1" passes, while " {}" with a leading space fails.
     */
    public boolean isRawJson() {
        return !TextUtils.isEmpty(rawJson) && (rawJson.startsWith("{") || rawJson.startsWith("["));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPlaceholder(String placeholder) {
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * Alias starts as "", so until setAlias gets a non-empty value this returns coverUrl, which
     * may be null.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(alias) ? coverUrl : alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the value stored by setAudioUrl.
     */
    public String getAudioUrlAlt() {
        return this.audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
