/*
 * Shows one status record, passed as the serializable "record" extra, in a zoomable image view,
 * and lets the user save or share it. The image is loaded from the record's local file when that
 * file exists, otherwise from its source path. Saving runs SaveImageTask on a new thread when
 * storage permission is already held. Otherwise the ImagePermissionCallback handed to
 * PermissionHelper is left to act, and PermissionHelper also receives the permission results.
 * Handler message 1 dismisses progress, shows an ad and toasts the saved-to-gallery text.
 */
package android.supprot.design.statussaver.activity;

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

import unnamed.AdHelper;
import unnamed.ImageLoader;
import unnamed.MediaRecord;
import unnamed.PermissionHelper;
import unnamed.ProgressHelper;
import unnamed.ShareHelper;
import unnamed.StatusIds;
import unnamed.StatusLayouts;
import unnamed.StatusSaver;
import unnamed.StatusStrings;
import unnamed.ToastHelper;

public class StatusImagePreActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read from the intent in onCreate; the click listeners are only attached after the null
     * check, so it is non-null whenever they run.
     */
    MediaRecord status;
    private PhotoView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(StatusLayouts.activity_image_preview);
        Toolbar toolbar = (Toolbar) findViewById(StatusIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().x("");
        getSupportActionBar().b(true);
        photoView = (PhotoView) findViewById(StatusIds.iv_zoom);
        status = (MediaRecord) getIntent().getSerializableExtra("record");
        // Without a record there is nothing to show, so the activity closes. Returning here skips
        // the loading and listener setup that would dereference status.
        if (status == null) {
            finish();
            return;
        }
        File file = status.getLocalFile(this);
        if (file.exists()) {
            ImageLoader.with(this).load(file.getAbsolutePath()).into(photoView);
        } else {
            ImageLoader.with(this).load(status.getSourcePath()).into(photoView);
        }
        findViewById(StatusIds.iv_save).setOnClickListener(this);
        findViewById(StatusIds.iv_share_whatsapps).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, including unhandled ones, so any selection is reported as
        // consumed.
        return true;
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views and show toasts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ProgressHelper.dismiss(StatusImagePreActivity.this);
                AdHelper.getInstance().show(StatusImagePreActivity.this, null);
                ToastHelper.show(StatusImagePreActivity.this, getString(StatusStrings.saved_to_gallery), Toast.LENGTH_SHORT);
            }
        }
    };

    public void saveImage() {
        new Thread(new SaveImageTask(this), "status image pre save").start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == StatusIds.iv_save) {
            // When permission is already held the save starts at once; otherwise nothing more
            // happens here.
            if (PermissionHelper.checkStoragePermission(StatusImagePreActivity.this, new ImagePermissionCallback(this))) {
                saveImage();
            }
        } else if (v.getId() == StatusIds.iv_share_whatsapps) {
            // A null StatusSaver.host gives an empty share message rather than null.
            String shareMsg = null == StatusSaver.host ? "" : StatusSaver.host.getShareText();
            ShareHelper.shareToWhatsApp(this, status, shareMsg);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view reference and clears the image loader's memory cache so decoded images
        // for this preview can be released.
        photoView = null;
        ImageLoader.get(this).clearMemory();
        System.gc();
    }
}
