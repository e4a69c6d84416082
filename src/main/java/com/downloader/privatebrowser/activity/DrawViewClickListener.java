/*
 * Handles the download button of the draw view: it logs a click event, checks storage permission,
 * and then either starts a download of the records in the given mode or shows a please-select
 * toast.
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

class DrawViewClickListener implements View.OnClickListener {

    final PrivateWebViewActivity owner;
    final int mode;
    final ArrayList<Record> records;
    final DownloadCallback callback;

    DrawViewClickListener(PrivateWebViewActivity owner,int mode, ArrayList<Record> records,DownloadCallback callback) {
        this.owner = owner;
        this.mode = mode;
        this.records = records;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The event is logged on every click, before the permission check and whether or not
        // anything is selected.
        EventLogger.logEvent(owner, "main page", "draw view:click download");

        // When checkPermission returns true the branch below runs at once; otherwise the same
        // selection check and start are left to the callback's onGranted, so both paths reach the
        // same outcome.
        if (StoragePermissionHelper.checkPermission(owner, new StoragePermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (owner.hasSelection(mode,records)) {
                    owner.startDownload(mode, records, callback);
                } else {
                    ToastHelper.show(owner, owner.getString(R.string.please_select_one), Toast.LENGTH_LONG);
                }
            }
        })) {
            if (owner.hasSelection(mode,records)) {
                owner.startDownload(mode, records, callback);
            } else {
                ToastHelper.show(owner, owner.getString(R.string.please_select_one), Toast.LENGTH_LONG);
            }
        }
    }
}
