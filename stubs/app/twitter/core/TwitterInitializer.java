// Stand-in for Twitter Kit (not served): the API client answers every call with a failure.
package app.twitter.core;

public class TwitterInitializer {
    public static void initialize(TwitterAuthConfig config) {
    }
}
