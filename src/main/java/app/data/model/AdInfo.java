/*
 * Serializable record for one ad or downloadable item, whose text fields may be stored encoded and
 * are read back through StringDecoder. toJson writes fifteen of the fields and parseJson reads the
 * same fifteen in the same order, each key produced by StringDecoder; url, name, fileName, link,
 * type, visible, clickable, contentType, startTime and lastShownTime are outside that JSON.
 * getFile places the item under dirPath when that directory exists and is writable, otherwise in
 * the cache directory, named by getName.
 */
package app.data.model;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.config.FileUtils;
import app.util.text.StringDecoder;

public class AdInfo implements Serializable {
    private String url = "";
    private String fileName = "";
    private String name = "";
    /**
     * Unlike most string fields this starts null, and getBody returns it unchanged; getDecodedBody
     * is the null-safe read.
     */
    private String body;
    private String dirPath = "";
    private String iconUrl;
    private String link;
    private String uri = "";
    private String target = "";
    private String displayName = "";
    private int position;
    private int priority;
    private int duration;
    private int sortOrder;
    private int showLimit;
    private int type;
    private boolean shown;
    /**
     * Caches a passed writability check of dirPath so getFile tests the directory only until it
     * succeeds; setDirPath clears it.
     */
    private boolean writable;
    private boolean enabled;
    private boolean visible;
    private long startTime;
    private long expireTime;
    private long lastShownTime;
    private long loadTime;
    private boolean clickable;
    private int contentType;

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * With an empty decoded body the decoded name is returned; otherwise the decoded body is
     * rendered as HTML and its plain text returned, so a body decoding to <b>Sale</b> gives Sale.
     * If rendering throws an Exception or Error, the decoded body is returned as is.
     */
    public String getName() {
        if (TextUtils.isEmpty(getDecodedBody())) return getDecodedName();
        try {
            return Html.fromHtml(getDecodedBody()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return getDecodedBody();
    }

    public String getTarget() {
        return target;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * A null or empty name gives an empty string, and if decoding throws, the raw name is returned
     * instead.
     */
    public String getDecodedName() {
        if (TextUtils.isEmpty(name)) return "";
        try {
            return StringDecoder.decode(name);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return name;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public int getType() {
        return type;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getFileName() {
        return fileName;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public void setDirPath(String dirPath) {
        // A new directory must be checked again, so the cached writability result is dropped here;
        // parseJson also passes through this setter.
        this.writable = false;
        this.dirPath = dirPath;
    }

    public String getLink() {
        return link;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Returns an empty string if any put throws JSONException. Reading iconUrl through getIconUrl
     * can blank the stored field as a side effect.
     */
    public String toJson() {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), getExpireTime());
            jsonObject.put(StringDecoder.decode(""), getIconUrl());
            jsonObject.put(StringDecoder.decode(""), getDirPath());
            jsonObject.put(StringDecoder.decode(""), getUri());
            jsonObject.put(StringDecoder.decode(""), getTarget());
            jsonObject.put(StringDecoder.decode(""), getLoadTime());
            jsonObject.put(StringDecoder.decode(""), isEnabled());
            jsonObject.put(StringDecoder.decode(""), getBody());
            jsonObject.put(StringDecoder.decode(""), getPriority());
            jsonObject.put(StringDecoder.decode(""), getDuration());
            jsonObject.put(StringDecoder.decode(""), isShown());
            jsonObject.put(StringDecoder.decode(""), getDisplayName());
            jsonObject.put(StringDecoder.decode(""), getSortOrder());
            jsonObject.put(StringDecoder.decode(""), getShowLimit());
            jsonObject.put(StringDecoder.decode(""), getPosition());
            result = jsonObject.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return result;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        // Never returns null; a null url reads as empty.
        return url == null ? "" : url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLastShownTime(long lastShownTime) {
        this.lastShownTime = lastShownTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getPosition() {
        return position;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getContentType() {
        return contentType;
    }

    public void parseJson(String json) {
        // Null or empty input leaves every field unchanged, and so does malformed JSON, since only
        // the JSONObject constructor can throw here; the opt readers fall back to the given
        // defaults for missing keys.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                setExpireTime(jsonObject.optLong(StringDecoder.decode(""), 0));
                setIconUrl(jsonObject.optString(StringDecoder.decode(""), ""));
                setDirPath(jsonObject.optString(StringDecoder.decode(""), ""));
                setUri(jsonObject.optString(StringDecoder.decode(""), ""));
                setTarget(jsonObject.optString(StringDecoder.decode(""), ""));
                setLoadTime(jsonObject.optLong(StringDecoder.decode(""), 0));
                setEnabled(jsonObject.optBoolean(StringDecoder.decode(""), false));
                setBody(jsonObject.optString(StringDecoder.decode(""), ""));
                setPriority(jsonObject.optInt(StringDecoder.decode(""), 0));
                setDuration(jsonObject.optInt(StringDecoder.decode(""), 0));
                // A missing shown flag defaults to true, while a missing enabled flag defaults to
                // false.
                setShown(jsonObject.optBoolean(StringDecoder.decode(""), true));
                setDisplayName(jsonObject.optString(StringDecoder.decode(""), ""));
                setSortOrder(jsonObject.optInt(StringDecoder.decode(""), 0));
                setShowLimit(jsonObject.optInt(StringDecoder.decode(""), 0));
                setPosition(jsonObject.optInt(StringDecoder.decode(""), 0));
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getBody() {
        return body;
    }

    public File getFile(Context context) {
        // With no dirPath the file goes to the cache directory under getName, so an item named
        // a.apk resolves to a.apk inside the cache directory.
        if (TextUtils.isEmpty(dirPath)) return new File(FileUtils.getCacheDirectory(context), getName());
        File baseDir = new File(dirPath);
        // Once the directory was found writable, the check is not repeated
        if (!writable) writable = (baseDir.exists() && baseDir.canWrite());
        // Only a directory that exists and is writable is used; otherwise the file falls back to
        // the cache directory below, and the check is retried on the next call.
        if (writable) return new File(dirPath, getName());
        return new File(FileUtils.getCacheDirectory(context), getName());
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * A null or empty iconUrl is returned as is; a value failing the prefix check is replaced in
     * the field itself, so later calls and toJson see an empty string until setIconUrl is called
     * again.
     */
    public String getIconUrl() {
        // Clears the icon URL unless it starts with the expected prefix
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.toLowerCase().startsWith(StringDecoder.decode(""))) {
            iconUrl = "";
        }
        return iconUrl;
    }

    /**
     * loadTime is read and written only through these synchronized accessors, so a write on one
     * thread is visible to a later read on another.
     */
    public synchronized long getLoadTime() {
        return loadTime;
    }

    /**
     * Returns the stored name without decoding, with null read as empty.
     */
    public String getRawName() {
        return name == null ? "" : name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * A null, empty or whitespace-only body gives an empty string; if decoding throws, the raw
     * body is returned.
     */
    public String getDecodedBody() {
        if (body == null || body.trim().isEmpty()) return "";
        try {
            return StringDecoder.decode(body);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return body;
    }

    public boolean isWebUrl() {
        // True only for a non-empty url starting with one of two prefixes from StringDecoder; this
        // check is case-sensitive, unlike the lower-cased prefix check in getIconUrl.
        return !TextUtils.isEmpty(url) && (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode("")));
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isShown() {
        return shown;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isClickable() {
        return clickable;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Goes through getFile, so it may run the directory check, and its result depends on getName.
     */
    public String getFilePath(Context context) {
        return getFile(context).getAbsolutePath();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public synchronized void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        // Falls back to fileName when displayName is null or empty, so an empty displayName with
        // fileName a.apk gives a.apk.
        return TextUtils.isEmpty(displayName) ? fileName : displayName;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
