/*
 * Returns fixed app ID strings. randomTestAppIdA and randomTestAppIdB each choose between two
 * values with even odds per call, while testAppId always returns the same value.
 */
package app.ads.loader.settings;

public class TestAppIds {
    public static String randomTestAppIdA() {
        if (Math.random() < 0.5) {
            return "testu7m3hc4gvm";
        }
        return "testy63txaom86";
    }

    public static String randomTestAppIdB() {
        if (Math.random() < 0.5) {
            return "teste9ih9j0rc3";
        }
        return "testb4znbuh3n2";
    }

    public static String testAppId() {
        return "testb65czjivt9";
    }
}
