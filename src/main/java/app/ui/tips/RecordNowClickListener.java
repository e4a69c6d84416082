package app.ui.tips;

import android.view.View;

import support.core.text.StringDecoder;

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
