/*
 * Native-ad splash screen that stays open until it is closed: back is swallowed, and closing comes
 * from clickClose or a SplashCloseEvent posted on the EventBus. If the intent's FROM_SPLASH flag
 * is set, closing first starts the subclass's target activity and forwards the showHelp flag; then
 * it finishes. onDestroy unregisters from the EventBus, cancels the countdown and releases the ad.
 */
package androidx.core.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.base.AdNavigator;
import app.model.SplashCloseEvent;

public abstract class CommonNativeSplashActivity extends AppCompatActivity {
    public static String FROM_SPLASH = "from_splash";
    private CountDownTimer countDownTimer;
    private boolean fromSplash;
    private String closeStr = "";
    private boolean showHelp;

    /**
     * Decremented before each tick is displayed, so the first tick shows 5, the same number the
     * button starts with.
     */
    private int num = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromSplash = getIntent().getBooleanExtra(FROM_SPLASH, false);
        showHelp = getIntent().getBooleanExtra("showHelp", false);
        // Required for the @Subscribe handler below to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    public void clickClose() {
        closeAction();
    }

    public void showAd(ViewGroup frameLayout) {
        AdNavigator.getInstance().showIn(this, frameLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        AdNavigator.getInstance().destroy(this);
    }

    /**
     * Delivered on the main thread. Exceptions from closeAction are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SplashCloseEvent event) {
        try{
            closeAction();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeAction() {
        if(fromSplash) {
            Intent intent = new Intent(this, getTargetClass());
            intent.putExtra("showHelp", showHelp);
            startActivity(intent);
        }
        finish();
    }

    public abstract Class getTargetClass();

    /**
     * Back is consumed and ignored, so only the close paths can end this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Appends a countdown to the button's label, updates it each second over five seconds, then
     * restores the plain label. Ticks that arrive after the activity is destroyed are ignored.
     */
    public void setCountdownTime(final Button button) {
        closeStr = button.getText().toString();
        button.setText(closeStr + " (5)");
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isDestroyed()) {
                    num --;
                    button.setText(closeStr + " (" + num + ")");
                }
            }

            @Override
            public void onFinish() {
                if (!isDestroyed()) button.setText(closeStr);
            }
        };
        countDownTimer.start();
    }

}
