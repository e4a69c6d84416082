package common.support.lib.core;

import com.downloader.privatebrowser.R;

/**
 * R.color entries of the feedback screen under the names it uses.
 */
public final class ColorResources {
    public static final int feedback_backg_color = R.color.feedback_backg_color;
}
