/*
 * Keeps one static ProgressDialog for the whole app. show() updates its message when it is already
 * showing and otherwise shows it. dismiss() and hide() both close it and drop the reference, so
 * the next show builds a new one.
 */
package app.media.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHelper {
    private static ProgressDialog progressDialog;


    public static void dismiss(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any Exception or Error while showing clears the dialog through dismiss. A null message is
     * shown as the text "null".
     */
    public static void show(Context context, String message, boolean cancelable) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(message + "");
            } else {
                showDialog(context, message, cancelable);
            }
        } catch (Exception e) {
            dismiss(context);
            e.printStackTrace();
        } catch (Error e) {
            dismiss(context);
            e.printStackTrace();
        }
    }

    public static void hide(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
            dismiss(context);
            e.printStackTrace();
        }
    }

    private static void showDialog(Context context, String message, boolean cancelable) {
        try {
            // An instance that exists but is not showing is reused with the context it was first
            // built with.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage(message + "");
            progressDialog.show();
        } catch (Exception e) {
            dismiss(context);
            e.printStackTrace();
        } catch (Error e) {
            dismiss(context);
            e.printStackTrace();
        }
    }
}
