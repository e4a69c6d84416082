package com.downloader.privatebrowser.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This is an implementation of the {@link Factory} interface that
 * will create an instance of {@link Context} for the Dagger component.
 */
public final class ContextFactory implements Factory<Context> {
    /**
     * Not cached. Each get calls the module again.
     */
    private final AppModule appModule;

    public ContextFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public Context get() {
        return provideContext(appModule);
    }

    public static ContextFactory create(AppModule appModule) {
        return new ContextFactory(appModule);
    }

    /**
     * Supplies the application context, not the PrivateApp passed to the module.
     */
    public static Context provideContext(AppModule appModule) {
        return Preconditions.checkNotNull(appModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
