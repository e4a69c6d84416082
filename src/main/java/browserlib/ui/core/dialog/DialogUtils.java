/*
 * Sizes dialogs to fit the screen and builds a one-line text prompt whose positive button hands
 * the typed text to an InputListener. showInputDialog shows its dialog first and only then sizes
 * it through setupDialog.
 */
package browserlib.ui.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import app.ads.DimenIds;

/**
 * The browser screens' dialog helpers: a shown dialog gets the app's dialog width, and a one-line
 * text input hands its text to a listener.
 */
public class DialogUtils {

    public interface InputListener {
        void onInput(String text);
    }

    public static void setupDialog(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        // A dialog without a window keeps the size its theme gives it.
        if (window == null) {
            return;
        }
        int padding = context.getResources().getDimensionPixelSize(DimenIds.dialog_padding);
        // The width is the smaller of the maximum size and the screen width minus padding on both
        // sides; with a 1080 px screen, 24 px padding and a 900 px maximum, min(900, 1032) gives
        // 900.
        int width = Math.min(context.getResources().getDimensionPixelSize(DimenIds.dialog_max_size),
                context.getResources().getDisplayMetrics().widthPixels - padding * 2);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        // Called after show(), so the width is set on the window of the dialog that is already
        // shown.
        setupDialog(activity, dialog);
    }
}
