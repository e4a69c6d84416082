/*
 * Builds a plain alert with a tip title and a long-press-to-download message, then hands the
 * builder to DialogUtils.createDialog for display.
 */
package app.dialog.prompt;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.ads.config.DialogUtils;
import app.resources.StringResources;

public class LongPressHint {
    public void showLongPressHint(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringResources.td_tip);
        builder.setMessage(StringResources.long_press_download);
        // The null listener means OK only closes the dialog.
        builder.setPositiveButton(android.R.string.ok, null);

        DialogUtils.createDialog(context, builder);
    }
}
