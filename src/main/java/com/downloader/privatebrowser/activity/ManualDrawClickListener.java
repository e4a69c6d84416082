/*
 * Handles the download button in manual draw mode: it takes the record at the selection view's
 * current index, wraps it in a one-element list and, once storage permission is available, starts
 * a download in mode 1.
 */
package com.downloader.privatebrowser.activity;

import android.supprot.design.widgit.vo.Record;
import android.view.View;
import android.widget.Toast;

import com.downloader.privatebrowser.R;

import java.util.ArrayList;

import unnamed.DownloadCallback;
import app.ads.config.EventLogger;
import unnamed.StoragePermissionHelper;
import unnamed.ToastHelper;

class ManualDrawClickListener implements View.OnClickListener {

    final PrivateWebViewActivity owner;
    final ArrayList<Record> records;
    final DownloadCallback callback;

    ManualDrawClickListener(PrivateWebViewActivity owner,ArrayList<Record> records,DownloadCallback callback) {
        this.owner = owner;
        this.records = records;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the owner has no selection view.
        if (owner.selectionView == null) return;
        int index = owner.selectionView.getSelectedIndex();
        // A negative index or one past the end of the list shows a short please-select toast
        // instead; with three records, for example, index 3 fails the bound.
        if (index >= 0 && index < records.size()) {
            Record record = records.get(index);
            ArrayList<Record> recordArrayList = new ArrayList<>();
            recordArrayList.add(record);
            if (StoragePermissionHelper.checkPermission(owner, new StoragePermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    owner.startDownload(1, recordArrayList, callback);
                }
            })) {
                owner.startDownload(1, recordArrayList, callback);
            }

            // This is logged after the permission check, so it is recorded even when the download
            // waits for onGranted.
            EventLogger.logEvent(owner,"main page","manual draw:click download");

        } else {
            ToastHelper.show(owner, owner.getString(R.string.please_select_one), Toast.LENGTH_SHORT);
        }
    }
}
