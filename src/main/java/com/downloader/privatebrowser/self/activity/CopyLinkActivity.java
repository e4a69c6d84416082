/*
 * Forwards a shared link to the main browser screen: it reads the "webUrl" extra, sets it as the
 * data of an intent for PrivateMainActivity, logs whether a link was passed, then closes itself.
 */
package com.downloader.privatebrowser.self.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.privatebrowser.activity.PrivateMainActivity;

import app.ads.config.ErrorReporter;

import app.ads.config.EventLogger;

public class CopyLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url =getIntent().getStringExtra("webUrl");
        Intent it = new Intent(this, PrivateMainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        String log = "handle no intent";
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            log = "handle intent";
            try {
                it.setData(Uri.parse(url));
            } catch (Exception e) {
                ErrorReporter.getInstance().report(this,e);
                e.printStackTrace();
            }
        }
        EventLogger.recordWithSampling(this, "share intent", log);

        startActivity(it);
        // Finishing right after starting the main screen keeps this activity off the back stack.
        finish();
    }
}
