package app.log.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Part of the app.log replacement: formats a line from a pattern where {d} is the time, {t} the tag
 * and {m} the message. An empty pattern writes the message as it is.
 */
public class PatternFormatter {

    private final String pattern;

    public PatternFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String format(long time, String tag, String message) {
        if (pattern == null || pattern.isEmpty()) {
            return message;
        }
        return pattern.replace("{d}", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)))
                .replace("{t}", tag).replace("{m}", message);
    }
}
