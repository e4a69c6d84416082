/*
 * Supplies the record tag passed to TipsDialog.show as the app parameter when the record link is
 * opened.
 */
package app.ui.tips;

import android.content.Context;

import app.ads.config.LinkOpener;

class RecordNowAction extends LinkOpener {

    final RecordNowClickListener clickListener;

    RecordNowAction(RecordNowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Reaches the tag through the click listener's callback.
     */
    @Override
    public String getAppParam(Context context) {
        return clickListener.callback.recordTag;
    }
}
