/*
 * Builds a bottom dialog from the tips layout, dimmed to 0.4, and wires its views through a
 * TipsDialogCallback once they exist. The built dialog is kept in a field so the close listener
 * and grid item clicks can dismiss it.
 */
package app.ui.tips;

import android.view.View;

import app.resources.ResourceIds;
import androidx.fragment.app.FragmentActivity;

import ext.dialog.bottom.DialogBuilder;

import app.ads.config.ErrorReporter;

public class TipsDialog {

    DialogBuilder dialog;

    // Swallows clicks on the dialog body.
    View.OnClickListener emptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Dismisses the dialog last built by show, and does nothing before show has run.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    public void show(FragmentActivity activity, Class<?> cls, String title, boolean showRecord, String record) {
        dialog = DialogBuilder.create(activity.getSupportFragmentManager());
        dialog.setLayoutRes(ResourceIds.common_youtube_tips);
        dialog.setDimAmount(0.4f);
        dialog.setViewListener(new TipsDialogCallback(this, showRecord, activity, record, title, cls));
        // A failure while showing is printed and reported rather than thrown to the caller.
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.getInstance().report(activity, ex);
        }
    }

}
