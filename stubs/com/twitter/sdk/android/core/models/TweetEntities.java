// Stand-in for Twitter Kit (not served): the API client answers every call with a failure.
package com.twitter.sdk.android.core.models;

import java.util.List;

public class TweetEntities {
    public List<MediaEntity> media;
}
