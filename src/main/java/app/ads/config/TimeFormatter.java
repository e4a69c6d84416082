/*
 * Formats a millisecond timestamp with a decoded SimpleDateFormat pattern in the default locale,
 * returning an empty string if building the pattern or formatting throws.
 */
package app.ads.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.text.StringDecoder;

/**
 * 时间格式
 */
public class TimeFormatter {
    public static String formatDate(long timestamp) {
        String date = "";
        try {
            Date d = new Date();
            d.setTime(timestamp);
            // A new SimpleDateFormat per call means no instance of that non-thread-safe class is
            // shared.
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
            date = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
}
