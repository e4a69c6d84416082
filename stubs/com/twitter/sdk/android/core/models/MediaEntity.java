// Stand-in for Twitter Kit (not served): the API client answers every call with a failure.
package com.twitter.sdk.android.core.models;

public class MediaEntity {
    public String mediaUrl;
    public String type;
    public VideoInfo videoInfo;
}
