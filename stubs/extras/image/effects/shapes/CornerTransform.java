// Small replacement for glide-transformations' rounded-corners transformation (not served): a
// Glide 3 bitmap transformation that rounds the corners by a radius, inset by a margin.
package extras.image.effects.shapes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CornerTransform extends BitmapTransformation {

    /**
     * Only ALL exists here, unlike the library's corner type, which also names single corners and
     * sides.
     */
    public enum CropType {
        ALL
    }

    private final int radius;
    private final int margin;
    private final CropType cropType;

    public CornerTransform(Context context, int radius, int margin, CropType cropType) {
        super(Glide.get(context).getBitmapPool());
        this.radius = radius;
        this.margin = margin;
        this.cropType = cropType;
    }

    /**
     * Ignores pool and always allocates anew, whereas the library reuses pooled bitmaps first.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        new Canvas(result).drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "CornerTransform" + radius + margin + cropType;
    }
}
