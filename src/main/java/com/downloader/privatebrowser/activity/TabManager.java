package com.downloader.privatebrowser.activity;

import android.app.Application;

import com.downloader.privatebrowser.app.PrivateApp;
import com.downloader.privatebrowser.view.PrivateTabManager;

import java.util.ArrayList;

/**
 * The browser's open tabs, normal and incognito in two lists, each list with its current tab.
 */
public class TabManager {

    /**
     * True while the browser shows its incognito tabs; downloads then leave no trace in the
     * browser.
     */
    public static boolean privateMode;

    Application application;

    private final ArrayList<PrivateTabManager> normalTabs = new ArrayList<>();
    private final ArrayList<PrivateTabManager> incognitoTabs = new ArrayList<>();
    private PrivateTabManager currentNormal;
    private PrivateTabManager currentIncognito;

    public TabManager() {
        PrivateApp.getAppComponent().inject(this);
    }

    public ArrayList<PrivateTabManager> getNormalTabs() {
        return normalTabs;
    }

    public ArrayList<PrivateTabManager> getIncognitoTabs() {
        return incognitoTabs;
    }

    public ArrayList<PrivateTabManager> getTabs(boolean incognito) {
        return incognito ? incognitoTabs : normalTabs;
    }

    /**
     * Both lists together.
     */
    public int getTabCount() {
        return normalTabs.size() + incognitoTabs.size();
    }

    public PrivateTabManager getCurrentTab(boolean incognito) {
        return incognito ? currentIncognito : currentNormal;
    }

    void setCurrentTab(PrivateTabManager tab) {
        if (tab.isIncognito()) {
            currentIncognito = tab;
        } else {
            currentNormal = tab;
        }
    }

    void add(PrivateTabManager tab) {
        if (!getTabs(tab.isIncognito()).contains(tab)) {
            getTabs(tab.isIncognito()).add(tab);
        }
    }

    /**
     * Takes the tab out of its list. When it was that list's current tab, the tab before it (or
     * the new first one) becomes current.
     */
    void remove(PrivateTabManager tab) {
        ArrayList<PrivateTabManager> tabs = getTabs(tab.isIncognito());
        int index = tabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        tabs.remove(index);
        if (getCurrentTab(tab.isIncognito()) == tab) {
            PrivateTabManager next = tabs.isEmpty() ? null : tabs.get(Math.max(0, index - 1));
            if (tab.isIncognito()) {
                currentIncognito = next;
            } else {
                currentNormal = next;
            }
        }
        tab.destroy();
    }

    void clear() {
        for (PrivateTabManager tab : new ArrayList<>(normalTabs)) {
            remove(tab);
        }
        for (PrivateTabManager tab : new ArrayList<>(incognitoTabs)) {
            remove(tab);
        }
    }
}
