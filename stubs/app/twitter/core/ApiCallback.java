// Stand-in for Twitter Kit (not served): the API client answers every call with a failure.
package app.twitter.core;

public abstract class ApiCallback<T> {
    public abstract void success(ApiResult<T> result);

    public abstract void failure(ApiException e);
}
