/*
 * Finds the byte size of a task in the background, stores it with setDuration and tells
 * DownloadDispatcher.listener after each change. startDownload skips the work when the size is
 * already positive. Otherwise it marks the task -1 and posts a job to TaskExecutor, which calls
 * fetchSize for tasks whose isRawJson is true and fetchResource for the others. fetchResource
 * reads the length from a direct HTTP request. When the content type equals one of two decoded
 * values, it turns the parsed playlist entries into ranged tasks through
 * DownloadTaskManager.addTaskIfAbsent. Both fetch methods end by turning a left-over -1 into 0, so
 * a failed probe does not stay marked as running.
 */
package app.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.Request;

import app.media.downloader.DownloadDispatcher;
import app.url.UrlMetadata;

import app.net.client.HttpClients;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;

import app.util.text.StringDecoder;

public class ResourceDownloader {

    private void fetchResource(final Context context, StreamInfo streamInfo) {
        boolean isM3U = false;
        HttpURLConnection urlConnection = null;
        try {
            URL serverURL = new URL(streamInfo.getRawJson());
            urlConnection = (HttpURLConnection) serverURL.openConnection();
            // Ten-second connect and read limits bound how long the executor thread waits.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod(StringDecoder.decode(""));
            urlConnection.setRequestProperty(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            // The description and the display name are sent as headers unless the AppSettings
            // keyword checks match the cover URL; each header uses a different check.
            if (!TextUtils.isEmpty(streamInfo.getDescription()) && !AppSettings.hasAnyKeyword(context, streamInfo.getCoverUrl())) {
                urlConnection.setRequestProperty(StringDecoder.decode(""),
                        streamInfo.getDescription());
            }
            if (!TextUtils.isEmpty(streamInfo.getDisplayName()) && !AppSettings.containsAnyKeyword(context, streamInfo.getCoverUrl())) {
                urlConnection.setRequestProperty(StringDecoder.decode(""),
                        streamInfo.getDisplayName());
            }
            if (!TextUtils.isEmpty(streamInfo.getCookie())) {
                urlConnection.setRequestProperty(StringDecoder.decode(""),
                        streamInfo.getCookie());
            }
            urlConnection.connect();
            final int responseCode = urlConnection.getResponseCode();
            // Any status other than 200 leaves the size at -1 for the finally block to reset.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // getContentLength gives -1 when the length is missing or too large for an int, so
                // the header is then parsed as a long; text that is not a number throws and ends
                // in the catch.
                long contentLength = urlConnection.getContentLength();
                if (contentLength <= 0) {
                    String contentLengthStr = urlConnection.getHeaderField(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(contentLengthStr)) {
                        contentLength = Long.parseLong(contentLengthStr);
                    }
                }
                if (contentLength > 0 && streamInfo != null) {
                    streamInfo.setDuration(contentLength);
                    if (DownloadDispatcher.listener != null) {
                        DownloadDispatcher.listener.updateRecord(streamInfo);
                    }
                }
                String contentType = urlConnection.getHeaderField(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(contentType) && (contentType.equals(StringDecoder.decode("")) || contentType.equals(StringDecoder.decode("")))) {
                    isM3U = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Runs on success and on failure: a -1 left by startDownload becomes 0 and is
            // reported.
            if (streamInfo.getDuration() < 0) {
                streamInfo.setDuration(0);
                if (DownloadDispatcher.listener != null) {
                    DownloadDispatcher.listener.updateRecord(streamInfo);
                }
            }
        }

        // Runs after the connection is closed. Only entries with a size above 0 become tasks,
        // under the same cover URL and title with the entry count passed to createRangedTask;
        // addTaskIfAbsent then decides by width whether each task is new.
        if (isM3U) {
            final ArrayList<CryptoPayload> cs = SubscriptionParser.parseSubscription(context,
                    streamInfo.getRawJson(), streamInfo.getDisplayName(), streamInfo.getCookie());
            if (null != cs) {
                for (CryptoPayload playOption : cs) {
                    if (playOption.getSize() > 0) {
                        StreamInfo ts = MiscUtils.createRangedTask(playOption.toJsonString(), streamInfo.getCoverUrl(), streamInfo.getTitle(), playOption.getCount(), 0, "");
                        DownloadTaskManager.getInstance().addTaskIfAbsent(context, ts);
                    }
                }
            }
        }
    }

    private void fetchSize(Context context, final StreamInfo streamInfo) {
        try {
            UrlMetadata metadata = new UrlMetadata(streamInfo.getRawJson());
            int total = metadata.getCount();
            // A zero count or an empty prefix ends the probe, and the finally block still turns -1
            // into 0.
            if (total == 0) {
                return;
            }
            String head = metadata.getPrefix();
            if (TextUtils.isEmpty(head)) {
                return;
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(head);
            requestBuilder.header(StringDecoder.decode(""), StringDecoder.decode(""));
            if (!TextUtils.isEmpty(streamInfo.getDisplayName())) {
                requestBuilder.header(StringDecoder.decode(""), streamInfo.getDisplayName());
            }
            if (!TextUtils.isEmpty(streamInfo.getCookie())) {
                requestBuilder.header(StringDecoder.decode(""), streamInfo.getCookie());
            }
            try (Response response = HttpClients.getDefaultClient()
                    .newCall(requestBuilder.build())
                    .execute()) {
                if (response.isSuccessful()) {
                    String contentRange = response.header(StringDecoder.decode(""));
                    // The size is the text after the first '/', so a value ending in /2048 gives
                    // 2048. A missing header or a non-numeric tail throws and is caught below.
                    int startOffset = contentRange.indexOf('/') + 1;
                    long fileSize = Long.parseLong(contentRange.substring(startOffset));
                    // Size after '/' in the header, scaled by the count plus a fifth of it
                    long estimatedSize = (total + (total / 5)) * fileSize;
                    // Example: total 12 and size 1000 give (12 + 2) * 1000 = 14000. Integer
                    // division drops the extra for totals under 5, so total 4 and size 1000 give
                    // 4000.
                    streamInfo.setDuration(estimatedSize);
                    if (DownloadDispatcher.listener != null) {
                        DownloadDispatcher.listener.updateRecord(streamInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (streamInfo.getDuration() < 0) {
                streamInfo.setDuration(0);
                if (DownloadDispatcher.listener != null) {
                    DownloadDispatcher.listener.updateRecord(streamInfo);
                }
            }
        }
    }

    public void startDownload(final Context context, final StreamInfo streamInfo) {
        // A size already above 0 is only reported again, and no request is made.
        if (null != streamInfo && streamInfo.getDuration() > 0) {
            if (DownloadDispatcher.listener != null) {
                DownloadDispatcher.listener.updateRecord(streamInfo);
            }
            return;
        }
        // The -1 marker is what both fetch methods reset to 0 in their finally blocks when no size
        // was found.
        streamInfo.setDuration(-1);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The branch is taken on the executor thread, not on the caller's thread.
                if (streamInfo.isRawJson()) {
                    fetchSize(context, streamInfo);
                } else {
                    fetchResource(context, streamInfo);
                }
            }
        });
    }
}
