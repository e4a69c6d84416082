/*
 * Contract for a listener bound to a tab view through setTabView, which then receives tab
 * lifecycle, ordering, URL, mode and loading events.
 */
package app.tabs;

import android.view.View;

public interface TabViewCallback {

    void setTabView(View tabView);

    void onTabSelected();

    void onTabClosed();

    void onTabReloaded();

    void onTabsCleared();

    void onTabIndexChanged(int index);

    void onTabMoved(int index);

    void onTabsRefreshed();

    void onTabRemoved(int index);

    void onTabUrlChanged(String title, boolean canProxy);

    void onTabModeChanged(boolean incognito);

    void onTabProgressChanged(int progress);

    void onTabLoadingChanged(boolean is);

    void onTabDetached();
}
