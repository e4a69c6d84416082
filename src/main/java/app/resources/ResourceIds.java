/*
 * Constants in this package holding the same ids as the R.layout entries they name, for the
 * feedback screen, website items, ad removal, sharing, tips and the copied-link dialogs.
 */
package app.resources;

import com.downloader.privatebrowser.R;

/**
 * Mirrors entries of R.layout under the same names.
 */
public final class ResourceIds {
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int common_item_website = R.layout.common_item_website;
    public static final int common_remove_ad = R.layout.common_remove_ad;
    public static final int common_share = R.layout.common_share;
    public static final int common_youtube_tips = R.layout.common_youtube_tips;
    public static final int dialog_open_copied_link = R.layout.dialog_open_copied_link;
    public static final int dialog_open_copied_link_dark = R.layout.dialog_open_copied_link_dark;
    public static final int item_feedback = R.layout.item_feedback;
}
