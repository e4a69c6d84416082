/*
 * Static helpers for reading a length from a 206 response header, reading and clearing the primary
 * clipboard, reducing a URL to a prefix plus host, and building StreamInfo records. Both clipboard
 * helpers fall back to the system clipboard service when no manager is passed and swallow any
 * failure; clearClipboard reads through getClipboardText before writing.
 */
package app.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

import app.util.text.StringDecoder;
import app.net.model.StreamInfo;
import okhttp3.Response;

public class MiscUtils {
    /**
     * Returns 0 for a null or non-206 response, a header with fewer than two pieces, or a second
     * piece that is not a number.
     */
    public static long parseContentRangeLength(Response response) {
        try {
            // Only a 206 Partial Content response carries a range header
            if (response == null || response.code() != 206) {
                return 0L;
            }
            // A missing header becomes "", which splits into one piece and so yields 0.
            String[] split = response.header(StringDecoder.decode(""), "").split(StringDecoder.decode(""));
            if (split.length >= 2) {
                // Only the piece after the first separator is parsed; any later pieces are
                // ignored.
                return Long.parseLong(split[1]);
            }
            return 0L;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * synchronized on the class, so concurrent readers do not interleave. An empty clipboard, a
     * non-text item or a missing service all throw inside and come back as "".
     */
    public static synchronized String getClipboardText(Context context, ClipboardManager clipboardManager) {
        try {
            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) context.getSystemService(StringDecoder.decode(""));
            }
            return clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Empty input returns "". If no host can be parsed, the url cut back to its first slash from
     * index 8 on is returned.
     */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        boolean startsWith = url.startsWith(StringDecoder.decode(""));
        // The search starts at index 8 so slashes within the first eight characters are kept; for
        // "abcdefghij/k" the cut is at index 10, leaving "abcdefghij".
        int indexOf = url.indexOf('/', 8);
        if (indexOf != -1) {
            url = url.substring(0, indexOf);
        }
        String str = null;
        try {
            str = new URI(url).getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // The prefix chosen depends on the startsWith check on the original url, not on the cut
        // one.
        if (str != null && !str.isEmpty()) {
            if (startsWith) {
                return StringDecoder.decode("") + str;
            }
            return StringDecoder.decode("") + str;
        }
        return url;
    }

    public static StreamInfo createTask(String rawJson, String coverUrl, int quality, String extension, String title) {
        return createTaskWithExtra(rawJson, coverUrl, quality, extension, title, "");
    }

    /**
     * Copies each argument into a new StreamInfo; createTask is this with an empty thumbnail.
     */
    public static StreamInfo createTaskWithExtra(String rawJson, String coverUrl, int quality, String extension, String title, String thumbnail) {
        StreamInfo streamInfo = new StreamInfo();
        streamInfo.setRawJson(rawJson);
        streamInfo.setCoverUrl(coverUrl);
        streamInfo.setQuality(quality);
        streamInfo.setExtension(extension);
        streamInfo.setTitle(title);
        streamInfo.setThumbnail(thumbnail);
        return streamInfo;
    }

    public static StreamInfo createRangedTask(String rawJson, String coverUrl, String title, int width, int index, String audioUrl) {
        return createRangedTaskWithExtra(rawJson, coverUrl, title, width, index, audioUrl, "");
    }

    /**
     * Unlike createTaskWithExtra, quality is fixed at 2, the extension at one decoded value, and
     * the record is marked enabled.
     */
    public static StreamInfo createRangedTaskWithExtra(String rawJson, String coverUrl, String title, int width, int index, String audioUrl, String thumbnail) {
        StreamInfo streamInfo = new StreamInfo();
        streamInfo.setRawJson(rawJson);
        streamInfo.setCoverUrl(coverUrl);
        streamInfo.setQuality(2);
        streamInfo.setExtension(StringDecoder.decode(""));
        streamInfo.setTitle(title);
        streamInfo.setWidth(width);
        streamInfo.setIndex(index);
        streamInfo.setAudioUrl(audioUrl);
        streamInfo.setThumbnail(thumbnail);
        streamInfo.setEnabled(true);
        return streamInfo;
    }

    public static void clearClipboard(Context context, ClipboardManager clipboardManager) {
        try {
            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) context.getSystemService(StringDecoder.decode(""));
            }
            // Only writes when there is text, so an already empty clipboard is left as is; the
            // empty plain-text clip stands in for clearing it.
            if (!TextUtils.isEmpty(getClipboardText(context, clipboardManager))) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
