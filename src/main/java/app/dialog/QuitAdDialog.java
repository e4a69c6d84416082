/*
 * An exit confirmation dialog docked at the bottom of the screen, with an ad slot filled from the
 * exit banner or, failing that, the main page banner. Pressing the quit button or making a quick
 * back press confirms; every other way of closing reports a cancel. confirmed is set before
 * dismiss so that onDismiss, which runs on each close, can tell the two apart and call at most one
 * listener method.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.supprot.design.widgit.activity.CommonAdActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.downloader.privatebrowser.R;

import app.ads.banner.ExitBanner;
import app.ads.banner.MainPageBanner;
import app.ads.config.EventLogger;

public class QuitAdDialog extends androidx.appcompat.app.AlertDialog implements View
        .OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener {

    private long lastClickTime = -1;
    private TextView quitButton;
    private QuitListener listener;
    private ViewGroup adContainer;
    private boolean confirmed;
    private boolean trackClicks;

    public QuitAdDialog(Activity context, QuitListener listener, boolean flag) {
        super(context);
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(R.layout.dialog_quit_ads, null);
        bindViews(contentView);
        loadAd(context);
        setView(contentView);
        setOnKeyListener(this);
        setOnDismissListener(this);
        this.trackClicks = flag;
    }

    private void loadAd(final Activity context) {
        quitButton.setOnClickListener(this);
        // The exit banner takes priority; if neither banner is available, the container stays
        // empty.
        if (ExitBanner.getInstance().hasBanner()) {
            ExitBanner.getInstance().showIn(CommonAdActivity.getActivity(context), adContainer);
            return;
        }

        if (MainPageBanner.getInstance().hasBanner()) {
            MainPageBanner.getInstance().showIn(CommonAdActivity.getActivity(context), adContainer);
        }

    }

    private void bindViews(View contentView) {
        quitButton = contentView.findViewById(R.id.tv_quit);
        adContainer = contentView.findViewById(R.id.ly_card_ad);
    }

    @Override
    public void onClick(View v) {
        if (trackClicks) {
            EventLogger.recordWithSampling(getContext(), "click quit exit", "plan-1");
        }
        confirmed = true;
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!confirmed && listener != null) {
            listener.onCancel();
        }
        // Removing the listener after its first call keeps a later dismiss from reporting a second
        // cancel.
        setOnDismissListener(null);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // A back press confirms only if ACTION_UP comes within 300 ms of ACTION_DOWN. A down at
        // time t and an up at t+250 confirms, while an up at t+400 resets the stamp to -1. An UP
        // with no recorded DOWN is compared against -1, so the gap is far above 300 and only the
        // reset happens.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            lastClickTime = System.currentTimeMillis();
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (System.currentTimeMillis() - lastClickTime <= 300) {
                confirmed = true;
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            } else {
                lastClickTime = -1;
            }
        }
        // All back events are consumed, so the back key never triggers the default cancel; it can
        // only close the dialog through the timing rule above.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color
                    .no_color));
        }
    }

    public interface QuitListener {

        void onConfirm();

        void onCancel();
    }
}
