/*
 * Draws a count badge into a new ARGB bitmap of the given size: a filled rounded rectangle, its
 * interior cleared to leave a border ring, then the number centred in the same colour.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.ads.config.UrlUtils;

public class BadgeRenderer {

    public static Bitmap createBadge(int badgeNum, int w, int h, int textColor, int border) {
        String str;
        // Counts above 99 show a fixed symbol instead, so at most two digits ever need to fit.
        if (badgeNum > 99) {
            str = "\u221E";
        } else {
            str = String.valueOf(badgeNum);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Create paint
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        paint.setTextSize(UrlUtils.dpToPx(14));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        int cornerRadius = UrlUtils.dpToPx(2);
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), cornerRadius, cornerRadius, paint);

        // CLEAR erases the inset rectangle to transparent pixels, so only a border-wide outline of
        // the first fill remains, drawn with a radius one smaller.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(border, border, canvas.getWidth() - border, canvas.getHeight() - border),
                cornerRadius - 1,
                cornerRadius - 1,
                paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        int xPos = (canvas.getWidth() / 2);
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically; with height 40, ascent -30 and descent 8 this gives 20 + 11 = 31.
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
        canvas.drawText(String.valueOf(str), xPos, yPos, paint);

        return bitmap;
    }
}
