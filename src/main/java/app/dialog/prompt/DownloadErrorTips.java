/*
 * Turns a download error message into a score with RemoteConfig.getScoreByPattern and shows the
 * matching text in a TipsDialog. Scores 1 and 2 use fixed strings, while scores 3 to 5 and 7 to 10
 * fetch localized text. Any other score shows no dialog and runs the caller's callback instead.
 */
package app.dialog.prompt;

import androidx.fragment.app.FragmentActivity;
import app.ads.config.RemoteConfig;
import app.resources.StringResources;
import app.ui.tips.TipsDialog;
import app.util.text.StringDecoder;

public class DownloadErrorTips {

    public void showDownloadError(FragmentActivity activity, String errorMessage, ShowCallback otherCallback) {
        int scoreType = RemoteConfig.getScoreByPattern(activity, errorMessage);
        String message;
        switch (scoreType) {
            case 1:
                message = activity.getString(StringResources.video_cannot_download);
                break;
            case 2:
                message = activity.getString(StringResources.cant_download_tip);
                break;
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                // The lookup key is a decoded prefix followed by the score, so score 7 ends in
                // "7"; cant_download_tip is passed along with the key.
                message = RemoteConfig.getLocalizedText(activity,
                        StringResources.cant_download_tip,
                        StringDecoder.decode("") + scoreType);
                break;
            // Score 6, 0, negatives and anything above 10 land here; a null callback means nothing
            // is shown at all.
            default:
                if (otherCallback != null) {
                    otherCallback.show();
                }
                return;
        }
        showError(activity, message);
    }

    private void showError(FragmentActivity activity, String errorMessage) {
        new TipsDialog().show(activity, null, errorMessage, false, "");
    }

    /**
     * Hook run when the score has no message of its own.
     */
    public interface ShowCallback {
        void show();
    }
}
