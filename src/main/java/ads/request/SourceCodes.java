package ads.request;

/**
 * The source code that tags each request item with the network and format that serves it; the
 * source filters pick items by these codes.
 */
public class SourceCodes {
    public static final String smallSource = "admob_open";
    public static final String normalSource = "admob_native";
    public static final String nativeSource = "admob_native_banner";
    public static final String bannerSource = "admob_banner";
    public static final String interstitialSource = "admob_interstitial";
}
