/*
 * Thank-you sheet built on BaseBottomDialog, with a localized title and tip, a check icon and the
 * platform OK label. Its allow and dismiss hooks do nothing, so either button only closes the
 * sheet after the base class logs the event under this source.
 */
package app.dialog.prompt;

import android.content.Context;

import com.downloader.privatebrowser.R;
import app.util.text.StringDecoder;

public class ThxFeedbackDialog extends BaseBottomDialog {

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.thx_feedback_title);
    }

    @Override
    public void onDismissed(Context context) {
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.thx_feedback_tip);
    }

    @Override
    public void onAllow(Context context) {
    }

    @Override
    public String getSource() {
        return StringDecoder.decode("");
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_baseline_check_circle_24;
    }

    @Override
    public String getButtonText(Context context) {
        return context.getString(android.R.string.ok);
    }
}
