/*
 * Shows a modal feedback prompt with a text field and submit and cancel buttons, and passes the
 * trimmed text to the caller's FeedbackListener. The dialog is shown before its field and buttons
 * are looked up, because they only exist once it has been created. Submit stays disabled until the
 * text has non-whitespace content, so a normal submit never delivers an empty string. The soft
 * keyboard is forced visible while the field has focus and is hidden on dismiss. Any exception
 * during setup is printed and reported to the listener as an empty string.
 */
package app.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.common.basis.core.FeedbackIds;
import app.common.basis.core.LayoutIds;
import app.common.basis.core.StringIds;

public class FeedbackDialog {

    public interface FeedbackListener {
        void onFeedbackSubmitted(String message);
    }

    public void showFeedbackDialog(Context activity,FeedbackListener listener) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(StringIds.basis_feedback_hint_tip));
            builder.setView(LayoutIds.basis_dialog_feedback);
            // Passing null listeners here, and attaching click listeners to the buttons after
            // show(), replaces the dialog's built-in button handling. A click therefore closes the
            // dialog only through the explicit dismiss() calls below.
            builder.setPositiveButton(activity.getString(StringIds.basis_btn_submit), null);
            builder.setNegativeButton(activity.getString(android.R.string.cancel), null);
            // show() must come first: findViewById and getButton below depend on the created
            // dialog, and before creation they would yield null.
            AlertDialog dialog = builder.show();

            final EditText messageField = dialog.findViewById(FeedbackIds.basis_feedback_message);
            messageField.requestFocus();

            Button submitButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            submitButton.setEnabled(false);

            messageField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace-only text trims to "", so typing three spaces leaves submit
                    // disabled, while " a " enables it.
                    String message = s.toString().trim();
                    submitButton.setEnabled(!TextUtils.isEmpty(message));
                }
            });

            // 在EditText获得焦点时显示虚拟键盘
            messageField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                }
            });


            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    InputMethodManager imm = (InputMethodManager) messageField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(messageField.getWindowToken(), 0);
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Sends the same trimmed text the watcher checked, so it is non-empty
                        // whenever the button could be pressed. The null check lets a caller pass
                        // no listener, in which case submit only closes the dialog.
                        listener.onFeedbackSubmitted(messageField.getText().toString().trim());
                    }
                    dialog.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            if (dialog.getWindow() != null) {
                // This catches the focus already taken by requestFocus() above, which happened
                // before the focus listener was attached and so never reached it.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        } catch (Exception e) {
            // Setup failures reach the listener as "", a value the submit path never produces, so
            // the caller can tell the two outcomes apart.
            e.printStackTrace();
            // 出错时以空内容回调
            if (listener != null) {
                listener.onFeedbackSubmitted("");
            }
        }
    }
}
