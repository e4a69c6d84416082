/*
 * Shows short toasts through two lazily created, reused Toast instances built on the application
 * context. show() uses the default position and showCentered() a centered one. Both paths share
 * lastMessage and the time fields, so a new text is set on an existing toast rather than creating
 * another.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {
    private static Toast toast;
    private static Toast centeredToast;
    private static long currentTime, lastShowTime;
    private static String lastMessage;

    public static void showCentered(Context context, int resourcesId) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        showText(context, res.getString(resourcesId));
    }

    /**
     * The first call creates and shows the toast without recording lastMessage. The next call
     * therefore takes the text-changed branch even for the same text.
     */
    private static void showCenteredText(Context context, String text) {
        if (toast == null) {
            if (context != null) {
                try {
                    toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    toast.show();
                    lastShowTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            currentTime = System.currentTimeMillis();
            if (TextUtils.equals(text, lastMessage)) {
                // The same text is shown again only if the clock has moved on since lastShowTime.
                if (currentTime - lastShowTime > 0) {
                    toast.show();
                }
            } else {
                lastMessage = text;
                toast.setText(text);
                toast.show();
            }
        }
        // Stores currentTime, which only the reuse branch refreshes. After a first-time creation
        // it still holds the value from an earlier call.
        lastShowTime = currentTime;
    }

    public static void show(Context context, int resourcesId) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        showCenteredText(context, res.getString(resourcesId));
    }

    /**
     * Centered counterpart of showCenteredText; gravity is reapplied before every show.
     */
    private static void showText(Context context, String text) {
        if (centeredToast == null) {
            if (context != null) {
                try {
                    centeredToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    centeredToast.setGravity(Gravity.CENTER, 0, 0);
                    centeredToast.show();
                    lastShowTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            currentTime = System.currentTimeMillis();
            // lastMessage is shared with the other toast, so a text last shown there counts as
            // already shown here.
            if (text.equals(lastMessage)) {
                if (currentTime - lastShowTime > 0) {
                    centeredToast.setGravity(Gravity.CENTER, 0, 0);
                    centeredToast.show();
                }
            } else {
                lastMessage = text;
                centeredToast.setText(text);
                centeredToast.setGravity(Gravity.CENTER, 0, 0);
                centeredToast.show();
            }
        }
        lastShowTime = currentTime;
    }

}
