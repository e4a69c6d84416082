/*
 * Keeps one ProgressDialog in a static field for the whole process, and either shows it, rewrites
 * its message or dismisses it. showOrUpdate reuses a dialog that is already on screen and
 * otherwise creates and shows one. dismissDialog and cancelDialog both close it and clear the
 * field, so the next show builds a new dialog. A failure while showing is caught and followed by a
 * dismiss instead of being thrown.
 */
package app.ads.config;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogHelper {
    /**
     * All callers share this dialog, and it keeps the Context it was built with until the field is
     * cleared.
     */
    private static ProgressDialog progressDialog;

    public static void dismissDialog(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The field is cleared even when the dialog was not showing, so a hidden dialog built
            // for an older Context is not reused.
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showOrUpdate(Context context, String message, boolean tap) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                // The "" + prefix turns a null message into the text "null" instead of passing
                // null.
                progressDialog.setMessage("" + message);
            } else {
                createAndShow(context, message, tap);
            }
        } catch (Exception e) {
            dismissDialog(context);
            e.printStackTrace();
        } catch (Error desc) {
            dismissDialog(context);
            desc.printStackTrace();
        }
    }

    /**
     * Has the same effect as dismissDialog. On failure it calls dismissDialog, which tries the
     * dismiss again and clears the field.
     */
    public static void cancelDialog(Context activity) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            dismissDialog(activity);
            e.printStackTrace();
        }
    }

    private static void createAndShow(Context context, String message, boolean tap) {
        try {
            // A dialog object that exists but is hidden is reused. A new ProgressDialog is built
            // for this context only when the field is null.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            // tap is passed to setCancelable, so it decides whether the user can cancel the
            // dialog.
            progressDialog.setCancelable(tap);
            progressDialog.setMessage("" + message);
            progressDialog.show();
        } catch (Exception e) {
            dismissDialog(context);
            e.printStackTrace();
        } catch (Error desc) {
            dismissDialog(context);
            desc.printStackTrace();
        }
    }


}
