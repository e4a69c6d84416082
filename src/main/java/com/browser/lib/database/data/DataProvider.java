package com.browser.lib.database.data;

import android.app.Application;

/**
 * The component's data provider; no caller asks it for anything yet.
 */
public class DataProvider {

    private final Application application;

    public DataProvider(Application application) {
        this.application = application;
    }
}
