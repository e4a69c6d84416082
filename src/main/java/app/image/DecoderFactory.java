/*
 * Dagger factory that builds a fresh BitmapLoader from the Application on each get call; the
 * static helpers let generated code build one directly or wrap a provider.
 */
package app.image;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Constructs {@link BitmapLoader} instances.
 */
public final class DecoderFactory implements Factory<BitmapLoader> {
    private final Provider<Application> applicationProvider;

    public DecoderFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static BitmapLoader newDecoder(Application application) {
        return new BitmapLoader(application);
    }

    public static DecoderFactory create(Provider<Application> applicationProvider) {
        return new DecoderFactory(applicationProvider);
    }

    @Override
    public BitmapLoader get() {
        // The Application is fetched from the provider on every call rather than captured at
        // construction.
        return newDecoder(applicationProvider.get());
    }
}
