/*
 * Shows a warning dialog with the app name in its message, built afresh on each show call, with
 * close, cancel and confirm actions. Close and cancel only dismiss the dialog. Confirm dismisses
 * it and then notifies the listener registered through setConfirmListener.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.downloader.privatebrowser.R;

public class SdcardWarnDialog {

    /**
     * The listener is read when confirm is tapped, not when show runs, so it can be set or
     * replaced after show. If it is null, confirm only dismisses.
     */
    private ConfirmListener confirmListener;

    public void show(Context context) {
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.sdcard_warn, null);
        TextView warningTitle = (TextView) view.findViewById(R.id.tv_warn_content);
        // The app name fills the placeholder in the warning text.
        warningTitle.setText(context.getString(R.string.warning_content, context.getString(R.string.app_name)));
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    public void setConfirmListener(ConfirmListener l) {
        this.confirmListener = l;
    }

    public interface ConfirmListener {
        void onClick();
    }

}
