/*
 * Builds a Glide cache key string from a video URL and either a position or a duration; equality,
 * hash and disk key all come from that one string.
 */
package app.videoplayer.base.util;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Glide's cache key for a video thumbnail: the video and the time (or length) it stands for.
 */
public class ThumbnailKey implements Key {
    private final String key;

    public ThumbnailKey(String url, Context context, int position, boolean exact) {
        // A position key reads like a.mp4@5000, with ! added when exact, so exact and inexact
        // requests for one time never share an entry; # marks duration keys.
        key = url + "@" + position + (exact ? "!" : "");
    }

    public ThumbnailKey(String url, Context context, long duration) {
        key = url + "#" + duration;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        messageDigest.update(key.getBytes(STRING_CHARSET_NAME));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ThumbnailKey && key.equals(((ThumbnailKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
