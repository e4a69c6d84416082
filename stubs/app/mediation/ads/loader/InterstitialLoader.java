// Stand-in for the outside ad-mediation SDK's InterstitialLoader: it never holds an ad.
package app.mediation.ads.loader;

public class InterstitialLoader extends MediationLoader {
}
