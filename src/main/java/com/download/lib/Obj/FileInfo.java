/*
 * Serializable record for one scanned media file: path, display name, MIME type, thumbnail path,
 * size, timestamps, title and a type code that ImportExportActivity uses to choose a tab. Every
 * String getter returns an empty string in place of null, so callers can use equals or isEmpty on
 * the result without null checks.
 */
package com.download.lib.Obj;

import java.io.Serializable;

public class FileInfo implements Serializable {
    private String path = "";
    private String name = "";
    private String mimeType = "";
    private String thumbnailPath = "";
    /**
     * Numeric fields stay 0 until set.
     */
    private long size;
    private long dateModified;
    private long dateAdded;
    /**
     * Unlike the other strings, this one starts as null, and getTitle still turns it into an empty
     * string.
     */
    private String title;
    private int type;//0:音频 1:视频 2:图片

    public String getThumbnailPath() {
        return thumbnailPath == null ? "" : thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMimeType() {
        return mimeType == null ? "" : mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
