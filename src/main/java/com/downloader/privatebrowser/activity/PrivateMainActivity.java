/*
 * Makes the browser screen session-only: it builds the main menu with icons and the desktop-agent
 * check state, sends new intents to handleIntent, saves the session on pause, and on session end
 * closes every tab, clears browsing data and finishes. Restoring a saved session is always
 * refused.
 */
package com.downloader.privatebrowser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.android.facebook.ads;
import com.downloader.privatebrowser.R;

import java.util.Locale;

import app.browser.client.BaseWebViewClient;

public class PrivateMainActivity extends BrowserActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        ads.get(this);
        getMenuInflater().inflate(R.menu.main, menu);
        // The cast to MenuBuilder is needed to make optional icons visible in the overflow menu.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }

        if ((item = menu.findItem(R.id.agent_desktop)) != null) {
            // The desktop entry is checked only when agentController reports mode 2.
            item.setChecked(agentController.getAgentMode() == 2);
        }

        try {
            // Ensure correct back navigation button is shown in RTL
            boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            // In right-to-left locales the previous-page item loses its icon; any failure here is
            // printed and the menu is still built.
            if (isRtl) {
                MenuItem backItem = menu.findItem(R.id.action_previous_page);
                if (backItem != null) {
                    backItem.setIcon(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveSession();
    }

    @Override
    public void onSessionEnd() {
        // Resetting this static flag lets the download tip appear again in the next session.
        BaseWebViewClient.downloadTipShown = false;
        closeAllTabs();
        clearBrowsingData();
        finish();
    }

    @Override
    public void openUrl(String url, String language) {
        loadInTab(url, language);
    }

    /**
     * @return whether the session may be restored; always false here
     */
    @Override
    public boolean allowsSessionRestore() {
        return false;
    }
}
