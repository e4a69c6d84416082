/*
 * Turns typed text into a URL or a search URL, and pulls host, site and domain parts out of URLs.
 * It also holds small UI, bitmap, clipboard, file and close helpers. The host helpers share one
 * approach: cut the string at the first '/' found from index 8, parse the rest with java.net.URI,
 * then strip decoded prefixes from the host. Most methods catch their own exceptions and return an
 * empty string, null, false or the input instead.
 */
package app.ads.config;

import android.util.Patterns;
import android.webkit.URLUtil;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.util.text.StringDecoder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.android.material.snackbar.Snackbar;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;


public class UrlUtils {

    public static final String SEARCH_ENGINE_URL = StringDecoder.decode("");
    /**
     * Group 1 must be the scheme and group 2 the rest of the URL, because resolveUrl rebuilds the
     * URL from these two groups.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(StringDecoder.decode(""));

    // Returns the url unchanged.
    public static String normalizeUrl(String url) {
        return url;
    }

    /**
     * Trims the query first. Text matching URL_PATTERN gets its scheme lower-cased, and if it also
     * contains spaces and is a web URL, each space is replaced by a decoded string. Otherwise,
     * spaceless web-URL text is completed by URLUtil.guessUrl. Anything else becomes a search URL
     * when isFromOmniboxTouch is true, and an empty string when it is false.
     */
    public static String resolveUrl(String query, boolean isFromOmniboxTouch, String rLzGetQuery) {
        String fullUrl = query.trim();
        boolean hasSpace = fullUrl.indexOf(' ') != -1;

        Matcher m = URL_PATTERN.matcher(fullUrl);
        String newUrl;
        if (m.matches()) {
            String scheme = m.group(1);
            String lcScheme = scheme.toLowerCase();
            // Rebuilds only when the case differs, so input with an already lower-case scheme
            // keeps its exact text.
            if (!lcScheme.equals(scheme)) {
                fullUrl = lcScheme + m.group(2);
            }
            if (hasSpace && Patterns.WEB_URL.matcher(fullUrl).matches()) {
                fullUrl = fullUrl.replace(" ", StringDecoder.decode(""));
            }
            newUrl = normalizeUrl(fullUrl);
        } else {
            if (!hasSpace && Patterns.WEB_URL.matcher(fullUrl).matches()) {
                newUrl = URLUtil.guessUrl(fullUrl);
            } else if (!isFromOmniboxTouch) {
                return "";
            } else {
                newUrl = URLUtil.composeSearchUrl(fullUrl, rLzGetQuery, SEARCH_ENGINE_URL);
            }
            newUrl = normalizeUrl(newUrl);
        }
        return newUrl;
    }


    /**
     * Used by getHost2 to decide whether to keep a prefix on the returned host.
     */
    private static final String schemePrefix = StringDecoder.decode("");
    private static final String LOG_TAG = StringDecoder.decode("");

    public static String getFileExtension(String filePath) {
        // Adding 1 makes 0 mean no dot was found. A missing dot or a trailing dot returns null.
        // Example: 'a/b.mp4' gives 'mp4', but 'a.b/c' gives 'b/c' because path separators are not
        // checked.
        int lastDotIndex = filePath.lastIndexOf('.') + 1;
        if (lastDotIndex > 0 && filePath.length() > lastDotIndex) {
            return filePath.substring(lastDotIndex, filePath.length());
        }
        return null;
    }

    public static boolean isRootUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String hostname = "";
        try {
            URI uri = new URI(url);
            hostname = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(hostname)) {
            return false;
        }

        int index = url.indexOf(hostname);
        if (index < 0) {
            return false;
        }

