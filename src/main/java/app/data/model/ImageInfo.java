/*
 * Read-only holder for a key, a full image, a thumbnail and a ready flag, all fixed by the
 * constructor with no setters.
 */
package app.data.model;

import android.graphics.Bitmap;

public class ImageInfo {
    private String key;
    private Bitmap image;
    private Bitmap thumbnail;
    private boolean ready;

    public ImageInfo(final String key, final Bitmap image, final Bitmap thumbnail, final boolean ready) {
        this.key = key;
        this.image = image;
        this.thumbnail = thumbnail;
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public String getKey() {
        return key;
    }

    public Bitmap getImage() {
        return image;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }
}
