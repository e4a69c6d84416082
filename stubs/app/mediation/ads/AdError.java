// Stand-in for the outside ad-mediation SDK's load error.
package app.mediation.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
