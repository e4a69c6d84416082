/*
 * Resolves theme and resource colors and produces tinted icons as drawables or bitmaps.
 * drawableToBitmap and tintDrawable both load through loadTintableDrawable, and tintBitmap builds
 * on drawableToBitmap. Both tint methods choose main_tab_color for the night theme and
 * icon_light_theme otherwise. The tint uses SRC_IN, which keeps the icon's alpha shape and
 * replaces its color.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.downloader.privatebrowser.R;

public class ThemeUtils {
  /**
   * One static TypedValue is shared by every caller of resolveAttrColor.
   */
  private final static TypedValue typedValue = new TypedValue();

  public static int getPrimaryColor(Context context) {
    return resolveAttrColor(context, R.attr.colorPrimary);
  }

  /**
   * Throws through Preconditions when the resource yields no drawable, so callers never receive
   * null.
   */
  private static Drawable loadTintableDrawable(Context context, int resId) {
    Drawable drawable = ContextCompat.getDrawable(context, resId);
    Preconditions.requireNonNull(drawable);

    // Below Lollipop the drawable goes through DrawableCompat.wrap and is mutated. Later color
    // filters then stay off other drawables loaded from the same resource.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return DrawableCompat.wrap(drawable).mutate();
    }
    return drawable;
  }

  public static int getMainTabColor(Context context) {
    return ContextCompat.getColor(context, R.color.main_tab_color);
  }

  public static int getContrastColor(boolean lightBackground) {
    // White or black with 50% alpha.
    return (lightBackground ? Color.BLACK : Color.WHITE) & 0x80ffffff;
  }

  public static Bitmap drawableToBitmap(Context context, int resId) {
    Drawable drawable = loadTintableDrawable(context, resId);

    // Sized from the drawable's intrinsic size; a drawable that reports -1 there makes
    // createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // Bounds must be set before draw, or the drawable paints nothing.
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return bitmap;
  }

  public static Bitmap tintBitmap(Context context, int resId, boolean nightTheme) {
    int color = nightTheme ? ThemeUtils.getMainTabColor(context) : getIconLightColor(context);
    Bitmap bitmap = drawableToBitmap(context, resId);

    Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Paint paint = new Paint();
    // SRC_IN paints the tint only where the source is opaque, so a transparent background stays
    // transparent.
    ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    paint.setColorFilter(filter);

    Canvas canvas = new Canvas(outputBitmap);
    canvas.drawBitmap(bitmap, 0, 0, paint);
    // The intermediate bitmap is recycled here because only outputBitmap is returned.
    bitmap.recycle();
    return outputBitmap;
  }

  public static int getIconLightColor(Context context) {
    return ContextCompat.getColor(context, R.color.icon_light_theme);
  }

  public static int resolveAttrColor(Context context, int attr) {
    // Reads the single attribute into a one-slot TypedArray.
    TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[]{attr});
    // Falls back to 0, which is fully transparent, when the attribute has no color.
    int color = arr.getColor(0, 0);
    // The TypedArray must be recycled after its one read.
    arr.recycle();
    return color;
  }

  /**
   * Tints a drawable with a given tint color.
   */
  public static Drawable tintDrawable(Context context, int resId, boolean nightTheme) {
    int tintColor = nightTheme ? ThemeUtils.getMainTabColor(context) : getIconLightColor(context);
    Drawable drawable = loadTintableDrawable(context, resId);
    // Mutating gives the drawable its own state, so the color filter does not spread to other
    // drawables of the same resource.
    drawable.mutate();
    drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
    return drawable;
  }
}
