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

public class VideoThumbnailDecoder implements u2c8.u674.u2d1.u559.u2bf_2<u2c8.u674.u2d1.u559.u2c6.u374_2, Bitmap> {
    private u2c8.u674.u2d1.u559.u2c7.u2bf.u2cb_2 loader;

    public VideoThumbnailDecoder(Context ctx, long videoId) {
        if (ctx != null) {
            loader = new u2c8.u674.u2d1.u559.u2c7.u2bf.u2cb_2(new ThumbnailFetcher(videoId, ctx),
                    u2c8.u674.u2d1.u2c6_2.ˑ(ctx).ʾ(),
                    u2c8.u674.u2d1.u559.u2d1_2.ۦ);
        }
    }

    public VideoThumbnailDecoder(Context ctx, String filePath) {
        if (ctx != null) {
            loader = new u2c8.u674.u2d1.u559.u2c7.u2bf.u2cb_2(new ThumbnailFetcher(filePath, ctx),
                    u2c8.u674.u2d1.u2c6_2.ˑ(ctx).ʾ(),
                    u2c8.u674.u2d1.u559.u2d1_2.ۦ);
        }
    }

    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() != 0 && bitmap.getHeight() != 0;
    }

    private static long queryVideoId(Context context, String filePath) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor query = null;
        try {
            query = contentResolver.query(
                    baseUri,
                    new String[] { core.util.text.StringDecoder.decode("") },
                    core.util.text.StringDecoder.decode(""),
                    new String[] { filePath },
                    null
            );
            if (query == null || !query.moveToFirst()) return 0;
            return query.getLong(query.getColumnIndexOrThrow(core.util.text.StringDecoder.decode("")));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            UrlUtils.closeQuietly(query);
        }
    }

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
        return core.util.text.StringDecoder.decode("");
    }

    @Override
    public u2c8.u674.u2d1.u559.u6e5.u2c7_2<Bitmap> ˑ(u2c8.u674.u2d1.u559.u2c6.u374_2 source, int width, int height) throws IOException {
        ParcelFileDescriptor input = source.ˑ();
        return loader != null ? loader.ˑ(input, width, height) : null;
    }

    private static class ThumbnailFetcher extends u2c8.u674.u2d1.u559.u2c7.u2bf.u2ee {
        private long videoId;
        private String filePath;
        private final Context appContext;

        private ThumbnailFetcher(long videoId, Context ctx) {
            this.videoId = videoId;
            appContext = ctx.getApplicationContext();
        }

        private ThumbnailFetcher(String filePath, Context ctx) {
            this.filePath = filePath;
            appContext = ctx.getApplicationContext();
        }

        // Prefers the MediaStore thumbnail and falls back to decoding a frame of the video
        @Override
        public Bitmap ˑ(ParcelFileDescriptor data, u2c8.u674.u2d1.u559.u6e5.u2b9.u2c8_2 options, int outWidth, int outHeight, u2c8.u674.u2d1.u559.u2d1_2 downsampleStrategy) throws IOException {
            if (videoId == 0 && !TextUtils.isEmpty(filePath)) {
                videoId = queryVideoId(appContext, filePath);
            }
            Bitmap bitmap = null;
            if (videoId != 0) {
                bitmap = loadThumbnail(appContext, videoId, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            if (isValidBitmap(bitmap)) {
                return bitmap;
            }
            return super.ˑ(data, options, outWidth, outHeight, downsampleStrategy);
        }
    }
}
