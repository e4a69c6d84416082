package app.ui.core;

import com.downloader.privatebrowser.R;

/**
 * R.layout entries of the more-apps screen under the names it uses.
 */
public final class LayoutIds {
    public static final int zj_act_more_apps = R.layout.zj_act_more_apps;
}
