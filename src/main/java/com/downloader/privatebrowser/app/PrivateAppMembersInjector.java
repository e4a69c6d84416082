/*
 * Sets PrivateApp's BookmarkRepository field for the component; injectMembers does nothing, so
 * only the static injectSettings, called from injectPrivateApp, fills it.
 */
package com.downloader.privatebrowser.app;

import com.browser.lib.database.bookmark.BookmarkRepository;

import dagger.MembersInjector;

public final class PrivateAppMembersInjector implements MembersInjector<PrivateApp> {
    // Members are set through injectSettings by the component
    @Override
    public void injectMembers(PrivateApp instance) {
    }

    public static void injectSettings(PrivateApp instance, BookmarkRepository s) {
        instance.appSettings = s;
    }
}
