/*
 * Reads the external video MediaStore table newest-added first, skips rows whose file is missing
 * or empty, and builds a MediaFile with id and duration for each. queryVideos blocks on the
 * calling thread; loadVideos runs it in the background and posts the list, in query order, to a
 * ResultCallback on the main thread.
 */
package media.library;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.downloader.privatebrowser.app.PrivateApp;

import java.io.File;
import java.util.ArrayList;

import app.ads.config.UrlUtils;

public class VideoLoader implements MediaSource<MediaFile> {

    VideoLoader() {
    }

    /**
     * Errors from the query or a read are printed and the videos collected so far are returned, so
     * the result is never null.
     */
    @SuppressLint("Range")
    public static ArrayList<MediaFile> queryVideos(Context context) {
        ArrayList<MediaFile> videos = new ArrayList<>();

        ContentResolver resolver = context.getContentResolver();
        String[] keys = new String[]{MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
        Cursor cur = null;
        try {
            cur = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, keys, null, null, "date_added DESC");
            while (cur != null && cur.moveToNext()) {
                String path = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));
                if (path == null) {
                    continue;
                }

                long duration = cur.getLong(cur.getColumnIndex(MediaStore.Video.Media.DURATION));
                long size = cur.getLong(cur.getColumnIndex(MediaStore.Video.Media.SIZE));
                long id = cur.getLong(cur.getColumnIndex(MediaStore.Video.Media._ID));

                File videoFile = new File(path);
                // The MediaStore row can point to a file that is gone or empty, so the disk is
                // checked; size still comes from the table.
                if (!videoFile.exists() || videoFile.length() == 0) {
                    continue;
                }

                MediaFile video = new MediaFile();
                video.path = path;
                video.folder = videoFile.getParent();
                video.fileName = videoFile.getName();
                video.size = size;

                // Artist, width, height and dateAdded keep their defaults for videos.
                MediaFile.MediaDetails details = new MediaFile.MediaDetails();
                details.duration = duration;
                details.id = id;
                video.details = details;

                // media type of a video
                video.mediaType = 3;
                videos.add(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sits in finally so the cursor is handed over whether the loop ends, throws, or query
            // returned null.
            UrlUtils.closeQuietly(cur);
        }

        return videos;
    }

    public void loadVideos(final ResultCallback<MediaFile> callback) {
        PrivateApp.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MediaFile> data = queryVideos(PrivateApp.getInstance());

                PrivateApp.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Main-thread delivery; a null callback drops the list.
                        if (callback != null) callback.onLoaded(data, VideoLoader.this);
                    }
                });
            }
        });
    }
}
