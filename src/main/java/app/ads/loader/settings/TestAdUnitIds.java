/*
 * Supplies fixed ad unit ID strings. The two "Random" getters pick one of two IDs with equal odds
 * on every call, so repeated calls can return different IDs.
 */
package app.ads.loader.settings;

public class TestAdUnitIds {
    public static String getTestUnitIdOne() {
        return "ca-app-pub-3940256099942544/3419835294";
    }

    public static String getRandomTestUnitIdTwo() {
        // Math.random() returns a value in [0, 1), so this branch is taken about half the time.
        if (Math.random() < 0.5) {
            return "ca-app-pub-3940256099942544/2247696110";
        }
        return "ca-app-pub-3940256099942544/1044960115";
    }

    public static String getTestUnitIdThree() {
        return "ca-app-pub-3940256099942544/6300978111";
    }

    public static String getRandomTestUnitIdFour() {
        if (Math.random() < 0.5) {
            return "ca-app-pub-3940256099942544/1033173712";
        }
        return "ca-app-pub-3940256099942544/8691691433";
    }
}
