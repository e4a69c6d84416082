package kit.ads.sdk.consent;

/** Stand-in for the ad SDK's consent callbacks (see PrivacyChecker). */
public class ConsentCallbacks {

    public interface Callback {
        void onConsent(boolean consent);
    }
}
