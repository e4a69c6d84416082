/*
 * Lazily created singleton over AdBase with a private constructor; onResume does nothing.
 */
package app.ads.base;

/**
 * 单例广告控制器。
 */
public class ResumeAd extends AdBase {

    private static ResumeAd instance;

    private ResumeAd() {

    }

    public static ResumeAd getInstance() {
        if (instance == null) instance = new ResumeAd();
        return instance;
    }

    public void onResume() {

    }
}
