// Stand-in for Twitter Kit (not served): the API client answers every call with a failure.
package com.twitter.sdk.android.core.models;

import java.util.List;

public class VideoInfo {
    public long durationMillis;
    public List<Variant> variants;

    public static class Variant {
        public String url;
    }
}
