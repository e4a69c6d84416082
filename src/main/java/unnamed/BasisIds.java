package unnamed;

import com.downloader.privatebrowser.R;

/**
 * R.id entries of the no-WebView screen under the names it uses.
 */
public final class BasisIds {
    public static final int basis_close = R.id.basis_close;
    public static final int basis_install = R.id.basis_install;
    public static final int basis_title_1 = R.id.basis_title_1;
    public static final int basis_title_2 = R.id.basis_title_2;
}
