/*
 * Base for activities that react to finished downloads and network changes. onResume sets the
 * shared visibility flag and registers a connectivity receiver, and onPause undoes both.
 * downloadFinish shows its snackbar only while that flag is set. The receiver posts a Callback
 * event on the EventBus and may refresh downloads over Wi-Fi. onCreate registers the activity on
 * the EventBus and applies the stored theme, which onConfigurationChanged reapplies when
 * orientation changes; subclasses supply openFile for the snackbar action.
 */
package androidx.core.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;

import app.ads.config.AppUtils;
import app.ads.config.ErrorReporter;
import app.ads.config.NetworkUtils;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.ads.config.UrlUtils;
import app.data.model.AdInfo;
import app.download.dialogs.FileActions;
import app.model2.Callback;
import app.model2.ItemRef;
import com.downloader.privatebrowser.R;
import com.kit.core.analytics.google.AnalyticsTracker;
import ui.widget.toast.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity
{

    /**
     * Static, so it is shared by every instance of every subclass: it holds whatever the most
     * recent onResume or onPause of any of them set, and it gates the download-finished snackbar.
     */
    public static  boolean isVisible = false;
    /**
     * Set in onResume just before the receiver is registered and cleared by the receiver's next
     * onReceive; that pairing is how the receiver recognises the first delivery after each resume.
     */
    private boolean isResume = false;
    /**
     * Created lazily by registerReceiver and reused on every resume, so onPause unregisters the
     * same instance that was registered.
     */
    NetworkStateReceiver networkStateReceiver;
    /**
     * Last orientation handled by onConfigurationChanged. It starts at 0, the undefined
     * orientation, so the first change that reports portrait or landscape always reapplies the
     * theme.
     */
    int configuration = 0;


    /**
     * Callback for showWifiTipsDialog: onContinueClick lets the download proceed, and
     * onCancelClick reports that the user declined.
     */
    public interface  DownloadWithoutWifi{
        public void onContinueClick();
        public void onCancelClick();
    }

    /**
     * Calls onContinueClick at once, with no dialog, when remote config disables the tips, the
     * tips are already marked as shown, or Wi-Fi is connected. A null callback is accepted on
     * every path.
     */
    public void showWifiTipsDialog(final DownloadWithoutWifi downloadWithoutWifi){
        if (!RemoteConfig.isWifiTipsEnabled(this) || SettingsStore.getInstance(this).isWifiTipsShown() || NetworkUtils.isWifiConnected(this)){
            if (downloadWithoutWifi != null){
                downloadWithoutWifi.onContinueClick();
            }
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.wifi_tips_drawer, null);
        if (AppUtils.isDarkMode(this)) {
            ((ImageView) view.findViewById(R.id.wifi_tips_icon)).setImageResource(R.drawable.ic_no_wifi_dark);
            ((TextView) view.findViewById(R.id.wifi_tips_title)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) view.findViewById(R.id.wifi_tips_subtitle)).setTextColor(Color.parseColor("#FFFFFF"));
        }
        // Continue stores and saves permission to download without Wi-Fi before notifying the
        // caller, so the choice is persisted before the caller proceeds.
        view.findViewById(R.id.wifi_tips_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsStore.getInstance(BaseActivity.this).setAllowDownloadWithoutWifi(true);
                SettingsStore.getInstance(BaseActivity.this).save(BaseActivity.this);
                if (downloadWithoutWifi != null){
                    downloadWithoutWifi.onContinueClick();
                }
                dialog.cancel();
            }
        });
        view.findViewById(R.id.wifi_tips_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadWithoutWifi != null){
                    downloadWithoutWifi.onCancelClick();
                }
                dialog.cancel();
            }
        });
        // This call must come first: it wraps the view in the sheet container, and the behavior
        // and layout params below act on that container, which is the view's parent.
        dialog.setContentView(view);
        View parent = (View) view.getParent();
        final BottomSheetBehavior<View> behindBehavior = BottomSheetBehavior.from(parent);
        // Measuring with unspecified specs gives the content's full natural height. Using it as
        // the peek height and expanding the sheet shows the whole content at once instead of a
        // partly collapsed sheet.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        behindBehavior.setPeekHeight(view.getMeasuredHeight());
        behindBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The cast holds because BottomSheetDialog places the sheet inside a CoordinatorLayout;
        // the gravity is then set to top and horizontally centred.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parent.setLayoutParams(layoutParams);
        dialog.show();
    }

    /**
     * Acts only when the event and its item are non-null, the shared visibility flag is set and
     * the content view exists. If any step of building the snackbar throws, the error is reported
     * and a toast naming the file is shown instead.
     */
    public void downloadFinish(final ItemRef event) {
        if (event != null){
            if (event.item != null){
                if (isVisible){
                    try {
                        View view = findViewById(android.R.id.content);
                        if(view == null) {
                            return;
                        }
                        // Content type 2 gets the play label, and every other type gets the open
                        // label.
                        int actionStr = R.string.play_now;
                        if(event.item.getContentType() != 2) {
                            actionStr = R.string.action_open;
                        }
                        final Snackbar snackbar;
                        String complete = getString(R.string.download_complete);
                        // Puts the name and the completion text on separate lines. For a
                        // 5-character name, indexOf returns 6 (just past the newline), so the
                        // colour span starts there and the enlarged span covers indexes 0 to 5.
                        String completeStr = event.item.getName() + "\n" + complete;
                        SpannableString spannableString = new SpannableString(completeStr);
                        // A failure while adding spans is only logged, so the snackbar still shows
                        // with unstyled text.
                        try{
                            int statePos = completeStr.indexOf(complete);
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.snackbar_text_color)), statePos,
                                    statePos + complete.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new RelativeSizeSpan(1.2f),0,event.item.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        // Created with empty text because the styled text, padding and ten-line
                        // limit are applied directly to the snackbar's inner TextView below.
                        snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
                        snackbar.setAction(actionStr, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opening the file counts as handling one pending download: the
                                // stored count drops by one, never below zero, and is saved before
                                // openFile runs.
                                int count = SettingsStore.getInstance(BaseActivity.this).getPendingDownloadCount();
                                if (count > 0){
                                    count = count - 1;
                                    SettingsStore.getInstance(BaseActivity.this).setPendingDownloadCount(count);
                                    SettingsStore.getInstance(BaseActivity.this).save(BaseActivity.this);
                                }
                                openFile(event.item);
                            }
                        });
                        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snackbar_background_color));
                        TextView textView = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);

                        // 12 dp converted to pixels and used as padding for both the text and the
                        // action. Clearing the action's minimum width lets the button shrink to
                        // its label plus padding.
                        int padding = UrlUtils.dpToPx(12.0f);
                        textView.setPadding(padding, padding, 0, padding);
                        textView.setText(spannableString);
                        textView.setMaxLines(10);
                        Button actionView = (Button) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
                        actionView.setMinimumWidth(0);
                        actionView.setPadding(padding, padding, padding, padding);

                        Drawable drawable;
                        // Picks an icon by content type. Type 1 and any unlisted type reach the
                        // default label, which shares the help icon with case 0.
                        switch (event.item.getContentType()) {

                            default:
                            case 0:
                                drawable = ContextCompat.getDrawable(BaseActivity.this, R.drawable.common_help_24dp);
                                break;
                            case 2:
                                drawable = ContextCompat.getDrawable(BaseActivity.this, R.drawable.common_movie_24dp);
                                break;
                            case 3:
                                drawable = ContextCompat.getDrawable(BaseActivity.this, R.drawable.common_image_24dp);
                                break;
                            case 4:
                                drawable = ContextCompat.getDrawable(BaseActivity.this, R.drawable.common_audiotrack_24dp);
                                break;
                            case 5:
                                drawable = ContextCompat.getDrawable(BaseActivity.this, R.drawable.common_android_24dp);
                                break;
                            case 6:
                                drawable = ContextCompat.getDrawable(BaseActivity.this, R.drawable.common_archive_24dp);
                                break;
                            case 7:
                                drawable = ContextCompat.getDrawable(BaseActivity.this, R.drawable.common_description_24dp);
                                break;
                        }
                        // mutate keeps the tint from reaching other users of the same drawable
                        // resource. The bounds are set explicitly because
                        // setCompoundDrawablesRelative draws with the drawable's existing bounds.
                        drawable.mutate();
                        drawable.setColorFilter(getResources().getColor(R.color.snackbar_image_color), PorterDuff.Mode.SRC_ATOP);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        textView.setCompoundDrawablePadding(UrlUtils.dpToPx(10.0f));
                        textView.setCompoundDrawablesRelative(drawable, null, null, null);
                        snackbar.show();

                    }catch (Exception ex){
                        ex.printStackTrace();
                        ErrorReporter.getInstance().report(this, ex);
                        ToastUtil.custom(
                                this,
                                getString(R.string.downloaded, event.item.getName()),
                                null, getResources().getColor(R.color.toast_finish), Toast.LENGTH_LONG, false, true).show();
                    }

                }
            }
        }
    }

    /**
     * Receives the finished item when the snackbar action is tapped; each subclass decides how to
     * open it.
     */
    public abstract void openFile(AdInfo record);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != configuration){
            configuration = newConfig.orientation;
            getDelegate().setLocalNightMode(SettingsStore.getInstance(this).getTheme());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids EventBus's exception for registering the same subscriber twice, for
        // example if onCreate runs again on the same instance.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Applies the stored theme as this activity's local night mode, then tracks a screen view
        // under the concrete subclass's class name.
        getDelegate().setLocalNightMode(SettingsStore.getInstance(this).getTheme());
        AnalyticsTracker.trackScreen(this, this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // super.onPause and the receiver teardown are guarded separately, so a failure in one does
        // not skip the other. Errors are logged and reported, never rethrown.
        try{
            super.onPause();
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.getInstance().report(BaseActivity.this, e);
        }

        try{
            isVisible = false;
            // Unregistering a receiver that is not registered, for example because registration
            // failed in onResume, throws and ends up in the catch below.
            unregisterReceiver(networkStateReceiver);
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.getInstance().report(BaseActivity.this, e);
        }

    }

    @Override
    protected void onResume() {
        // Same pattern as onPause. isResume is set before registering so that the delivery
        // triggered by registration can be recognised and skipped.
        try{
            super.onResume();
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.getInstance().report(BaseActivity.this, e);
        }

        try{
            isVisible = true;
            isResume = true;
            registerReceiver();
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.getInstance().report(BaseActivity.this, e);
        }
    }

    /**
     * Listens only for connectivity changes and keeps one receiver instance, so the unregister
     * call in onPause matches it.
     */
    public void registerReceiver() {
        if(networkStateReceiver == null) {
            networkStateReceiver = new NetworkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, filter);
    }


    /**
     * Inner, not static, class so that it can read and clear the activity's isResume flag.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast delivered right after registering in onResume is skipped
            if(!isResume) {
                // For each delivery after the first, posts a Callback event. When remote config
                // enables auto download and Wi-Fi is connected, it also asks FileActions to
                // refresh downloads.
                EventBus.getDefault().post(new Callback());
                if (RemoteConfig.isAutoDownloadEnabled(context) && NetworkUtils.isWifiConnected(context)){
                    FileActions.refreshDownloads(context, null);
                }
            }
            // Cleared on every delivery, so only the first delivery after each resume is skipped.
            isResume = false;
        }
    }

}
