// Stand-in for the ad SDK's policy gate (the SDK is not served): it keeps the condition the app sets.
// No stand-in ad is ever loaded, so nothing else reads it.
package com.ads.policy;

public class AdGate {

    public interface Condition {
        boolean isMet();
    }

    private static Condition condition;

    public static void setCondition(Condition gateCondition) {
        condition = gateCondition;
    }
}
