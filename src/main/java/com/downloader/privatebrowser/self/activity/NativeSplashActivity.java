package com.downloader.privatebrowser.self.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.u2ca_2;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.PrivateMainActivity;

import app.ads.config.AppUtils;

/**
 * Full-screen splash. The ad container and close button are each passed to ˑ.
 */
public class NativeSplashActivity extends u2ca_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.enableDisplayCutout(this);

        setContentView(R.layout.activity_native_splash);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_layout);
        ˑ(adContainer);

        Button closeBtn = (Button) findViewById(R.id.close);
        ˑ(closeBtn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button calls ʳ on this activity rather than finish().
                NativeSplashActivity.this.ʳ();
            }
        });
    }

    /**
     * PrivateMainActivity is the class returned here.
     */
    @Override
    public Class ا() {
        return PrivateMainActivity.class;
    }
}
