// Stand-in for the outside ad-mediation SDK's BannerLoader: it never holds an ad.
package app.mediation.ads.loader;

public class BannerLoader extends MediationLoader {
}
