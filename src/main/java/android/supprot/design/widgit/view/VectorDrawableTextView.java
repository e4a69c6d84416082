/*
 * Text view that sets start, top, end and bottom compound drawables from custom XML attributes and
 * can tint the left one. Only the two-argument and three-argument constructors read these
 * attributes.
 */
package android.supprot.design.widgit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import app.common.base.lib.Styleables;

public class VectorDrawableTextView extends AppCompatTextView {
    public VectorDrawableTextView(Context context) {
        super(context);
    }

    public VectorDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCompoundDrawables(context, attrs);
    }

    public VectorDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCompoundDrawables(context, attrs);
    }

    /**
     * With no attributes, nothing is changed.
     */
    void applyCompoundDrawables(Context context, AttributeSet attrs){
        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.VectorDrawableTextView);
            Drawable drawableLeft = typedArray.getDrawable(Styleables.VectorDrawableTextView_drawableLeftCompat);
            Drawable drawableRight = typedArray.getDrawable(Styleables.VectorDrawableTextView_drawableRightCompat);
            Drawable drawableBottom = typedArray.getDrawable(Styleables.VectorDrawableTextView_drawableBottomCompat);
            Drawable drawableTop = typedArray.getDrawable(Styleables.VectorDrawableTextView_drawableTopCompat);
            boolean left = typedArray.getBoolean(Styleables.VectorDrawableTextView_drawableLeftCompatWhite, false);
            // mutate gives the drawable its own state, so the tint does not spread to other uses
            // of the same resource.
            if(drawableLeft != null && left){
                drawableLeft.mutate();
                DrawableCompat.setTint(drawableLeft, getResources().getColor(android.R.color.white));
            }

            // The colour-resource tint comes after the white one, so when both attributes are set
            // the colour wins; -1 means the attribute is absent.
            int resId = typedArray.getResourceId(Styleables.VectorDrawableTextView_drawableLeftCompatColor, -1);
            if(resId != -1 && drawableLeft != null){
                drawableLeft.mutate();
                DrawableCompat.setTint(drawableLeft, getResources().getColor(resId));
            }
            // The relative setter puts the left drawable at the start and the right one at the
            // end, so they swap sides in right-to-left layouts; the TypedArray is recycled only
            // after all reads.
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
            typedArray.recycle();
        }
    }
}
