package app.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells whether two links found on a page name the same resource: they do when their scheme, host
 * and path agree, whatever their query strings (tokens and signatures that change per request).
 */
public class StringMatcher {
    private static StringMatcher instance;

    public static StringMatcher getInstance() {
        if (instance == null) {
            instance = new StringMatcher();
        }
        return instance;
    }

    public boolean matchesAny(Context context, String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return false;
        }
        Uri a = Uri.parse(first);
        Uri b = Uri.parse(second);
        return a.getHost() != null && TextUtils.equals(a.getScheme(), b.getScheme())
                && TextUtils.equals(a.getHost(), b.getHost()) && TextUtils.equals(a.getPath(), b.getPath());
    }
}
