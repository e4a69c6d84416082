// Stand-in for the outside ad-mediation SDK's show callbacks.
package app.mediation.ads.show;

public class ShowSupport {
    public interface LoadCallback {
        void onResult(boolean success);
    }
}
