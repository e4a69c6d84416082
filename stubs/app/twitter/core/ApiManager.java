// Stand-in for Twitter Kit (not served): the API client answers every call with a failure.
package app.twitter.core;

import com.twitter.sdk.android.core.models.Tweet;

public class ApiManager {
    private static final ApiManager instance = new ApiManager();

    public static ApiManager getInstance() {
        return instance;
    }

    public ApiManager getApiClient() {
        return this;
    }

    public ApiManager getStatusesService() {
        return this;
    }

    public Call show(long id, Boolean trimUser, Boolean includeMyRetweet, Boolean includeEntities) {
        return new Call();
    }

    public static class Call {
        public void enqueue(ApiCallback<Tweet> callback) {
            callback.failure(new ApiException("Twitter API is not available"));
        }
    }
}
