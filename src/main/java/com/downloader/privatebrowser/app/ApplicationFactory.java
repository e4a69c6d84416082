package com.downloader.privatebrowser.app;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This is an implementation of the {@link Factory} interface that
 * will create an instance of {@link Application} for the Dagger component.
 */
public final class ApplicationFactory implements Factory<Application> {
    /**
     * Not cached, but the module always returns the same PrivateApp.
     */
    private final AppModule appModule;

    public ApplicationFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public Application get() {
        return provideApplication(appModule);
    }

    public static ApplicationFactory create(AppModule appModule) {
        return new ApplicationFactory(appModule);
    }

    /**
     * Fails here if the module was built with a null application.
     */
    public static Application provideApplication(AppModule appModule) {
        return Preconditions.checkNotNull(appModule.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
