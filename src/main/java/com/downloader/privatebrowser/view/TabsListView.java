/*
 * Full-screen tab switcher that lists either normal or incognito tabs from the hosting
 * BrowserActivity in a grid. setMode (or show) chooses the list, recolors the view and status bar,
 * and rebuilds the grid through updateTabList. Taps on grid items or add buttons call back into
 * the activity to open or create a tab, restyle the status bar and hide this view. The mode field
 * shared across these methods decides which tab list, colors and incognito flag are used. dismiss
 * restores the status bar to the activity's own incognito state.
 */
package com.downloader.privatebrowser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.BrowserActivity;
import com.downloader.privatebrowser.self.activity.NativeSplashActivity;

import java.util.ArrayList;

import app.gallery.grid.TabsAdapter;
import app.util.BadgeRenderer;
import app.data.model.ImageInfo;
import app.ads.config.AppUtils;
import app.ads.config.UrlUtils;
import app.ads.base.AdNavigator;
import app.ads.base.UpdatePrompter;

public class TabsListView extends LinearLayout implements View.OnClickListener {

    /**
     * Backing list for tabsAdapter; it is cleared and refilled in place by updateTabList.
     */
    ArrayList<ImageInfo> tabs = new ArrayList<>();
    TabsAdapter tabsAdapter;
    public int mode = 0;//0 normal,1 Incognito
    GridView tabsGridView;
    ImageView tabsIcon, incognitoIcon;
    View normalView, incognitoView,tabSwitchView;

    public TabsListView(Context context) {
        super(context);
    }

