/*
 * Opens a history entry in PrivateMainActivity and closes the calling activity. It also offers a
 * helper that redraws a bitmap into a new ARGB_8888 copy of the same size. The class extends
 * app.ads.config.UrlUtils.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.downloader.privatebrowser.activity.PrivateMainActivity;

import com.browser.lib.database.HistoryItem;
import app.ads.config.UrlUtils;

public final class PrivateModeLauncher extends UrlUtils {

    public static void openPrivateMode(Activity activity, HistoryItem item) {
        Intent privateModeIntent = new Intent(activity, PrivateMainActivity.class);
        // REORDER_TO_FRONT brings an existing PrivateMainActivity in the task forward instead of
        // stacking another one.
        privateModeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        privateModeIntent.setData(Uri.parse(item.getUrl()));
        activity.startActivity(privateModeIntent);
        // The caller is finished after starting the intent, so back does not return to it.
        activity.finish();
    }

    public static Bitmap copyBitmap(Bitmap source) {
        final Bitmap.Config config = Bitmap.Config.ARGB_8888;
        final int resizeWidth = 0;
        final int resizeHeight = 0;
        // Both resize values are 0, so the copy keeps the source's exact width and height, e.g.
        // 120x80 stays 120x80.
        final Bitmap bitmap = Bitmap.createBitmap(resizeWidth + source.getWidth(), resizeHeight + source.getHeight(), config);
        final Canvas canvas = new Canvas(bitmap);

        // Clears the new bitmap to fully transparent before drawing.
        canvas.drawARGB(0, 0, 0, 0);
        final Paint paint = new Paint();
        // Bitmap filtering smooths any scaling during the draw; with a zero offset and equal size
        // it is a straight copy.
        paint.setFlags(paint.getFlags() | Paint.FILTER_BITMAP_FLAG);
        final float marginLeft = 0;
        final float marginTop = 0;
        canvas.drawBitmap(source, marginLeft, marginTop, paint);
        return bitmap;
    }
}
