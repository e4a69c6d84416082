/*
 * Warns that phone storage is low for the given path and closes the calling screen when the user
 * presses OK or cancels, but only if the context is an Activity. It returns true once the builder
 * is handed to DialogUtils, and false if anything on the way throws.
 */
package app.dialog.prompt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.ads.config.DialogUtils;
import app.resources.StringResources;

public class LowMemoryTip {
    public boolean showLowMemoryDialog(Context context, String path) {
        try {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(context.getString(StringResources.td_tip));
            String sb = path;
            // The path is the format argument of phone_memery_low.
            dialog.setMessage(context.getString(StringResources.phone_memery_low, sb));
            // ok listener
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With a non-Activity context the dialog only closes and no screen is
                    // finished.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
            // Cancelling, for example with the back key, also finishes the Activity, the same as
            // OK.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // finish activity
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });

            DialogUtils.createDialog(context, dialog);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
