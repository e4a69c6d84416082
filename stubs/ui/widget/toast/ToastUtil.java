package ui.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library (coloured toasts with an icon), which no registry serves: it
 * builds a plain toast with the message; the icon and tint are not drawn.
 */
public class ToastUtil {

    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor,
                               int duration, boolean withIcon, boolean shouldTint) {
        return Toast.makeText(context, message, duration);
    }
}
