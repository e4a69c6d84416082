/*
 * Handles taps on the record-now view by opening a link through a new RecordNowAction, with the
 * dialog's activity as context.
 */
package app.ui.tips;

import android.view.View;

import app.util.text.StringDecoder;

class RecordNowClickListener implements View.OnClickListener {

    final TipsDialogCallback callback;

    RecordNowClickListener(TipsDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        new RecordNowAction(this).openLink(callback.activity, StringDecoder.decode(""));
    }
}
