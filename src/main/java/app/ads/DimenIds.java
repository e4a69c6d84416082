package app.ads;

import com.downloader.privatebrowser.R;

/**
 * R.dimen entries under the names the dialog helpers use.
 */
public final class DimenIds {
    public static final int dialog_max_size = R.dimen.dialog_max_size;
    public static final int dialog_padding = R.dimen.dialog_padding;
}
