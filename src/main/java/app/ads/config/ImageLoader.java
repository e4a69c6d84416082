/*
 * Wraps Glide to load an image into an ImageView from a path, URL, File, resource id, Uri or
 * Drawable, with an optional circle or rounded-corner transform. Each public entry point fills in
 * defaults and ends in loadInternal. loadInternal picks the request type from the runtime type of
 * the target and turns off animation. It then applies cache, placeholder and error settings, adds
 * the transform and starts the load into the view.
 */
package app.ads.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.Serializable;

import app.util.text.StringDecoder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import extras.image.effects.shapes.CircleCropTransform;
import extras.image.effects.shapes.CornerTransform;

public class ImageLoader {


    static {
        // The decoded value is not used; only the call is made.
        StringDecoder.decode("");
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, 6 dp gives
     * 16.5 + 0.5, which truncates to 17 pixels.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    private static DrawableTypeRequest<?> buildDrawableRequest(Context context, Drawable drawable) {
        return Glide.with(context).load(drawable);
    }

    private static DrawableTypeRequest<?> buildUriRequest(Context context, Uri uri) {
        return Glide.with(context).load(uri);
    }

    private static DrawableTypeRequest<?> buildSerializableRequest(Context context, Serializable url) {
        return Glide.with(context).load(url);
    }


    public static void load(Context context, ImageView view, Serializable url) {
        loadWithSize(context, view, url, 0, 0);
    }

    public static void loadWithSize(Context context, ImageView view, Serializable url, int width, int height) {
        loadInternal(context, view, url, width, height, false, false, 0, CornerTransform.CropType.ALL, true);
    }

    /**
     * A true flag routes to loadCircle, which applies the rounded-corner path described below.
     */
    public static void loadMaybeCircle(Context context, ImageView lookup, Serializable url, boolean as) {
        if (as)
            loadCircle(context, lookup, url);
        else
            load(context, lookup, url);
    }


    private static void loadInternal(Context context, ImageView view, Object target, int width, int height, boolean circle, boolean roundCorner, int cornerRadiusDp, CornerTransform.CropType cornerCropType, boolean useCache) {
        // A null view ends the call with nothing loaded.
        if (view == null)
            return;
        // With no target, a positive width or height becomes the model as an Integer. Both are
        // also passed below to placeholder and error, which take drawable resource ids, so they
        // act as ids here, not as sizes.
        if (target == null) {
            if (width > 0) {
                target = width;
            } else if (height > 0) {
                target = height;
            }
        }
        // An invisible or gone view is made visible before the load starts.
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }

        DrawableRequestBuilder<?> requestBuilder = null;
        // File, String and Integer targets are all Serializable and take this first branch. Uri
        // and Drawable are not Serializable and reach their own branches.
        if (target instanceof Serializable) {
            requestBuilder = buildSerializableRequest(context, (Serializable) target);
        } else if (target instanceof Uri) {
            requestBuilder = buildUriRequest(context, (Uri) target);
        } else if (target instanceof Drawable) {
            requestBuilder = buildDrawableRequest(context, (Drawable) target);
        }
        // Any other type, or null when width and height are both 0, ends the call with nothing
        // loaded.
        if (requestBuilder == null) {
            return;
        }
        requestBuilder.dontAnimate();
        // When useCache is false, the memory cache is skipped. Every public path here passes true.
        requestBuilder.skipMemoryCache(!useCache);


        // Disk caching can be turned off only for a File target, when its lower-cased absolute
        // path ends with the string StringDecoder returns.
        if (target instanceof File) {

            File file = (File) target;
            if (file.getAbsolutePath() != null && file.getAbsolutePath().toLowerCase().endsWith(StringDecoder.decode(""))) {
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
        }
        if (width > 0) {
            requestBuilder.placeholder(width);
        }
        if (height > 0) {
            requestBuilder.error(height);
        }
        // circle takes precedence over roundCorner.
        if (circle) {
            requestBuilder.transform(new BitmapTransformation[]{
                    new CircleCropTransform(context)
            });
        } else if (roundCorner) {
            // Rounded corners also need the remote flag. When the flag is off, no transform is
            // added.
            if (RemoteConfig.isRoundCornerEnabled(context)) {
                int cornerRadiusPx;
                // A radius of zero or less falls back to 6 dp converted to pixels. A positive
                // value is used as pixels with no conversion.
                if (cornerRadiusDp <= 0) {
                    cornerRadiusPx = dpToPx(context, 6);
                } else {
                    cornerRadiusPx = cornerRadiusDp;
                }

                // CenterCrop runs first, so the corners are cut from the bitmap that is already
                // cropped.
                requestBuilder.transform(new BitmapTransformation[]{
                        new CenterCrop(context),
                        new CornerTransform(context, cornerRadiusPx, 0, cornerCropType)
                });
            }
        }
        // into starts the request and binds it to the view, and Glide replaces any earlier load on
        // the same view.
        requestBuilder.into(view);
    }


    public static void loadCircle(Context context, ImageView view, Serializable url) {
        loadCircleWithSize(context, view, url, 0, 0);
    }


    public static void loadCircleWithSize(Context context, ImageView view, Serializable url, int width, int height) {
        // Passes circle false and roundCorner true, so the image is centre-cropped with rounded
        // corners when RemoteConfig enables them, not cropped to a circle.
        loadInternal(context, view, url, width, height, false, true, 0, CornerTransform.CropType.ALL, true);
    }

}
