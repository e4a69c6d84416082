package app.res.ids;

import com.downloader.privatebrowser.R;

/**
 * Mirrors entries of R.dimen under the same names.
 */
public final class DimenIds {
    public static final int password_size = R.dimen.password_size;
}
