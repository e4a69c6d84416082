/*
 * Singleton that picks a MIME type for a file path. MimeTypeMap extracts the extension from the
 * path and looks it up; when that gives nothing or throws, a default chosen by the caller's
 * numeric type code is used instead.
 */
package app.ads.config;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.util.text.StringDecoder;

public class MimeTypes {

    private static MimeTypes instance = null;

    private MimeTypes() {

    }

    /**
     * Types 0 and 3 share one default, 1 and 2 share another, 4 to 7 each have their own, and any
     * other code gets the final fallback.
     */
    private String getDefaultMimeType(Context context, int type) {
        switch (type) {
            case 0:
            case 3:
                return StringDecoder.decode("");
            case 1:
            case 2:
                return StringDecoder.decode("");
            case 4:
                return StringDecoder.decode("");
            case 5:
                return StringDecoder.decode("");
            case 6:
                return StringDecoder.decode("");
            case 7:
                return StringDecoder.decode("");
            default:
                return StringDecoder.decode("");
        }
    }

    public static MimeTypes getInstance() {
        if (instance == null) {
            instance = new MimeTypes();
        }
        return instance;
    }

    public String getMimeType(Context context, String filePath, int type) {
        String mimeType = null;
        try {
            // An empty extension skips the lookup and leads to the default below.
            String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
            if (!TextUtils.isEmpty(extension)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers a null lookup result as well as an exception raised above.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = getDefaultMimeType(context, type);
        }
        return mimeType;
    }
}
