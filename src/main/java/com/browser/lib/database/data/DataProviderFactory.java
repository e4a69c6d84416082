/*
 * A Dagger factory that builds a fresh DataProvider on each get(), asking the application provider
 * at that moment rather than when the factory is made.
 */
package com.browser.lib.database.data;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new {@link DataProvider} for the component on each get().
 */
public final class DataProviderFactory implements Factory<DataProvider> {

    private final Provider<Application> applicationProvider;

    public DataProviderFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    /**
     * The static form of the constructor, for callers that build factories through create().
     */
    public static DataProviderFactory create(Provider<Application> applicationProvider) {
        return new DataProviderFactory(applicationProvider);
    }

    @Override
    public DataProvider get() {
        return new DataProvider(applicationProvider.get());
    }
}
