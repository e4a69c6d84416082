/*
 * Lets a finger drag a view around the screen while still reporting taps. A GestureDetector sees
 * each touch event first: a single tap goes to the OnTapListener and consumes the event. Other
 * events record the raw position on DOWN and move the view on MOVE. The new position is clamped
 * between the top view's height and the screen height minus the bottom view's height. A 1-pixel
 * margin is kept at the left and right edges.
 */
package app.ads.config;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DragHelper {
    /**
     * Raw screen coordinates of the last DOWN or of the last applied move. Each MOVE offset is
     * measured from here.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * Replaced on each attachDrag call, and the touch listener reads this field, so one DragHelper
     * serves one view at a time.
     */
    private GestureDetector gestureDetector;


    public void attachDrag(Context context, View view, View bottom, View top, OnTapListener listener) {
        gestureDetector = new GestureDetector(context, new TapDetector());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // TapDetector returns true on single-tap-up, so lifting the finger without a
                // scroll fires onTap and skips the drag handling.
                if (gestureDetector.onTouchEvent(event)) {
                    if (listener != null) {
                        listener.onTap();
                    }
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move under 20 pixels on both axes is ignored and does not update the
                        // last position, so small offsets add up until one axis passes 20. For
                        // example, starting at x 100, a finger at 115 does nothing, and at 121 the
                        // view shifts by 21.
                        if (Math.abs(lastRawX - event.getRawX()) > 20 || Math.abs(lastRawY - event.getRawY()) > 20) {
                            float newX = view.getX() + event.getRawX() - lastRawX;
                            float newY = view.getY() + event.getRawY() - lastRawY;
                            if (newX < 1) {
                                newX = 1;
                            }
                            // Right limit: with a screen width of 1080 and a view 200 wide, the
                            // largest x is 879.
                            if (newX > AppUtils.getScreenWidth(context) - view.getWidth() - 1) {
                                newX = AppUtils.getScreenWidth(context) - view.getWidth() - 1;
                            }
                            if (newY < top.getHeight()) {
                                newY = top.getHeight();
                            }
                            // Bottom limit: with a screen height of 1920, a view 200 high and a
                            // bottom view 100 high, y is at most 1619.
                            if (newY > AppUtils.getScreenHeight(context) - view.getHeight() - bottom.getHeight() - 1) {
                                newY = AppUtils.getScreenHeight(context) - view.getHeight() - bottom.getHeight() - 1;
                            }
                            view.setX(newX);
                            view.setY(newY);

                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                        }

                        break;
                }
                // The listener does not consume the event, so the view's own touch handling
                // decides whether later MOVE events arrive.
                return false;
            }
        });
    }

    /**
     * setX and setY are stored as translation, so setting both translations to zero puts the view
     * back at its layout position.
     */
    public static void resetTranslation(View view) {
        if (view != null) {
            view.setTranslationX(0);
            view.setTranslationY(0);
        }
    }

    // 手势监听器
    private class TapDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true makes gestureDetector.onTouchEvent report the tap to the listener in
            // attachDrag.
            return true;
        }
    }

    public interface OnTapListener {
        void onTap();
    }


}
