/*
 * Shows a downloaded-file row that inflates its own layout into the inherited RenameFileItemView
 * fields, picks a file-type icon, and lets the user rename the file through a dialog.
 * applyAttributes assigns the views and wires the rename control to showRenameDialog, and
 * onBindType relies on those assignments. The dialog keeps its confirm button disabled until the
 * trimmed name is non-empty and differs from baseName. It then hands the rename to the inherited
 * tryRename; a false result from the button shows the already-in-use message.
 */
package com.downloader.privatebrowser.self.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.supprot.design.widgit.view.RenameFileItemView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.downloader.privatebrowser.R;
import com.google.android.material.textfield.TextInputLayout;

import app.ads.config.ToastUtils;
import app.ads.config.common.util.UrlUtils;

public class DrawerRenameView extends RenameFileItemView {
    public DrawerRenameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawerRenameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerRenameView(Context paramContext) {
        super(paramContext);
    }


    /**
     * These three getters supply the superclass with localized strings from the app's resources.
     */
    @Override
    protected String getInUseStr() {
        return appContext.getString(R.string.already_in_use);
    }

    @Override
    protected String getLoadingStr() {
        return appContext.getString(R.string.loading);
    }

    @Override
    protected String getRenameStr() {
        return appContext.getString(R.string.action_rename);
    }

    protected void showRenameDialog() {
        // The dialog is built from appContext and is shown inside a try block, so a failure while
        // setting the window or showing it only prints a stack trace.
        final AlertDialog dialog = new AlertDialog.Builder(appContext).create();
        View view = LayoutInflater.from(appContext).inflate(R.layout.custom_dialog_rename, null);
        final TextInputLayout inputLayout = view.findViewById(R.id.textInputLayout);
        final EditText editText = view.findViewById(R.id.file_name);
        editText.setText(baseName);

        final TextView confirmView = view.findViewById(R.id.tv_rename);
        // Starts disabled because the field first holds baseName, which the watcher below treats
        // as no change.
        confirmView.setEnabled(false);
        confirmView.setAlpha(0.5f);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Any earlier error on the input layout is cleared on every edit. Surrounding
                // spaces are ignored, so "  clip  " against baseName "clip" keeps confirm
                // disabled.
                inputLayout.setError(null);
                inputLayout.setErrorEnabled(false);
                String str = text.toString().trim();
                if (TextUtils.isEmpty(str) || TextUtils.equals(str, baseName)) {
                    confirmView.setEnabled(false);
                    confirmView.setAlpha(0.5f);
                } else {
                    confirmView.setEnabled(true);
                    confirmView.setAlpha(1f);
                }
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Forces the keyboard to be visible once the field has focus; onShow requests that
                // focus, so the keyboard opens with the dialog.
                if (hasFocus && dialog.getWindow() != null) {
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dia) {
                editText.requestFocus();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dia) {
                // Hides the keyboard on every dismissal, including cancel and a successful rename.
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the button path shows the in-use toast when tryRename fails.
                boolean renamed = tryRename(editText, dialog);
                if (!renamed) {
                    ToastUtils.showToast(getContext(), getInUseStr(), Toast.LENGTH_SHORT);
                }
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, consuming the action, only for the Go key with confirm enabled and
                // a successful rename. A failed attempt here shows no toast and lets the default
                // handling run.
                return (actionId == EditorInfo.IME_ACTION_GO) && confirmView.isEnabled() && tryRename(editText, dialog);
            }
        });
        try {
            // A fully transparent color inset by 20dp gives the dialog window see-through margins
            // around the custom layout.
            ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
            InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, UrlUtils
                    .dpToPx(20.0F));
            dialog.getWindow().setBackgroundDrawable(insetDrawable);
            dialog.setView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindType(int type, boolean isMoved) {
        // Types 2 to 7 map to the movie, image, audio, app, archive and document icons; 1, 100 and
        // any other value keep the help icon. For type 4, both icon and badge get the audiotrack
        // drawable.
        int image = R.drawable.ic_help_black_24dp;
        switch (type) {
            case 2:
                image = R.drawable.ic_movie_black_24dp;
                break;
            case 3:
                image = R.drawable.ic_image_black_24dp;
                break;
            case 4:
                image = R.drawable.ic_audiotrack_black_24dp;
                break;
            case 5:
                image = R.drawable.ic_android_black_24dp;
                break;
            case 6:
                image = R.drawable.ic_archive_black_24dp;
                break;
            case 7:
                image = R.drawable.ic_description_black_24dp;
                break;
            case 1:
            case 100:
            default:
                break;
        }
        this.icon.setImageResource(image);

        // The badge is set visible and given the same drawable only when isMoved is false.
        if (!isMoved) {
            badgeIcon.setVisibility(VISIBLE);
            badgeIcon.setImageResource(image);
            // mutate() gives this badge its own drawable state, so the next call with the
            // hint_text color does not reach other users of the same resource.
            badgeIcon.getDrawable().mutate();
            DrawableCompat.ٴ(badgeIcon.getDrawable(),
                    ContextCompat.ˑ(appContext, R.color.hint_text));

        }
    }

    @Override
    public void applyAttributes(AttributeSet paramAttributeSet) {
        // Returns without inflating when there is no context, which leaves every view field
        // unassigned.
        if (getContext() == null) {
            return;
        }
        LinearLayout.inflate(getContext(), R.layout.download_drawer_rename, this);
        thumbView = (ImageView) findViewById(R.id.iv_logo);
        icon = (ImageView) findViewById(R.id.flag);
        dateText = (TextView) findViewById(R.id.tv_length);
        sizeText = (TextView) findViewById(R.id.tv_size);
        badgeIcon = (ImageView) findViewById(R.id.record_type);

        nameText = (TextView) findViewById(R.id.tv_name);
        // The rename control is stored in the inherited divider field, and a click on it opens the
        // dialog.
        divider = findViewById(R.id.tv_rename);
        divider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRenameDialog();
            }
        });

        View icon_layout = findViewById(R.id.icon_layout);
        // Clips the icon container's children to its background outline.
        icon_layout.setClipToOutline(true);
    }

}
