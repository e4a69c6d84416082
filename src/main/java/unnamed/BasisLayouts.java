package unnamed;

import com.downloader.privatebrowser.R;

/**
 * R.layout entries of the no-WebView screen under the names it uses.
 */
public final class BasisLayouts {
    public static final int basis_activity_no_webview = R.layout.basis_activity_no_webview;
}
