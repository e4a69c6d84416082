package com.downloader.privatebrowser.self.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.CommonNativeSplashActivity;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.PrivateMainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.config.AppUtils;
import app.model.SplashCloseEvent;

/**
 * Full-screen splash. The ad container goes to showAd and the close button to setCountdownTime.
 */
public class NativeSplashActivity extends CommonNativeSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.applyDisplayCutout(this);

        setContentView(R.layout.activity_native_splash);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_layout);
        showAd(adContainer);

        Button closeBtn = (Button) findViewById(R.id.close);
        setCountdownTime(closeBtn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button calls clickClose on this activity rather than finish().
                NativeSplashActivity.this.clickClose();
            }
        });
    }

    /** EventBus skips the methods of androidx.* classes, the base's package: subscribe here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(SplashCloseEvent event) {
        super.onEventMainThread(event);
    }

    /**
     * PrivateMainActivity is the class returned here.
     */
    @Override
    public Class getTargetClass() {
        return PrivateMainActivity.class;
    }
}
