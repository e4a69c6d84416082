/*
 * Shows a non-cancelable, full-screen dialog with a transparent background. Its content is either
 * the caller's view from LoadingConfig or a bundled layout given an animation file path. On
 * creation it starts a timer: if the dialog is still showing after timeoutMillis, the
 * TimeoutListener is notified and a second runnable dismisses the dialog one second later. A
 * listener set after the timer fires is never called.
 */
package ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.LottieView;

import app.sdk.ad.AdIds;
import app.sdk.ad.AdLayouts;
import app.sdk.ad.AdStyles;

public class FullLoadingDialog extends Dialog {
    /**
     * The constructor always overwrites this. For example, 3000 gives the listener call at about 3
     * s and the dismissal at about 4 s.
     */
    private int timeoutMillis = 1000;
    private LoadingConfig config;
    private TimeoutListener timeoutListener;

    public FullLoadingDialog(Context context, int timeoutMillis, LoadingConfig config) {
        super(context, AdStyles.Ad_FullLoading_Dialog);
        // The back key and outside touches can't close it, so it closes through the scheduled
        // dismiss or a call by the owner.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.timeoutMillis = timeoutMillis;
        this.config = config;
    }

    private void scheduleAutoDismiss() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips dismissing if the owner already closed the dialog during the one-second
                // wait.
                if (isShowing())
                    dismiss();
            }
        }, 1000);
    }

    @Override
    synchronized public void dismiss() {
        // Any Throwable is printed instead of thrown, so a delayed dismiss arriving after the host
        // window has gone won't crash.
        try {
            super.dismiss();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null customView wins; the default layout and animation are used only otherwise.
        if (config != null && config.customView != null) {
            setContentView(config.customView);
        } else {
            setContentView(AdLayouts.ad_full_loading_layout);
            LottieView lottieView = (LottieView) findViewById(AdIds.ad_full_loading_view);
            // If the layout lacks this view id, the animation setup is skipped instead of failing.
            if (lottieView != null) {
                lottieView.setLottiePath("ad_full_loading.json");
                lottieView.ˑ(true);
            }
        }

        // After the timeout, notify the listener and close the dialog a second later
        final Handler handler = new Handler(Looper.getMainLooper());
        // The timer starts at creation, on the first show, not in the constructor.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the dialog was dismissed before the timeout, neither the listener nor the
                // auto-dismiss runs.
                if (isShowing()) {
                    if (timeoutListener != null)
                        timeoutListener.onTimeout();
                    scheduleAutoDismiss();
                }
            }
        }, timeoutMillis);
    }

    @Override
    protected void onStart() {
        try {
            // -1 is MATCH_PARENT for both width and height, so the window fills the screen behind
            // the transparent background.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(-1, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void setTimeoutListener(TimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
