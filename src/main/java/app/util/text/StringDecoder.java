package app.util.text;

/**
 * The app's hidden-string decoder. It decodes nothing: it hands its argument back unchanged.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
