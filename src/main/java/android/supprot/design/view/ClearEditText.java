/*
 * Edit text that shows its end compound drawable as a clear button only while the field holds
 * text. Releasing a touch over that drawable empties the field. Each constructor captures the
 * drawable once through initClearIcon, and onTextChanged then shows or hides it on every edit.
 */
package android.supprot.design.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);

        initClearIcon();
    }

    private void initClearIcon() {
        // Slot 2 of the relative drawables is the end slot. If none is set, clearDrawable stays
        // null and the field never shows a clear icon.
        clearDrawable = getCompoundDrawablesRelative()[2];
        updateClearIcon(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            int right = getWidth() - getPaddingRight();
            int bottom = getHeight() - getPaddingBottom();
            // Hit area uses the drawable's intrinsic size, measured from the padded bottom-right
            // corner. For example, width 200, right padding 10 and an icon 40 wide accept x
            // strictly between 150 and 190.
            boolean isClear = clearDrawable != null && x < right && x > right - clearDrawable.getIntrinsicWidth() && y < bottom && y > bottom - clearDrawable.getIntrinsicHeight();

            if (isClear) {
                setText("");
            }
        }
        // The event still reaches the base class, so focus and cursor handling carry on after a
        // clear.
        return super.onTouchEvent(event);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initClearIcon();
    }

    private void updateClearIcon(CharSequence text) {
        // The null check also covers any text change that arrives before initClearIcon has
        // captured the drawable.
        if (clearDrawable != null) {
            boolean visible = text != null && text.length() > 0;
            // Passing null in the right slot hides the icon while keeping the other three
            // drawables unchanged.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? clearDrawable : null, getCompoundDrawables()[3]);
        }
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initClearIcon();
    }
}
