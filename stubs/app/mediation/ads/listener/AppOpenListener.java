// Stand-in for the outside ad-mediation SDK's listener of full-screen (app-open) ads.
package app.mediation.ads.listener;

public abstract class AppOpenListener extends AdListener {
}
