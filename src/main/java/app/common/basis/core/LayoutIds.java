package app.common.basis.core;

import com.downloader.privatebrowser.R;

/**
 * R.layout entries of the short feedback dialog under the names it uses.
 */
public final class LayoutIds {
    public static final int basis_dialog_feedback = R.layout.basis_dialog_feedback;
}
