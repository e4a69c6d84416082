/*
 * Shows one image, passed in the launching intent under "uri", in a zoomable view, and lets the
 * user save a copy of it or share it. The save button first asks StoragePermissions for access;
 * when granted, saveImage copies the image on a worker thread and then posts message 1 to
 * saveHandler, which runs on the main thread to close the progress dialog, show an interval ad and
 * toast. The share button hands the same URI to AppUtils with an image/jpeg MIME type.
 */
package dev.in.status.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

import com.bumptech.glide.Glide;

import app.ads.base.IntervalAd;
import app.dialog.callback.CompletionListener;
import app.ads.config.DialogHelper;
import app.ads.config.ToastUtils;
import app.ads.config.FileUtils;
import app.ads.config.AppUtils;
import app.resources2.LayoutIds;
import app.resources2.StringResources;
import app.resources2.ViewIds;
import app.status.permission.StoragePermissions;

public class StatusImagePreActivity extends AppCompatActivity implements View.OnClickListener {

    private PhotoView photoView;

    /**
     * Set once in onCreate from the "uri" extra; the save and share actions both read it, and the
     * activity closes at once if it is missing.
     */
    private Uri imageUri;

    /**
     * Name the saved copy takes inside the cache directory; read from the "fileName" extra.
     */
    private String fileName;

    /**
     * The no-argument Handler binds to the looper of the thread that builds it, which is the main
     * thread here, so UI calls in handleMessage are made from the worker only through
     * sendEmptyMessage.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DialogHelper.cancelDialog(StatusImagePreActivity.this);
                IntervalAd.getInstance().showAd(StatusImagePreActivity.this, (CompletionListener) null);
                ToastUtils.showToast(StatusImagePreActivity.this, getString(StringResources.saved_to_gallery), Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.iv_save) {
            // Saving runs only after storage permission is granted; the grant result arrives
            // through onRequestPermissionsResult below.
            StoragePermissions.requestPermission(this, new StoragePermissions.PermissionCallback() {
                @Override
                public void onGranted() {
                    saveImage();
                }
            });
        } else if (v.getId() == ViewIds.iv_share_whatsapps) {
            AppUtils.shareFileToPackage(StatusImagePreActivity.this, "image/jpeg", imageUri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(LayoutIds.activity_image_preview);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoView = findViewById(ViewIds.iv_zoom);

        imageUri = getIntent().getParcelableExtra("uri");

        // Returning here skips the image load and both click listeners, so a missing URI leaves
        // nothing running.
        if (imageUri == null) {
            finish();
            return;
        }
        fileName = getIntent().getStringExtra("fileName");

        Glide.with(this).load(imageUri).into(photoView);
        findViewById(ViewIds.iv_save).setOnClickListener(this);
        findViewById(ViewIds.iv_share_whatsapps).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoView = null;
        // Drops Glide's in-memory bitmap cache so the full-size preview does not stay held after
        // the screen closes.
        Glide.get(this).clearMemory();
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        // True is returned for every item, so menu clicks are never passed on to other handlers.
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to StoragePermissions first so it can act on the request made in
        // onClick.
        StoragePermissions.onPermissionResult(requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Copies the image's content into a file in the app cache directory off the main thread, then
     * signals saveHandler with message 1 for the UI follow-up.
     */
    public void saveImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.copyUriToFile(StatusImagePreActivity.this, imageUri, new File(FileUtils.getCacheDirectory(StatusImagePreActivity.this), fileName));
                saveHandler.sendEmptyMessage(1);
            }
        }, "status image pre save").start();

    }
}
