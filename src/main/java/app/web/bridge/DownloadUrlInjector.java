package app.web.bridge;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The page's download helper. Its script reports a file that the page builds itself as a data URL
 * through the console; {@link #processDownloadData} saves it. The script is a hidden string of the
 * original and not part of this build, so the injection runs nothing.
 */
public final class DownloadUrlInjector {

    private DownloadUrlInjector() {
    }

    public static void injectDownloadScript(WebView view, String url) {
    }

    /**
     * Saves a base64 data URL to the app's download folder under the given name, or a name made
     * from the time and the MIME type. Returns the file, or null when the data is no such URL.
     */
    public static File processDownloadData(Context context, String dataUrl, String fileName) {
        int comma = dataUrl.indexOf(',');
        if (!dataUrl.startsWith("data:") || comma < 0 || !dataUrl.substring(0, comma).endsWith(";base64")) {
            return null;
        }
        String mime = dataUrl.substring(5, comma - ";base64".length());
        if (fileName == null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            fileName = System.currentTimeMillis() + (extension == null ? "" : "." + extension);
        }
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(dataUrl.substring(comma + 1), Base64.DEFAULT));
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
