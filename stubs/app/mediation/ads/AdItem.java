// Stand-in for the outside ad-mediation SDK's request item (the SDK is not served): one ad
// source, its placement subtype and its parameters.
package app.mediation.ads;

public class AdItem {
    private final String sourceCode;
    private final String subType;
    private final AdParams params;

    public AdItem(String sourceCode, String subType, AdParams params) {
        this.sourceCode = sourceCode;
        this.subType = subType;
        this.params = params;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getSubType() {
        return subType;
    }

    public AdParams getParams() {
        return params;
    }
}
