package common.support.lib.core;

import com.downloader.privatebrowser.R;

/**
 * R.style entries of the feedback screen under the names it uses.
 */
public final class StyleResources {
    public static final int CommonFeedbackTheme = R.style.CommonFeedbackTheme;
    public static final int CommonFeedbackThemeDark = R.style.CommonFeedbackThemeDark;
}
