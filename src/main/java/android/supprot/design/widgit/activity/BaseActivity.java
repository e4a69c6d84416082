/*
 * Base for screens that share event-bus setup, broadcast handling, download-complete notices and a
 * Wi-Fi reminder. onCreate and onDestroy make paired calls on the default EventBus, and onCreate
 * also applies stored activity settings. onResume marks the app foreground and registers a
 * NetworkStateReceiver, and onPause clears the flag and unregisters it. The receiver forwards
 * broadcasts as NetworkChangedEvent, ignoring the first one after each registration.
 * showDownloadComplete builds a styled Snackbar in the foreground, or a toast in the background on
 * old releases. showWifiTipsOrProceed either shows a tips drawer or calls the callback straight
 * away.
 */
package android.supprot.design.widgit.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import unnamed.CommonDrawable;
import unnamed.CommonString;
import unnamed.CustomToast;
import unnamed.TipsDrawer;
import unnamed.CrashReporter;
import unnamed.CommonId;
import unnamed.CommonLayout;
import unnamed.CommonColor;
import unnamed.DownloadFinishedEvent;
import unnamed.NetworkChangedEvent;
import unnamed.ActivityConfigurator;
import unnamed.NetworkUtils;
import unnamed.FeatureSwitches;
import unnamed.AppPreferences;
import unnamed.CommonUtils;
import unnamed.ScreenTracker;
import unnamed.MediaRecord;
import app.util.text.StringDecoder;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so every subclass shares it. Each BaseActivity sets it in onResume and clears it in
     * onPause, so it reflects whichever screen changed it last.
     */
    public static boolean isForeground = false;
    /**
     * Set in onResume and cleared by every received broadcast, so only the first delivery after
     * each registration is skipped.
     */
    private boolean ignoreNetworkChange;
    NetworkStateReceiver networkReceiver;

    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skip the first broadcast delivered after registering in onResume.
            if (!ignoreNetworkChange) {
                org.greenrobot.eventbus.EventBus.getDefault().k(new NetworkChangedEvent());
            }
            ignoreNetworkChange = false;
        }
    }

    public void registerNetworkReceiver() {
        // The receiver object is reused across resumes, while a fresh IntentFilter is built on
        // every call.
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));

        // Paired with unregisterReceiver in onPause. Registering again without that pairing would
        // leave the same receiver registered twice.
        registerReceiver(networkReceiver , intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!org.greenrobot.eventbus.EventBus.getDefault().i(BaseActivity.this)) {
            org.greenrobot.eventbus.EventBus.getDefault().e(this);
        }
        ActivityConfigurator.apply(this, AppPreferences.getInstance(this).getActivityConfig());
        ScreenTracker.track(this, getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().d(BaseActivity.this);
    }

    @Override
    protected void onPause() {
        // A failure in super.onPause is reported and swallowed, so the flag reset and the
        // unregister below still run.
        try {
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().report(this, e);
        }
        try {
            isForeground = false;
            // This throws if the receiver is not registered, for example when registration in
            // onResume failed. The catch reports it instead of crashing.
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().report(this, e);
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().report(this, e);
        }
        try {
            isForeground = true;
            // Set before registering, so the first broadcast delivered to the new registration is
            // dropped.
            ignoreNetworkChange = true;

            registerNetworkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().report(this, e);
        }
    }

    public abstract void handleRecord(MediaRecord record);

    /**
     * Null events or records are ignored. In the background a toast appears only below Lollipop,
     * so a background screen on Lollipop or later shows nothing.
     */
    public void showDownloadComplete(DownloadFinishedEvent downloadFinishedEvent) {
        if (downloadFinishedEvent != null && downloadFinishedEvent.record != null) {
            if (!isForeground && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CustomToast.make(this, this.getString(CommonString.downloaded, downloadFinishedEvent.record.getFileName()),  null, this.getResources().getColor(CommonColor.toast_finish), 1, false, true).show();
            } else if (isForeground) {
                try {
                    View mainView = findViewById(android.R.id.content);
                    if (mainView == null) {
                        return;
                    }

                    // File type 2 gets the play_now action label, and every other type gets
                    // action_open.
                    int actionButton = CommonString.play_now;
                    if (downloadFinishedEvent.record.getFileType() != 2) {
                        actionButton = CommonString.action_open;
                    }

                    final String completeString = this.getString(CommonString.download_complete);
                    // The text is the file name, a newline, then the completion text. The name is
                    // enlarged 1.2 times and the completion text is recoloured. For example, the
                    // name a.mp4 spans 0 to 5 and the completion text starts at 6. If a span
                    // fails, the text stays unstyled.
                    final String text = downloadFinishedEvent.record.getFileName() + "\n" + completeString;
                    final SpannableString spannableString = new SpannableString(text);
                    try {
                        int startPos = text.indexOf(completeString);
                        int endPos = startPos + completeString.length();
                        spannableString.setSpan(new ForegroundColorSpan( this.getResources().getColor(CommonColor.snackbar_text_color)), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, downloadFinishedEvent.record.getFileName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Starts with empty text because the message view is filled with the spannable
                    // directly below.
                    Snackbar complete = Snackbar.make(mainView, "", Snackbar.LENGTH_LONG);
                    complete.setAction(actionButton, new OpenDownloadClickListener(this, downloadFinishedEvent));
                    complete.s().setBackgroundColor(this.getResources().getColor(CommonColor.snackbar_background_color));
                    TextView snackbar_text = (TextView) complete.s().findViewById(CommonId.snackbar_text);
                    // 12 dp padding on the start, top and bottom, and none on the end.
                    int padding = CommonUtils.dp2px(12.0F);
                    snackbar_text.setPadding(padding, padding, 0, padding);
                    snackbar_text.setText(spannableString);
                    snackbar_text.setMaxLines(10);
                    setButtonStyle(complete);

                    Drawable img;
                    // Each listed file type maps to its own icon, and any other type gets the help
                    // icon.
                    switch (downloadFinishedEvent.record.getFileType()) {
                        case 4:
                            img = androidx.core.content.ContextCompat.l(this, CommonDrawable.common_audiotrack_24dp);
                            break;
                        case 3:
                            img = androidx.core.content.ContextCompat.l(this, CommonDrawable.common_image_24dp);
                            break;
                        case 2:
                            img = androidx.core.content.ContextCompat.l(this, CommonDrawable.common_movie_24dp);
                            break;
                        case 5:
                            img = androidx.core.content.ContextCompat.l(this, CommonDrawable.common_android_24dp);
                            break;
                        case 7:
                            img = androidx.core.content.ContextCompat.l(this, CommonDrawable.common_description_24dp);
                            break;
                        case 6:
                            img = androidx.core.content.ContextCompat.l(this, CommonDrawable.common_archive_24dp);
                            break;
                        default:
                            img = androidx.core.content.ContextCompat.l(this, CommonDrawable.common_help_24dp);
                            break;
                    }
                    // Mutating before tinting keeps the colour filter from reaching other users of
                    // the same drawable state.
                    img.mutate();
                    img.setColorFilter(this.getResources().getColor(CommonColor.snackbar_image_color), PorterDuff.Mode.SRC_ATOP);
                    img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    snackbar_text.setCompoundDrawablePadding(CommonUtils.dp2px(10.0F));
                    snackbar_text.setCompoundDrawablesRelative(img, null, null, null);
                    complete.n();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.getInstance().report(this, e);
                    CustomToast.make(this, this.getString(CommonString.downloaded, downloadFinishedEvent.record.getFileName()),  null, this.getResources().getColor(CommonColor.toast_finish), 1, false, true).show();
                }
            }
        }
    }

    public void showWifiTipsOrProceed(BaseActivity.ProceedCallback proceedCallback) {
        // The drawer appears only when the feature is on, the tips were not dismissed, and Wi-Fi
        // is not connected. In every other case onProceed runs at once, if a callback was given.
        if (FeatureSwitches.isWifiTipsEnabled(this) && !AppPreferences.getInstance(this).isWifiTipsDismissed() && !NetworkUtils.isWifiConnected(this)) {
            TipsDrawer drawer = TipsDrawer.newInstance(getSupportFragmentManager());
            drawer.setLayout(CommonLayout.wifi_tips_drawer);
            drawer.setRatio(0.4f);
            drawer.setListener(new WifiTipsListener(this, drawer, proceedCallback));
            try {
                drawer.show();
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().report(this, e);
            }
        } else if (proceedCallback != null) {
            proceedCallback.onProceed();
        }
    }

    private void setButtonStyle(Snackbar snackbar) {
        // Drops the action button's minimum width and pads it 12 dp on every side.
        Button snack = (Button) snackbar.s().findViewById(CommonId.snackbar_action);
        snack.setMinimumWidth(0);
        int padding = CommonUtils.dp2px(12.0F);
        snack.setPadding(padding, padding, padding, padding);
    }

    /**
     * Only onProceed is called directly in this class. Both methods are handed to WifiTipsListener
     * with the drawer.
     */
    public interface ProceedCallback {
        void onProceed();

        void onCancel();
    }
}
