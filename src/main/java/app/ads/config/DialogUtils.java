/*
 * Builds and shows AlertDialogs, optionally styled. When RemoteConfig.isFlagQ is on and the dialog
 * has a window, showDialog tints a rounded background (dark for VIP users, white otherwise), shows
 * the dialog and then clamps its width to the screen. Any failure on that path is reported and,
 * unless the dialog already appeared, falls back to a plain show. The createDialog and showDialog
 * overloads all end in the three-argument showDialog.
 */
package app.ads.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.ads.ColorIds;
import app.ads.DimenIds;
import app.resources.DrawableIds;
import app.util.text.StringDecoder;

public class DialogUtils {

    /**
     * getScreenSize returns these only when both are positive; otherwise it queries the default
     * display on every call.
     */
    public static int cachedWidth = 0;
    public static int cachedHeight = 0;

    /**
     * dpVal is a dimension resource id: getDimension already converts it to pixels, and the result
     * is rounded to an int.
     */
    public static int dpToPx(Context context, int dpVal) {
        return Math.round(context.getResources().getDimension(dpVal));
    }

    private static Drawable createBackground(Context context, boolean isVip) {
        Drawable background = ContextCompat.getDrawable(context, DrawableIds.bg_alertdialog_white);
        // mutate gives this drawable its own state, so the tint does not change other drawables
        // loaded from the same resource.
        background.mutate();
        DrawableCompat.setTint(background, ContextCompat.getColor(context, isVip ? ColorIds.corner_alertdialog_dark : ColorIds.white));
        return background;
    }

    public static AlertDialog createDialog(Context context, AlertDialog.Builder builder) {
        // VIP status comes from AppUtils when the caller does not supply it.
        return createDialog(context, builder, AppUtils.isVipUser(context));
    }

    public static AlertDialog createDialog(Context context, AlertDialog.Builder builder, boolean isVip) {
        AlertDialog dialog = builder.create();
        showDialog(context, dialog, isVip);
        return dialog;
    }

    public static void setDialogWidth(Context context, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // The width is the smaller of the max dimension and the screen width minus padding on both
        // sides; for example max 400, screen 360 and padding 16 give min(400, 328) = 328.
        int maxWidth = DialogUtils.dpToPx(context, DimenIds.dialog_max_size);
        int padding = DialogUtils.dpToPx(context, DimenIds.dialog_padding);
        int width = DialogUtils.getScreenSize(context)[0] - (padding * 2);
        if (maxWidth > width) {
            maxWidth = width;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // -2 is WRAP_CONTENT, so the height follows the content.
            window.setLayout(maxWidth, -2);
        }
    }

    public static void showDialog(Context context, AlertDialog.Builder builder) {
        // The created dialog is discarded; callers that need the instance should use createDialog.
        createDialog(context, builder);
    }

    public static void showDialog(Context context, AlertDialog dialog) {
        showDialog(context, dialog, AppUtils.isVipUser(context));
    }

    public static void showDialog(Context context, AlertDialog dialog, boolean isVip) {
        // Null or already visible dialogs are left untouched.
        if (dialog != null && !dialog.isShowing()) {
            if (RemoteConfig.isFlagQ(context) && dialog.getWindow() != null) {
                try {
                    dialog.getWindow().setBackgroundDrawable(createBackground(context, isVip));
                    dialog.show();
                    // The width is applied only after show has run.
                    setDialogWidth(context, dialog);
                    return;
                } catch (Exception e) {
                    ErrorReporter.getInstance().report(context, e);
                    // If the exception came after show succeeded, the dialog is already visible
                    // and is not shown a second time; otherwise the plain show below runs.
                    if (dialog.isShowing()) {
                        return;
                    }
                }
            }
            dialog.show();
        }
    }

    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(Context context) {
        if (cachedWidth > 0 && cachedHeight > 0) {
            return new int[]{cachedWidth, cachedHeight};
        }
        // The system service name is decoded at runtime and the result is cast to WindowManager.
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode("EgAJDBsf"));
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // This result is not stored in the cache fields.
        return new int[]{size.x, size.y};
    }
}
