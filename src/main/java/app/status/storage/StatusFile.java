/*
 * Holds one status media entry: a content URI or file path, display name, MIME type, last-modified
 * time and a selection flag. The storage loader fills instances, and the grid adapter reads them
 * and flips the selection flag.
 */
package app.status.storage;

import android.net.Uri;
import android.text.TextUtils;

public class StatusFile {

    private Uri uri;
    private String mimeType, path, name;
    private long lastModified;
    private boolean selected;

    /**
     * Never returns null or empty: a missing type is replaced by image/jpeg and stored, so later
     * prefix checks treat the entry as an image.
     */
    public String getMimeType() {
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/jpeg";
        }
        return mimeType;
    }

    public Uri getUri() {
        return uri;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getPath() {
        return path;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
