package com.browser.lib.database.data;

import android.content.Context;

import rx.Completable;

/**
 * The data setup that the app runs at each start. The stores of this build create their tables
 * when first opened, so there is nothing left to set up.
 */
public final class DataProviderSetup {

    private DataProviderSetup() {
    }

    public static Completable run(Context context) {
        return Completable.complete();
    }
}
