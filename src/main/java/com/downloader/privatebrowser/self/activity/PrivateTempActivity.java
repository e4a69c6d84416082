/*
 * Never shows a screen of its own. It brings PrivateContentActivity to the front with position 1,
 * reusing an existing instance rather than stacking a new one. It then posts TickEvent(1) on the
 * default EventBus and finishes.
 */
package com.downloader.privatebrowser.self.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import app.model.TickEvent;

public class PrivateTempActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PrivateContentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("position",1);
        startActivity(intent);
        EventBus.getDefault().post(new TickEvent(1));
        finish();
    }
}
