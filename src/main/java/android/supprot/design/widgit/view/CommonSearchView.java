/*
 * Auto-complete field that filters at any input length and reports a short tap to a listener
 * before the framework handles the touch. It can also run a filter and open its drop-down on
 * request. touchPending and downTime carry state from ACTION_DOWN to ACTION_UP. Exceptions from
 * framework touch handling and from filtering are printed and swallowed.
 */
package android.supprot.design.widgit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.ads.config.AppUtils;

/**
 * 搜索栏自动补齐的功能
 */
public class CommonSearchView extends AppCompatAutoCompleteTextView{

    /**
     * Set on ACTION_DOWN and cleared on ACTION_CANCEL; ACTION_UP reports a tap only while it is
     * true.
     */
    private boolean touchPending;
    private long downTime;
    private PreFocusListener preFocusListener;
    public CommonSearchView(Context context) {
        super(context);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compares wall-clock time since the last ACTION_DOWN with the system long-press timeout; with
     * a 500 ms timeout, a release after 300 ms counts as a short tap.
     */
    private boolean isLongPress(){
        return System.currentTimeMillis() - downTime >= ViewConfiguration.getLongPressTimeout();
    }

    // 不论输入长度如何，始终允许过滤
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                touchPending = true;
                break;
            // The listener fires before super.onTouchEvent, so it runs before the field reacts to
            // the tap itself.
            case MotionEvent.ACTION_UP:
                if(touchPending && !isLongPress()){
                    if(preFocusListener != null){
                        preFocusListener.onPreFocus();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchPending = false;
                break;
        }

        try {
            return super.onTouchEvent(event);
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public void setOnPreFocusListener(final PreFocusListener li){
        this.preFocusListener = li;
    }

    public interface PreFocusListener{
        void onPreFocus();
    }

    /**
     * It is recommended to display the drop down immediately, <br>
     * just make sure the auto complete is up to date, <br>
     * for this, call 'performFiltering' and show the auto complete with 'showDropDown'.
     */
    public void filterAndShowDropDown(final CharSequence constraint, final int delay) {
        try{
            // Skipped when AppUtils.isAndroid81 is true or the popup is already open, so a visible
            // list is not filtered again.
            if(!AppUtils.isAndroid81() && !isPopupShowing()){
                performFiltering(constraint, delay);
                showDropDown();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
