package com.browser.lib.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The browser's own preference store: theme, ad block, saved passwords, search engine, custom
 * search URL and the user agent mode (2 is desktop). Every setter writes through at once.
 */
public class AdPreferences {

    public static final int AGENT_DEFAULT = 1;
    public static final int AGENT_DESKTOP = 2;

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    public AdPreferences(Context context) {
        preferences = context.getSharedPreferences("browser_settings", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public boolean getThemeFlag(boolean defaultValue) {
        return preferences.getBoolean("themeFlag", defaultValue);
    }

    public boolean isAdBlock() {
        return preferences.getBoolean("adBlock", true);
    }

    public void setAdBlock(boolean enabled) {
        editor.putBoolean("adBlock", enabled).apply();
    }

    /**
     * Whether the hosts on the block list are refused: the ad block switch.
     */
    public boolean getBlockedHosts() {
        return isAdBlock();
    }

    public boolean isSavePassword() {
        return preferences.getBoolean("savePassword", true);
    }

    public void setSavePassword(boolean save) {
        editor.putBoolean("savePassword", save).apply();
    }

    /**
     * 0 is the custom URL, 1 to 10 the engines of the settings screen's list.
     */
    public int getSearchEngine() {
        return preferences.getInt("searchEngine", 1);
    }

    public void setSearchEngine(int engine) {
        editor.putInt("searchEngine", engine).apply();
    }

    public String getCustomUrl() {
        return preferences.getString("customUrl", "https://www.google.com/search?q=");
    }

    public void setCustomUrl(String url) {
        editor.putString("customUrl", url).apply();
    }

    public int getAgentMode() {
        return preferences.getInt("agentMode", AGENT_DEFAULT);
    }

    public void setDesktopMode(boolean desktop) {
        editor.putInt("agentMode", desktop ? AGENT_DESKTOP : AGENT_DEFAULT).apply();
    }

    public void apply() {
        editor.apply();
    }
}
