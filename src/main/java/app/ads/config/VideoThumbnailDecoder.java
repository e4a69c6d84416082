/*
 * Supplies Glide with video thumbnails as bitmaps. decode passes the wrapper's file descriptor to
 * a FileDescriptorBitmapDecoder that wraps a ThumbnailFetcher. The fetcher first finds a
 * MediaStore video id, either the one given or one looked up from the file path, and asks
 * MediaStore for the small thumbnail. If that yields no usable bitmap, it decodes a frame from the
 * descriptor instead. A looked-up id is stored in the fetcher, so later decodes skip the query.
 */
package app.ads.config;


import app.util.text.StringDecoder;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;

public class VideoThumbnailDecoder implements com.bumptech.glide.load.ResourceDecoder<com.bumptech.glide.load.model.ImageVideoWrapper, Bitmap> {
    /**
     * Stays null when constructed with a null context, and decode then returns null instead of a
     * resource.
     */
    private com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder loader;

    public VideoThumbnailDecoder(Context ctx, long videoId) {
        if (ctx != null) {
            // The MediaStore lookup uses this fixed id, not the descriptor; the descriptor is read
            // only on fallback.
            loader = new com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder(new ThumbnailFetcher(videoId, ctx),
                    com.bumptech.glide.Glide.get(ctx).getBitmapPool(),
                    com.bumptech.glide.load.DecodeFormat.DEFAULT);
        }
    }

    public VideoThumbnailDecoder(Context ctx, String filePath) {
        if (ctx != null) {
            // The fetcher starts with id 0 here, so the path is resolved to an id on the first
            // decode.
            loader = new com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder(new ThumbnailFetcher(filePath, ctx),
                    com.bumptech.glide.Glide.get(ctx).getBitmapPool(),
                    com.bumptech.glide.load.DecodeFormat.DEFAULT);
        }
    }

    /**
     * Rejects null, recycled and zero-sized bitmaps, so a 0x0 result counts as a failure.
     */
    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() != 0 && bitmap.getHeight() != 0;
    }

    /**
     * Returns 0 for no cursor, no matching row or any exception; callers treat 0 as "no id".
     */
    private static long queryVideoId(Context context, String filePath) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor query = null;
        try {
            query = contentResolver.query(
                    baseUri,
                    new String[] { StringDecoder.decode("") },
                    StringDecoder.decode(""),
                    new String[] { filePath },
                    null
            );
            if (query == null || !query.moveToFirst()) return 0;
            // Only the first matching row is read when several rows match.
            return query.getLong(query.getColumnIndexOrThrow(StringDecoder.decode("")));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            UrlUtils.closeQuietly(query);
        }
    }

    /**
     * Returns null on any Exception or OutOfMemoryError, which lets the caller fall back to frame
     * decoding.
     */
    private static Bitmap loadThumbnail(Context context, long videoId, int type) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            return MediaStore.Video.Thumbnails.getThumbnail(
                    contentResolver,
                    videoId,
                    type,
                    new BitmapFactory.Options()
            );
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getId() {
        return StringDecoder.decode("");
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<Bitmap> decode(com.bumptech.glide.load.model.ImageVideoWrapper source, int width, int height) throws IOException {
        ParcelFileDescriptor input = source.getFileDescriptor();
        return loader != null ? loader.decode(input, width, height) : null;
    }

    private static class ThumbnailFetcher extends com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder {
        private long videoId;
        private String filePath;
        private final Context appContext;

        private ThumbnailFetcher(long videoId, Context ctx) {
            this.videoId = videoId;
            // Keeps the application context rather than the one passed in.
            appContext = ctx.getApplicationContext();
        }

        private ThumbnailFetcher(String filePath, Context ctx) {
            this.filePath = filePath;
            appContext = ctx.getApplicationContext();
        }

        // Prefers the MediaStore thumbnail and falls back to decoding a frame of the video
        @Override
        public Bitmap decode(ParcelFileDescriptor data, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool options, int outWidth, int outHeight, com.bumptech.glide.load.DecodeFormat downsampleStrategy) throws IOException {
            // The lookup runs only while the id is 0. A found id is kept in the field, but a
            // failed lookup is retried on every decode.
            if (videoId == 0 && !TextUtils.isEmpty(filePath)) {
                videoId = queryVideoId(appContext, filePath);
            }
            Bitmap bitmap = null;
            if (videoId != 0) {
                bitmap = loadThumbnail(appContext, videoId, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            // A null bitmap from a failed load, or from an id still 0, falls through to the
            // superclass, which decodes a video frame from the descriptor.
            if (isValidBitmap(bitmap)) {
                return bitmap;
            }
            return super.decode(data, options, outWidth, outHeight, downsampleStrategy);
        }
    }
}
