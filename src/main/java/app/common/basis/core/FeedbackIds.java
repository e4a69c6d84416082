package app.common.basis.core;

import com.downloader.privatebrowser.R;

/**
 * R.id entries of the short feedback dialog under the names it uses.
 */
public final class FeedbackIds {
    public static final int basis_feedback_message = R.id.basis_feedback_message;
}