        // Root when nothing but an optional trailing slash follows the host
        int indexEnd = url.indexOf('/', index);
        return indexEnd == -1 || indexEnd == (url.length() - 1);
    }

    public static String getSiteName(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        int index = url.indexOf('/', 8);
        if (index != -1) {
            url = url.substring(0, index);
        }

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (uri != null) {
            String domain = uri.getHost();

            if (domain != null && !domain.isEmpty()) {
                url = domain;
            }
        }
        // Strips a 4- or 2-character decoded prefix, at most one of them. The name is then cut at
        // its first dot, so 'news.site.org' becomes 'news'. A leading dot or no dot at all returns
        // the whole string.
        if (url.startsWith(StringDecoder.decode(""))) {
            url = url.substring(4);
        } else if (url.startsWith(StringDecoder.decode(""))) {
            url = url.substring(2);
        }
        int pos = url.indexOf('.');
        if (pos != -1 && pos != 0) {
            return url.substring(0, pos);
        } else {
            return url;
        }
    }

    /**
     * Both the platform WEB_URL pattern and the URL-to-URI conversion must succeed. Any exception,
     * including one from a null url, gives false.
     */
    public static boolean isWebUrl(String url) {
        try {
            if (Patterns.WEB_URL.matcher(url).matches()) {
                new URL(url).toURI();
                return true; //URL and URI are good!
            }
        } catch (Exception ignored) { }
        return false;
    }

    public static int dpToPx(float dp) {
        // Adds 0.5 before truncating, so positive values round to the nearest pixel: 4 dp at
        // density 2.75 is 11.5 before truncation and becomes 11.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * title is stored as a one-element array, and content, blank and chooserTitle each go under
     * their own decoded key. The intent is returned without being started.
     */
    public static Intent createShareIntent(String title, String blank, String content, String chooserTitle) {
        final Intent emailIntent = new Intent(StringDecoder.decode(""));
        emailIntent.putExtra(StringDecoder.decode(""), new String[]{title});
        emailIntent.putExtra(StringDecoder.decode(""), content);
        emailIntent.putExtra(StringDecoder.decode(""), blank);
        emailIntent.putExtra(StringDecoder.decode(""), chooserTitle);

        emailIntent.setType(StringDecoder.decode(""));
        return emailIntent;
    }

    public static Bitmap addShadowPadding(Bitmap icon) {
        Bitmap bitmap = null;
        try {
            int width = dpToPx(4);
            // Pads each side by 4 dp in total and draws the icon offset by half the padding. With
            // integer halving, an 11 px pad places the icon 5 px from the top-left and 6 px from
            // the bottom-right. Returns null if creation fails.
            bitmap = Bitmap.createBitmap(icon.getWidth() + width, icon.getHeight() + width, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);

            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawBitmap(icon, width / 2, width / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @SuppressLint("SimpleDateFormat")
    public static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
        // createTempFile inserts random characters between this prefix, which ends in '_', and the
        // decoded suffix. It throws IOException if the file cannot be created in the public
        // pictures directory.
        String imageFileName = StringDecoder.decode("") + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                StringDecoder.decode(""),   /* suffix */
                storageDir      /* directory */
        );
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Returns an empty string when there is no service, no text, or any exception.
     */
    public static String getClipboardText(Context ctx) {
        try {
            ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(StringDecoder.decode(""));
            if (clipboard != null && clipboard.getText() != null) {
                return clipboard.getText().toString();
            } else {
                return "";
            }
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getDomain(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        // Truncates the same way getSiteName does but returns the whole host. A 4-character
        // decoded prefix is stripped first, then a 2-character one, so both can apply. Input that
        // yields no host is returned as the truncated string.
        int index = url.indexOf('/', 8);
        if (index != -1) {
            url = url.substring(0, index);
        }

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        String domain;
        if (uri != null && (domain = uri.getHost()) != null && !domain.isEmpty()) {
            if (domain.startsWith(StringDecoder.decode(""))) {
                domain = domain.substring(4);
            }
            return domain.startsWith(StringDecoder.decode("")) ? domain.substring(2) : domain;
        }
        return url;
    }

    public static String getHost2(String url) {
        if (url == null || url.isEmpty() || url.equals(StringDecoder.decode(""))) {
            return "";
        }
        // Checked before truncation. A URL that starts with schemePrefix returns schemePrefix plus
        // the full host; otherwise only the 4-character decoded prefix is stripped from the host.
        boolean hasPrefix = url.startsWith(schemePrefix);
        int index = url.indexOf('/', 8);
        if (index != -1) {
            url = url.substring(0, index);
        }

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        String domain;
        return uri != null && (domain = uri.getHost()) != null && !domain.isEmpty()
                ? (hasPrefix ? (schemePrefix + domain): domain.startsWith(StringDecoder.decode("")) ? domain.substring(4) : domain) : url;
    }

    public static void showSnackbar(Activity ctx, int messageId) {
        try {
            // Shows on the activity's content root. A missing root is logged and nothing is shown;
            // exceptions are reported and a toast is shown instead.
            View view = ctx.findViewById(android.R.id.content);

            if (view == null) {
                Log.e(LOG_TAG, StringDecoder.decode(""),
                        new NullPointerException(StringDecoder.decode("")));
                return;
            }
            Snackbar.make(view, messageId, Snackbar.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(ctx, e);
            showToast(ctx, messageId);
        }
    }

    /**
     * Same flow as the resource-id overload, but for a literal message string.
     */
    public static void showSnackbar(Activity ctx, String message) {
        try {
            View view = ctx.findViewById(android.R.id.content);

            if (view == null) {
                Log.e(LOG_TAG, StringDecoder.decode(""),
                        new NullPointerException(StringDecoder.decode("")));
                return;
            }
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(ctx, e);
            ToastUtils.showToast(ctx, message, Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context ctx, int idRes) {
        ToastUtils.showToast(ctx, idRes);
    }

    /**
     * Null is ignored, and close failures are only printed.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            cursor.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only IOException is caught; other runtime exceptions from close propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
}
