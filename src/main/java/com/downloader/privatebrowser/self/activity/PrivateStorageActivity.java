package com.downloader.privatebrowser.self.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.ads.config.SettingsStore;
import app.dialog.SdcardWarnDialog;

/**
 * Lists the storage volumes handed in under "allPath", the primary storage first. Picking one
 * makes it the download location and answers RESULT_OK; a volume other than the primary one
 * does so only once its warning is confirmed.
 */
public class PrivateStorageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> allPaths = getIntent().getStringArrayListExtra("allPath");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                allPaths == null ? new ArrayList<String>() : allPaths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            SdcardWarnDialog.ConfirmListener pick = () -> {
                SettingsStore.getInstance(this).setDownloadPath(allPaths.get(position));
                SettingsStore.getInstance(this).save(this);
                setResult(RESULT_OK);
                finish();
            };
            if (position == 0) {
                pick.onClick();
            } else {
                SdcardWarnDialog warn = new SdcardWarnDialog();
                warn.setConfirmListener(pick);
                warn.show(this);
            }
        });
        setContentView(list);
    }
}
