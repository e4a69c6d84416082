/*
 * An auto-complete text field that reports quick taps to a listener and can open its suggestion
 * list on demand, even when nothing is typed. onTouchEvent tracks each touch from down to up and
 * calls OnPreFocusListener only for a short tap, before the superclass processes the event.
 * showSuggestions runs filtering and opens the drop-down unless an ad is showing.
 */
package com.downloader.privatebrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.ads.base.AdBase;

public class SearchView extends AppCompatAutoCompleteTextView {
    /**
     * Set on each down event and cleared only by a cancel. A finger that moves before lifting
     * still counts as a tap if it is quick enough.
     */
    private boolean tapPending;
    private long touchDownTime;
    private OnPreFocusListener preFocusListener;

    public SearchView(Context c) {
        super(c);
    }

    public SearchView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public SearchView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }

    private boolean isLongPress() {
        // With a long-press timeout of 500 ms, a down at 1000 and an up at 1600 gives 600 >= 500,
        // so the touch is a long press and no callback fires.
        return System.currentTimeMillis() - touchDownTime >= ViewConfiguration.getLongPressTimeout();
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true lets filtering and the drop-down run even when the field is empty.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int type = event.getAction();
        switch (type) {
            case MotionEvent.ACTION_DOWN: {
                touchDownTime = System.currentTimeMillis();
                tapPending = true;
            }
            break;
            case MotionEvent.ACTION_CANCEL:
                tapPending = false;
                break;
            case MotionEvent.ACTION_UP:
                // The listener runs before super.onTouchEvent handles the up event, so it is
                // called before the view's own tap handling.
                if (tapPending && !isLongPress()) {
                    if (preFocusListener != null) {
                        preFocusListener.onPreFocusTap();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnPreFocusListener(OnPreFocusListener listener) {
        preFocusListener = listener;
    }

    /**
     * Does nothing while an ad is showing or the popup is already open. Exceptions are only
     * logged.
     */
    public void showSuggestions(CharSequence str, int a1) {
        try {
            if (!AdBase.showing && !isPopupShowing()) {
                // a1 is passed through as the key-code argument of performFiltering.
                performFiltering(str, a1);
                showDropDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnPreFocusListener {
        void onPreFocusTap();
    }
}
