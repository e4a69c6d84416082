/*
 * Receives a video that another app shares or opens here, turns the intent's URI into a file path,
 * wraps that path in a one-item playlist and starts PlayerActivity with it. It calls finish() on
 * every run, whether or not a path was found.
 */
package com.downloader.privatebrowser.self.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.VideoPlayListBean;

import com.facebook.ads.PlayerActivity;

import java.util.ArrayList;

import app.videoplayer.base.util.UriPathUtils;


public class IntentPlayerActivity extends AppCompatActivity {
    /**
     * Only ACTION_SEND (through the EXTRA_STREAM extra) and ACTION_VIEW or ACTION_EDIT (through
     * the data URI) give a URI. A null intent, any other action or a missing URI returns an empty
     * string, which onCreate treats as nothing to play.
     */
    private String getMediaPath(Intent intent) {
        if (intent != null) {
            Uri mediaUri = null;
            String action = intent.getAction();
            if (Intent.ACTION_SEND.equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
                    mediaUri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
                }
            } else if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_EDIT.equals(action)) {
                mediaUri = intent.getData();
            }
            if (mediaUri != null) {
                return UriPathUtils.getPath(this, mediaUri);
            }
        }
        return "";
    }

    private String getFileName(String path) {
        if (TextUtils.isEmpty(path)) return "";
        int endIndex = path.lastIndexOf(".");
        int slashIndex = path.lastIndexOf("/");
        // For "/sdcard/Movies/clip.mp4" the last slash is at 14 and the dot at 19, so the title is
        // "clip". A path with no extension, or whose only slash is at index 0, yields an empty
        // title.
        if (slashIndex > 0 && endIndex > slashIndex) {
            return path.substring(slashIndex + 1, endIndex);
        }
        return "";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getMediaPath(getIntent());
        // TextUtils.isEmpty is true for both null and empty, so either result skips launching the
        // player.
        if (!TextUtils.isEmpty(path)) {
            ArrayList<VideoPlayListBean> list = new ArrayList<>();
            VideoPlayListBean bean = new VideoPlayListBean();
            bean.title = getFileName(path);
            bean.path = path;
            // Only the path is known here, so duration, name and record id stay zero or empty.
            // Position 0 below selects this single item.
            bean.duration = 0;
            bean.name = "";
            bean.recordId = 0;
            list.add(bean);
            Intent playerIntent = new Intent(this, PlayerActivity.class);
            playerIntent.putExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_NAME, "");
            playerIntent.putParcelableArrayListExtra(PlayerActivity.INTENT_KEY_PLAY_LIST, list);
            playerIntent.putExtra(PlayerActivity.INTENT_KEY_PLAY_LIST_POSITION, 0);
            startActivity(playerIntent);
        }
        finish();
    }
}