    public TabsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TabsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (getContext() != null) {
            inflate(getContext(), R.layout.view_tabs_list, this);

            findViewById(R.id.iv_add).setOnClickListener(this);

            tabsIcon = (ImageView) findViewById(R.id.iv_tabs);
            incognitoIcon = (ImageView) findViewById(R.id.iv_incognito);
            tabsIcon.setOnClickListener(this);
            incognitoIcon.setOnClickListener(this);
            findViewById(R.id.iv_incognito).setOnClickListener(this);
            findViewById(R.id.iv_incognito_add).setOnClickListener(this);

            tabSwitchView = findViewById(R.id.tab_normal_incognito);
            normalView = findViewById(R.id.view_normal);
            incognitoView = findViewById(R.id.view_incognito);

            tabsGridView = (GridView) findViewById(R.id.gv_tabs);
            // When the list is empty, the grid shows the incognito_empty view instead.
            tabsGridView.setEmptyView(findViewById(R.id.incognito_empty));
            tabsAdapter = new TabsAdapter(getContext(), tabs, this);
            tabsGridView.setAdapter(tabsAdapter);
            tabsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (getContext() instanceof BrowserActivity) {
                        BrowserActivity activity = (BrowserActivity) getContext();
                        // The grid position is passed straight through as the tab index, so the
                        // grid order must match the tab manager's list for the current mode.
                        activity.openTab(position, mode != 0);
                        applyStatusBar(activity, mode != 0);
                        TabsListView.this.setVisibility(View.GONE);
                        // After switching tabs, either the splash activity is opened, when
                        // AdNavigator reports isFresh, or an update check runs. It is never both.
                        if (AdNavigator.getInstance().isFresh(activity)) {
                            AdNavigator.getInstance().openActivity(activity, NativeSplashActivity.class);
                        } else {
                            UpdatePrompter.getInstance().checkUpdate((Activity) activity, null);
                        }
                    }
                }
            });

            // Two seconds after inflation, the top margin is set to the status bar height,
            // measured as the gap between the window's visible frame top and the content view's
            // top. For example, a visible top of 63 px and a content top of 0 give a 63 px margin.
            // Any failure, such as a host that is not a BrowserActivity or parent params that are
            // not RelativeLayout.LayoutParams, is caught and only logged.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Rect rect = new Rect();
                        Window window = ((BrowserActivity) getContext()).getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rect);
                        int statusBarHeight = Math.abs(rect.top - window.findViewById(android.R.id.content).getTop());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                        layoutParams.topMargin = statusBarHeight;
                        setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                if (getContext() instanceof BrowserActivity) {

                    BrowserActivity activity = (BrowserActivity) getContext();
                    // The add button follows the current mode: it creates a normal tab in mode 0
                    // and an incognito tab otherwise.
                    if (mode == 0)
                        activity.newTab();
                    else
                        activity.newIncognitoTab();
                    applyStatusBar(activity, mode != 0);
                    activity.setIncognito(mode != 0);

                    TabsListView.this.setVisibility(View.GONE);
                    UpdatePrompter.getInstance().checkUpdate((Activity) (BrowserActivity) getContext(), null);
                }
                break;
            case R.id.iv_incognito:
                setMode(1);
                break;
            case R.id.iv_tabs:
                setMode(0);
                break;
            case R.id.iv_incognito_add:
                // This button always creates an incognito tab, but the status bar color and the
                // incognito flag still follow the current mode.
                if (getContext() instanceof BrowserActivity) {
                    BrowserActivity activity = (BrowserActivity) getContext();
                    activity.newIncognitoTab();
                    applyStatusBar(activity, mode != 0);
                    activity.setIncognito(mode != 0);
                    TabsListView.this.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * FLAG_TRANSLUCENT_STATUS is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set so that
     * setStatusBarColor takes effect. Resetting system UI visibility to 0 also drops any earlier
     * light-status-bar or fullscreen flags.
     */
    public void applyStatusBar(BrowserActivity activity, boolean isIncognito) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, isIncognito ? R.color.incognito_background : R.color.primary_color));
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Same as applyStatusBar with false; it always uses the primary color.
     */
    public void setStatusBarNormal(BrowserActivity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.primary_color));
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Same as applyStatusBar with true; it always uses the incognito background color.
     */
    public void setStatusBarIncognito(BrowserActivity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.incognito_background));
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    public void updateTabList() {
        tabs.clear();
        if (getContext() instanceof BrowserActivity) {
            BrowserActivity activity = (BrowserActivity) getContext();
            // This local list shadows the field only inside this block. Each entry pairs a tab's
            // key with a captured image of its WebView, its thumbnail and its ready flag.
            ArrayList<PrivateTabManager> tabs = mode == 0 ? activity.tabManager.getNormalTabs() : activity.tabManager.getIncognitoTabs();
            for (int i = 0; i < tabs.size(); i++) {
                PrivateTabManager tab = tabs.get(i);
                this.tabs.add(new ImageInfo(tab.getKey(), AppUtils.captureView(tab.getWebView()), tab.getThumbnail(), tab.isReady()));
            }
        }
        // The list was changed in place, so the adapter must be told to redraw.
        tabsAdapter.notifyDataSetChanged();
        // The grid scrolls to the first entry marked ready. If none is ready, or the host is not a
        // BrowserActivity and the list stays empty, it does not scroll.
        for (int i = 0; i < tabs.size(); i++) {
            ImageInfo info = tabs.get(i);
            if(info.isReady()){
                tabsGridView.smoothScrollToPosition(i);
                break;
            }
        }
    }

    public void setMode(int mode) {
        if (!(getContext() instanceof BrowserActivity))
            return;

        // The mode is stored only when hosted by a BrowserActivity, because of the early return
        // above.
        this.mode = mode;
        BrowserActivity activity = (BrowserActivity) getContext();
        int tabSize = activity.tabManager.getTabCount();

        if (mode == 0) {
            setStatusBarNormal(activity);
            setBackgroundColor(ContextCompat.getColor(activity, R.color.primary_color));
            tabSwitchView.setBackgroundColor(ContextCompat.getColor(activity, R.color.primary_color));
            normalView.setVisibility(VISIBLE);
            incognitoView.setVisibility(GONE);
            // The tab icon becomes a 24 dp badge showing the activity's tab count. The active
            // mode's icon gets accent_color and the other gets main_tab_color, so in incognito
            // mode the two colors swap.
            tabsIcon.setImageBitmap(BadgeRenderer.createBadge(tabSize, UrlUtils.dpToPx(24.0f), UrlUtils.dpToPx(24.0f), ContextCompat.getColor(getContext(), R.color.accent_color), UrlUtils.dpToPx(2.5f)));
            incognitoIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.main_tab_color));
        } else {
            setStatusBarIncognito(activity);
            setBackgroundColor(ContextCompat.getColor(activity, R.color.incognito_background));
            tabSwitchView.setBackgroundColor(ContextCompat.getColor(activity, R.color.incognito_background));
            normalView.setVisibility(GONE);
            incognitoView.setVisibility(VISIBLE);
            tabsIcon.setImageBitmap(BadgeRenderer.createBadge(tabSize, UrlUtils.dpToPx(24.0f), UrlUtils.dpToPx(24.0f), ContextCompat.getColor(getContext(), R.color.main_tab_color), UrlUtils.dpToPx(2.5f)));
            incognitoIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.accent_color));
        }

        // The grid is rebuilt last, after the mode is stored, because updateTabList picks its list
        // from mode.
        updateTabList();
    }

    public void show(boolean isIncognito) {
        setVisibility(VISIBLE);
        // mode is assigned here as well, so it changes even when setMode returns early.
        mode = isIncognito ? 1 : 0;
        setMode(mode);
    }

    /**
     * Returns true only when the view was visible and has now been hidden, so callers can tell
     * whether this call consumed the dismissal.
     */
    public boolean dismiss() {
        if (getVisibility() == VISIBLE) {
            if (getContext() instanceof BrowserActivity) {
                BrowserActivity activity = (BrowserActivity) getContext();
                // The status bar is restored from the activity's incognito state, not from this
                // view's mode, since browsing the other list does not switch the activity.
                applyStatusBar(activity, activity.isIncognito());
            }
            setVisibility(GONE);
            return true;
        }
        return false;
    }
}
