/*
 * Builds and shows a Material bottom sheet whose icon, title, description, button label and log
 * source come from the subclass's abstract getters. A static flag shared by every subclass stops a
 * second sheet from opening while one is up; it is set only after a successful show and cleared on
 * allow, close, cancel or dismiss. The allow button marks the instance accepted, runs onAllow,
 * logs and cancels the sheet. The close button logs and cancels. The dismiss listener calls
 * onDismissed only when allow was not pressed.
 */
package app.dialog.prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.downloader.privatebrowser.R;
import app.ads.config.AppUtils;
import app.ads.config.EventLogger;
import app.util.text.StringDecoder;

public abstract class BaseBottomDialog {

    public abstract String getTitle(Context context);

    public abstract void onDismissed(Context context);

    public abstract String getDescription(Context context);

    public abstract int getIconRes();

    public abstract String getButtonText(Context context);

    public abstract void onAllow(Context context);

    public abstract String getSource();

    /**
     * Set only by the allow button and never reset, so reusing an instance after it was accepted
     * means onDismissed is never called again for that instance.
     */
    private boolean accepted = false;

    public boolean showDialog(final Context context) {
        // The flag is static, so an open sheet from any subclass blocks every other subclass, and
        // the call returns false without building anything.
        if (sDialogShowing) {
            return false;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_bottom_dialog_ui, null);
        ((ImageView) view.findViewById(R.id.bottom_ui_icon)).setImageResource(getIconRes());
        TextView title = view.findViewById(R.id.bottom_ui_title);
        title.setText(getTitle(context));
        if (AppUtils.isVipUser(context)) {
            title.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }
        ((TextView) view.findViewById(R.id.bottom_ui_desc)).setText(getDescription(context));
        Button allowButton = view.findViewById(R.id.bottom_ui_allow);
        allowButton.setText(getButtonText(context));
        allowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                accepted = true;
                onAllow(context);
                EventLogger.recordWithSampling(context, getSource(), StringDecoder.decode(""));
                // Cancelling also fires the dismiss listener; accepted is already true at that
                // point, so onDismissed is skipped for an accepted sheet.
                dialog.cancel();
                sDialogShowing = false;
            }
        });
        view.findViewById(R.id.bottom_ui_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EventLogger.recordWithSampling(context, getSource(), StringDecoder.decode(""));
                dialog.cancel();
                sDialogShowing = false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                sDialogShowing = false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            // Dismiss runs on every close path, including cancel and programmatic dismissal, so
            // clearing the flag here keeps it from staying stuck after any close.
            public void onDismiss(DialogInterface dialog) {
                sDialogShowing = false;
                if (!accepted) {
                    onDismissed(context);
                }
            }
        });
        dialog.setContentView(view);
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Both measure specs are 0, which is UNSPECIFIED, so the measured height is the layout's
        // natural height; using it as the peek height and then expanding shows the whole content
        // at once.
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Top gravity on the sheet's parent pins the sheet to the top of the coordinator instead
        // of the usual bottom edge.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
        try {
            dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogUiTheme;
            dialog.show();
            // The flag is set only after show() returns, so a failed show leaves it false and a
            // later call can try again.
            sDialogShowing = true;
            EventLogger.recordWithSampling(context, getSource(), StringDecoder.decode(""));
            return true;
        } catch (Exception | Error e) {
            e.printStackTrace();
            sDialogShowing = false;
            return false;
        }
    }

    private static boolean sDialogShowing;
}
