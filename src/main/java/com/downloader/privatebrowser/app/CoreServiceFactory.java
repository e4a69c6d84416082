package com.downloader.privatebrowser.app;

import com.browser.lib.database.bookmark.BookmarkRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This is an implementation of the {@link Factory} interface that
 * will create an instance of {@link BookmarkRepository} for the Dagger component.
 */
public final class CoreServiceFactory implements Factory<BookmarkRepository> {
    /**
     * Not cached. Each get asks the module again.
     */
    private final AppModule appModule;

    public CoreServiceFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public BookmarkRepository get() {
        return provideCoreService(appModule);
    }

    public static CoreServiceFactory create(AppModule appModule) {
        return new CoreServiceFactory(appModule);
    }

    /**
     * A null from the module fails here with this message. Single use comes only from the
     * DoubleCheck wrapper in the component.
     */
    public static BookmarkRepository provideCoreService(AppModule appModule) {
        return Preconditions.checkNotNull(appModule.provideBookmarkRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
