package app.ads.source;

/**
 * Source codes of the extra items: sourceOne is picked by the banner filter, sourceTwo by the
 * native filter.
 */
public class SourceCodesExtra {
    public static final String sourceOne = "extra_banner";
    public static final String sourceTwo = "extra_native";
}
