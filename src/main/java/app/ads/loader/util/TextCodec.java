package app.ads.loader.util;

/**
 * Turns an Audience Network placement id into its test placement, by the test ad type that the
 * network reads before '#'. Used instead of the real id when ads are not to be shown.
 */
public class TextCodec {
    public static String encode(String text) {
        return "IMG_16_9_APP_INSTALL#" + text;
    }

    public static String hash(String text) {
        return "VID_HD_16_9_15S_APP_INSTALL#" + text;
    }

    public static String protect(String text) {
        return "IMG_16_9_LINK#" + text;
    }

    public static String wrap(String text) {
        return "CAROUSEL_IMG_SQUARE_LINK#" + text;
    }
}
