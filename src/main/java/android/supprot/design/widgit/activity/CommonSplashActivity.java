/*
 * Abstract splash screen that waits for a splash ad or a timeout, then opens the class from
 * getMainClass. splashHandler drives it. What 0 shows the loaded ad unless a launch is already
 * scheduled. What 1 calls scheduleLaunch. What 2 starts the main screen and finishes.
 * scheduleLaunch proceeds only once per instance; it increments the stored launch count and sends
 * what 2 after 100 ms. onResume fills in a stored splash delay when it reads 0, and calls
 * scheduleLaunch if pendingStart is set.
 */
package android.supprot.design.widgit.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.ads.config.SettingsStore;
import app.mediation.ads.AdItem;
import app.mediation.ads.loader.SplashLoader;

public abstract class CommonSplashActivity extends AppCompatActivity {

    /**
     * Set by scheduleLaunch and never cleared, so later timeouts or ad messages cannot start the
     * main screen twice.
     */
    boolean launchScheduled = false;
    boolean pendingStart;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key, and it is swallowed while the splash is showing.
        if (keyCode == 4) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract int getDefaultDelay();

    @Override
    public void onResume() {
        super.onResume();
        // A stored delay of 0 counts as unset. It becomes -1 when the delay feature is off or an
        // override above 0 exists, otherwise getDefaultDelay(), and the store is then saved.
        if (SettingsStore.getInstance(this).getSplashDelay() == 0) {
            if (!SettingsStore.getInstance(this).isSplashDelayEnabled() || SettingsStore.getInstance(this).getSplashDelayOverride() > 0) {
                SettingsStore.getInstance(this).setSplashDelay(-1);

            } else {
                SettingsStore.getInstance(this).setSplashDelay(getDefaultDelay());
            }
            SettingsStore.getInstance(this).save(this);
        }

        if (pendingStart) {
            scheduleLaunch();
        }
    }

    Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (launchScheduled) {
                        break;
                    }
                    SplashLoader.getInstance().show(CommonSplashActivity.this, new SplashShowCallback(this));
                    break;
                }
                case 1: {
                    scheduleLaunch();
                    break;
                }
                case 2: {
                    Intent intent = new Intent(CommonSplashActivity.this, getMainClass());
                    startActivity(intent);
                    finish();
                    break;
                }
            }
        }
    };

    public abstract Class getMainClass();

    /**
     * The synchronized method and the flag together allow a single launch per instance.
     */
    public synchronized void scheduleLaunch() {
        if (launchScheduled) {
            return;
        }
        SettingsStore.getInstance(this).setLaunchCount(SettingsStore.getInstance(this).getLaunchCount() + 1);

        launchScheduled = true;
        splashHandler.sendEmptyMessageDelayed(2, 100);
    }

    /** Launches the main screen after the delay. */
    public void launchAfter(long delay) {
        splashHandler.sendEmptyMessageDelayed(1, delay);
    }

    /** Waits for the splash ad as below; an accepted welcome panel is kept as seen. */
    public void waitForAd(long delay, ArrayList<AdItem> items, boolean accepted) {
        if (accepted) {
            SettingsStore.getInstance(this).setLastShownTime(System.currentTimeMillis());
        }
        waitForAd(delay, items);
    }

    public void waitForAd(long delay, ArrayList<AdItem> items) {
        // A loaded ad is shown after 1 s through what 0. Otherwise what 1 is armed for delay ms,
        // and a load starts if permitted. For example, delay 3000 schedules the launch at 3 s.
        if (SplashLoader.getInstance().isReady()) {
            splashHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            splashHandler.sendEmptyMessageDelayed(1, delay);
            if (SplashLoader.getInstance().canLoad(this)) {
                SplashLoader.getInstance().load(this, items, new SplashLoadCallback(this));
            }
        }
    }
}
