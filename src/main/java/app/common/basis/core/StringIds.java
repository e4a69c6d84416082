package app.common.basis.core;

import com.downloader.privatebrowser.R;

/**
 * R.string entries of the short feedback dialog under the names it uses.
 */
public final class StringIds {
    public static final int basis_btn_submit = R.string.basis_btn_submit;
    public static final int basis_feedback_hint_tip = R.string.basis_feedback_hint_tip;
}
