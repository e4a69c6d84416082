package com.downloader.privatebrowser.self.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Takes a download that starts in an incognito tab: the "url" extra is handed to another app that
 * views it, so nothing of it is kept in this app. Shows no screen of its own.
 */
public class PrivateIntentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            try {
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
