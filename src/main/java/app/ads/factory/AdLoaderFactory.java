package app.ads.factory;

import android.content.Context;
import factory.core.Factory;
import app.util.function.Supplier;

/**
 * Builds a new ContextAdLoader on every get() rather than holding a single one.
 */
public final class AdLoaderFactory implements Factory<ContextAdLoader> {

    private final Supplier<Context> provider;

    public AdLoaderFactory(Supplier<Context> contextProvider) {
        provider = contextProvider;
    }

    public static ContextAdLoader newInstance(Context context) {
        return new ContextAdLoader(context);
    }

    public static AdLoaderFactory create(Supplier<Context> contextProvider) {
        return new AdLoaderFactory(contextProvider);
    }

    @Override
    public ContextAdLoader get() {
        // The supplier is asked for a Context on each call, so each loader gets whatever the
        // supplier returns at that moment.
        return newInstance(provider.get());
    }
}
