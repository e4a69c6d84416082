package compat.widget.toast.fix;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for a toast library that works around a window-token crash of Android 7.1, which isn't
 * served: it makes the platform's toast.
 */
public class SafeToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
