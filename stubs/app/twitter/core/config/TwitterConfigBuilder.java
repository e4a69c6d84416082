// Stand-in for Twitter Kit (not served): the API client answers every call with a failure.
package app.twitter.core.config;

import android.content.Context;

import app.twitter.core.TwitterAuthConfig;

public class TwitterConfigBuilder {
    private TwitterAuthConfig authConfig;

    public TwitterConfigBuilder(Context context) {
    }

    public TwitterConfigBuilder setAuthConfig(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
        return this;
    }

    public TwitterAuthConfig build() {
        return authConfig;
    }
}
