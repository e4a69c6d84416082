// Stand-in for Twitter Kit (not served): the API client answers every call with a failure.
package app.twitter.core;

public class TwitterAuthConfig {
    private final String key;
    private final String secret;

    public TwitterAuthConfig(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }
}
