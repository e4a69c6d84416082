/*
 * Reports whether the current epoch-millisecond time is still below an integer resource value
 * multiplied by 10000.
 */
package app.locale;

import android.content.Context;

import app.res.integer.IntegerRes;

public class BuildExpiry {
    public static boolean isNotExpired(Context context) {
            long buildTime = 0;
            try {
                // Casting to long before multiplying keeps the product from overflowing int. For
                // example, 170000000 becomes 1700000000000.
                buildTime = (long) context.getResources().getInteger(IntegerRes.build_time) * 10000L;
            } catch (Exception e) {
                // If the resource can't be read, buildTime stays 0, so the method returns false.
                e.printStackTrace();
            }
            return buildTime > System.currentTimeMillis();

    }
}
