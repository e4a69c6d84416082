/*
 * Holds the single process-wide AdLoader for app-open ads, created lazily under a class lock.
 */
package android.supprot.design.widgit.open_ad;

public class AppOpenAdLoader extends AdLoader {
    private static AppOpenAdLoader instance;

    public AppOpenAdLoader() {
        super();
    }

    public static synchronized AppOpenAdLoader getInstance() {
        if (instance == null) {
            instance = new AppOpenAdLoader();
        }
        return instance;
    }

}
