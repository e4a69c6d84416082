package browserlib.ui.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * The browser screens' dialog helpers: a shown dialog gets the app's dialog width, and a one-line
 * text input hands its text to a listener.
 */
public class DialogUtils {

    public interface InputListener {
        void onInput(String text);
    }

    public static void setupDialog(Context context, Dialog dialog) {
        app.ads.config.DialogUtils.setDialogWidth(context, dialog);
    }

    public static void showInputDialog(Activity activity, @StringRes int title, @StringRes int hint,
                                       String currentText, @StringRes int action, InputListener listener) {
        final EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setSingleLine();
        if (currentText != null) {
            editText.setText(currentText);
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(action, (d, which) -> listener.onInput(editText.getText().toString()))
                .show();
        setupDialog(activity, dialog);
    }
}
