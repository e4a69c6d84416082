// Stand-in for Twitter Kit (not served): the API client answers every call with a failure.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public String text;
    public TweetEntities entities;
    public Tweet retweetedStatus;
}
