/*
 * Reads the external image MediaStore table newest-added first, drops rows whose file is missing
 * or empty, and wraps each remaining row as a MediaFile carrying id, date added, width and height.
 * queryImages blocks and needs only a Context; loadImages runs it on a background thread and hands
 * the unchanged list to a ResultCallback on the main thread.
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

public class ImageLoader implements MediaSource<MediaFile> {

    ImageLoader() {
    }

    /**
     * Any exception from the query or a column read is printed and the images gathered until then
     * are returned, so a failure yields a partial or empty list rather than an error.
     */
    @SuppressLint("Range")
    public static ArrayList<MediaFile> queryImages(Context context) {
        ArrayList<MediaFile> images = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] keys = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        Cursor cur = null;
        try {
            // The DESC order on date_added is the final order, since loadImages does not sort
            // again.
            cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, keys, null, null, "date_added DESC");
            while (cur != null && cur.moveToNext()) {
                String path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
                if (path == null) {
                    continue;
                }

                long size = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media.SIZE));
                long date = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                int width = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media.WIDTH));
                int height = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                long id = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media._ID));

                File imageFile = new File(path);
                // The disk is checked because the table can list paths that are gone or zero
                // bytes; such rows are skipped.
                if (!imageFile.exists() || imageFile.length() == 0) {
                    continue;
                }

                MediaFile image = new MediaFile();
                image.path = path;
                image.folder = imageFile.getParent();
                image.fileName = imageFile.getName();
                image.size = size;

                // Duration and artist keep their defaults of 0 and null for images.
                MediaFile.MediaDetails details = new MediaFile.MediaDetails();
                details.dateAdded = date;
                details.width = width;
                details.height = height;
                details.id = id;
                image.details = details;

                // media type of an image
                image.mediaType = 5;
                images.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sits in finally so the cursor is handed over on every exit path, including a null
            // cursor.
            UrlUtils.closeQuietly(cur);
        }

        return images;
    }

    public void loadImages(final ResultCallback<MediaFile> callback) {
        PrivateApp.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MediaFile> data = queryImages(PrivateApp.getInstance());

                PrivateApp.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread; with a null callback the result is discarded.
                        if (callback != null) callback.onLoaded(data, ImageLoader.this);
                    }
                });
            }
        });
    }
}
