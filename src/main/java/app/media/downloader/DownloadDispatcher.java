/*
 * Keeps one PageListener in static fields, so code elsewhere reaches it without holding the
 * dispatcher. setPageListener fills instance, listener and callback together, and all three stay
 * null until it is first called. credentials is a public static that this class never sets.
 */
package app.media.downloader;

import java.util.List;

import app.net.model.RequestConfig;
import app.net.model.StreamInfo;
import app.twitter.core.TwitterAuthConfig;

/**
 * Holds the one page listener that the resolver (CoreService, DownloadTaskManager,
 * ResourceDownloader) reports to; DownloadInitializer installs it.
 */
public class DownloadDispatcher {
    public static DownloadDispatcher instance;
    public static PageListener listener;
    public static PageListener callback;
    public static TwitterAuthConfig credentials;

    /**
     * Each call replaces the previous listener in both fields and records this dispatcher as the
     * instance.
     */
    public void setPageListener(PageListener pageListener) {
        instance = this;
        listener = pageListener;
        callback = pageListener;
    }

    public interface PageListener {
        boolean isPolicyAccepted();

        void updateRecord(StreamInfo streamInfo);

        List<String> buildTrackingHosts();

        void postLabelCleared(String pageUrl);

        void reportEvent(String pageUrl, int count, String directSource, String error);

        String getHostUrl();

        void postListResult(String pageUrl, List<StreamInfo> list, boolean updated);

        String buildFileName(StreamInfo streamInfo);

        void startDownload(String pageUrl, boolean found, RequestConfig config);

        String getCachedIdentifier();
    }
}
