/*
 * Shows toasts on the application context, either from a string resource with short duration or
 * from text with a caller-given duration. Any Exception or Error thrown while showing is printed
 * and reported rather than propagated, and a null context shows nothing.
 */
package app.ads.config;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import compat.widget.toast.fix.SafeToast;

public class ToastUtils {

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        try {
            // Only API 25 (N_MR1) uses SafeToast; every other level uses the platform Toast.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                SafeToast.makeText(context.getApplicationContext(), context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        } catch (Error error) {
            error.printStackTrace();
            ErrorReporter.getInstance().report(context, error);
        }
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                // Concatenation turns a null text into the string "null".
                SafeToast.makeText(context.getApplicationContext(), "" + text, duration).show();
            } else {
                Toast.makeText(context.getApplicationContext(), "" + text, duration).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        } catch (Error error) {
            error.printStackTrace();
            ErrorReporter.getInstance().report(context, error);
        }
    }
}
