// Stand-in for the kit library's context holder (the library is not served): it keeps the
// application context it is given.
package com.kit.core.context;

import android.content.Context;

public class ContextHolder {

    private static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }
}
