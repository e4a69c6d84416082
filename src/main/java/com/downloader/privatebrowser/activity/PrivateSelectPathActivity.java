/*
 * Builds its screen in code: a select button above a list of folder names. The list's clicks call
 * show, which rewrites the shared folder field and names list together, so the button always saves
 * whichever folder is shown at that moment.
 */
package com.downloader.privatebrowser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.downloader.privatebrowser.R;

import java.io.File;
import java.util.ArrayList;

import app.ads.config.FileUtils;
import app.ads.config.SettingsStore;

/**
 * Browses folders from the current download location: the first row goes up, the others open a
 * sub-folder. The button makes the shown folder the download location and answers RESULT_OK.
 */
public class PrivateSelectPathActivity extends Activity {

    private File folder;
    private final ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folder = new File(FileUtils.getStoredCacheDirectory(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button select = new Button(this);
        select.setText(R.string.select);
        select.setOnClickListener(v -> {
            SettingsStore.getInstance(this).setDownloadPath(folder.getAbsolutePath());
            SettingsStore.getInstance(this).save(this);
            setResult(RESULT_OK);
            finish();
        });
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Row 0 is always "..", so position 0 means the parent folder. At a filesystem root
            // getParentFile returns null and the click is ignored.
            File next = position == 0 ? folder.getParentFile() : new File(folder, names.get(position));
            if (next != null) {
                show(next);
            }
        });
        root.addView(select);
        root.addView(list);
        setContentView(root);
        // This must come after the adapter is created, because show notifies it.
        show(folder);
    }

    private void show(File dir) {
        // Updated first so the select button stores this directory.
        folder = dir;
        setTitle(dir.getAbsolutePath());
        names.clear();
        names.add("..");
        // listFiles returns null for an unreadable path, which leaves only ".." in the list.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        // The adapter wraps this same names list, so a notify is enough to redraw it.
        adapter.notifyDataSetChanged();
    }
}
