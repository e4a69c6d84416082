/*
 * Receives a share or view intent and forwards it to other screens without showing anything
 * itself, since every path through onCreate ends in finish. A text extra containing "http" is
 * trimmed and set as the data of an intent for the main screen. A stream or data URI from the
 * intent becomes a one-item playlist that opens in the player on top of the main screen.
 * solveIntent runs first and logs a sampled event whether or not a link was found.
 */
package com.downloader.privatebrowser.self.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.view.menu.VideoPlayListBean;

import com.downloader.privatebrowser.activity.PrivateMainActivity;

import java.util.ArrayList;

import com.facebook.ads.PlayerActivity;

import app.ads.config.EventLogger;
import app.ads.config.ErrorReporter;

public class PrivateShareActivity extends StoragePermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent mainIntent = solveIntent();
        String urlParam = solveSingleUrl();
        // With no stream or data URI, only the main screen opens, carrying any shared link.
        if(urlParam==null) {
            startActivity(mainIntent);
            finish();
            return;
        }

        ArrayList<VideoPlayListBean> playList = new ArrayList<>();
        VideoPlayListBean item = new VideoPlayListBean();

        item.title = getFileName(urlParam);
        item.path = urlParam;
        item.duration = 0L;
        item.name = "";
        item.recordId = -1L;
        playList.add(item);
        Intent playerIntent = new Intent(this, PlayerActivity.class);
        playerIntent.putExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_NAME, "");
        playerIntent.putParcelableArrayListExtra(PlayerActivity.INTENT_KEY_PLAY_LIST, playList);
        playerIntent.putExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_POSITION, 0);
        // the main screen stays below the player in the back stack
        startActivities(new Intent[]{mainIntent, playerIntent});
        finish();
    }

    private Intent solveIntent(){
       String url = "";
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("android.intent.extra.TEXT")) {
            url = intent.getStringExtra("android.intent.extra.TEXT");
        }
       Intent mainIntent = new Intent(this, PrivateMainActivity.class);
       // 131072 is the Android flag FLAG_ACTIVITY_REORDER_TO_FRONT.
       mainIntent.setFlags(131072);
        String res;
        if(!TextUtils.isEmpty(url) && url.contains("http")){
            res = "handle intent";
            try {
                mainIntent.setData(Uri.parse(url.substring(url.indexOf("http"))));
            } catch (Exception e) {
                ErrorReporter.getInstance().report(this, e);
                e.printStackTrace();
            }
        }else {
            res = "handle no intent";
        }

       EventLogger.recordWithSampling(this,"share intent",res);

        return mainIntent;
    }

    private String solveSingleUrl(){
        String sharedUrl = getSharedUrl(getIntent());
        if(TextUtils.isEmpty(sharedUrl)){
            return null;
        }else {
            return sharedUrl;
        }
    }

    public String getSharedUrl(Intent intent) {
        Uri uri = null;
        if (intent != null) {
            String action = intent.getAction();
            // Any action other than SEND, VIEW or EDIT yields an empty string, which
            // solveSingleUrl turns into null.
            if ("android.intent.action.SEND".equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("android.intent.extra.STREAM")) {
                    uri = (Uri) extras.getParcelable("android.intent.extra.STREAM");
                }
            } else if ("android.intent.action.VIEW".equals(action) || "android.intent.action.EDIT".equals(action)) {
                uri = intent.getData();
            }
            if (uri != null) {
                return uri.toString();
            }
        }
        return "";
    }

    public String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int dotIndex = url.lastIndexOf(".");
        int slashIndex = url.lastIndexOf("/");
        // The last dot must come after the last slash, so "a/b" and "a.b/c" both give "".
        if (slashIndex > 0 && dotIndex > slashIndex) {
            return url.substring(slashIndex + 1, dotIndex);
        }
        return "";
    }
}
