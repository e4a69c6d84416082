package app.util;

import android.content.Context;

public final class DimensionUtils {
    /** Return a dimension, converting to pixels as required */
    public static int getDimensionPixels(Context context, int dimenResId) {
        // getDimension already applies density scaling. Rounding turns 10.5 px into 11.
        return Math.round(context.getResources().getDimension(dimenResId));
    }
}
