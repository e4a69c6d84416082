/*
 * Image view that sets its height from the drawable's aspect ratio for whatever width it is given.
 */
package android.supprot.design.widgit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ScalingImageView extends AppCompatImageView {
    public ScalingImageView(Context context) {
        super(context);
    }

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if(drawable != null){
            // For a 400 by 200 drawable the ratio is 2.0, so a width of 800 gives an exact height
            // of 400; with no drawable, the parent's height spec is passed on unchanged.
            float scaling = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = (int) ((float) width / scaling);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
