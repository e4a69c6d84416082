/*
 * Scales its drawable through an image matrix so that it covers the whole padded view area.
 * Overflow is cut only from the right or bottom, keeping the top-left corner anchored. The matrix
 * is recomputed on every frame change and layout pass, so the crop follows size changes.
 */
package com.downloader.privatebrowser.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {

    public TopCropImageView(Context context) {
        super(context);
        initScaleType();
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScaleType();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScaleType();
    }

    private void initScaleType(){
        // MATRIX scale type is required; otherwise the ImageView would ignore the matrix set in
        // cropToTop.
        setScaleType(ScaleType.MATRIX);
    }

    private void cropToTop() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Matrix m = getImageMatrix();
        float scale;
        final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();

        // This compares aspect ratios without dividing. A relatively wider drawable is scaled to
        // fill the height, and any other drawable to fill the width. For example, a 200x400
        // drawable in a 100x100 view gives 20000 against 40000, so scale is 100/200 = 0.5. That
        // makes it 100x200, with the bottom 100 px cut off.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float) viewHeight / (float) drawableHeight;
        } else {
            scale = (float) viewWidth / (float) drawableWidth;
        }
        // setScale replaces the whole matrix with no translation, which is what keeps the image
        // pinned to the top-left.
        m.setScale(scale, scale);
        setImageMatrix(m);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        cropToTop();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // This runs before super.setFrame, so it still sees the old size; the onLayout pass that
        // follows recomputes the scale with the new dimensions.
        cropToTop();
        return super.setFrame(l, t, r, b);
    }
}
