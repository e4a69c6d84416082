/*
 * Dagger factory that builds AdPreferences from a Context provider: get() pulls a Context and
 * hands it to newInstance, so each call builds a new object instead of sharing one.
 */
package app.ads.factory;

import android.content.Context;

import com.browser.lib.ads.AdPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AdPreferences on every get() rather than holding a single one.
 */
public final class AdLoaderFactory implements Factory<AdPreferences> {

    /**
     * Read on every get(), so each AdPreferences gets whatever Context the provider returns at
     * that moment.
     */
    private final Provider<Context> provider;

    public AdLoaderFactory(Provider<Context> contextProvider) {
        provider = contextProvider;
    }

    public static AdPreferences newInstance(Context context) {
        return new AdPreferences(context);
    }

    public static AdLoaderFactory create(Provider<Context> contextProvider) {
        return new AdLoaderFactory(contextProvider);
    }

    @Override
    public AdPreferences get() {
        return newInstance(provider.get());
    }
}
