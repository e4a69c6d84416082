/*
 * Abstract full-screen zoomable preview of an image record passed in the intent. The local file is
 * loaded when present, otherwise the record's URL. Subclasses decide whether the share and
 * settings bar appears, handle the settings action, and supply related items for ExitActionManager
 * when exit actions are enabled. With the watermark feature on and a usable title, the title
 * overlay is laid out after posting and then follows photo matrix changes. Back and the toolbar
 * home button go through runOnExit when exit actions are enabled, or finish directly.
 */
package android.supprot.design.widgit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

import unnamed.ExitActionManager;
import unnamed.PreloadItem;
import unnamed.CommonId;
import unnamed.CommonLayout;
import unnamed.FeatureSwitches;
import unnamed.CommonUtils;
import unnamed.ScreenTracker;
import unnamed.MediaRecord;
import unnamed.ImageRequest;
import unnamed.ImageLoader;
import unnamed.CacheMode;
import app.util.text.StringDecoder;

public abstract class CommonImagePreActivity extends AppCompatActivity {
    private TextView watermarkTitle;
    private ImageView watermarkIcon;
    RelativeLayout watermarkView;
    int lastScrollX;
    int lastScrollY;
    private PhotoView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonLayout.activity_image_pre);

        Toolbar toolbar = (Toolbar) findViewById(CommonId.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().x("");
        getSupportActionBar().b(true);

        photoView = (PhotoView) findViewById(CommonId.iv_zoom);
        watermarkView = (RelativeLayout) findViewById(CommonId.watermark_view);
        watermarkIcon = (ImageView) findViewById(CommonId.watermark_icon);
        watermarkTitle = (TextView) findViewById(CommonId.watermark_title);
        // Without a record the screen closes before any image load or listener setup.
        MediaRecord statusRecord = (MediaRecord) getIntent().getSerializableExtra(StringDecoder.decode(""));
        if (statusRecord == null) {
            finish();
            return;
        }
        File statusFile = statusRecord.getLocalFile(this);
        if (statusFile.exists()) {
            // A file whose lower-cased path ends with the given suffix loads with CacheMode.NONE.
            // All other files use the loader's default caching.
            if (statusFile.getAbsolutePath().toLowerCase().endsWith(StringDecoder.decode(""))) {
                ImageRequest preController = ImageLoader.with(this).load(statusFile.getAbsolutePath());
                preController.cacheMode(CacheMode.NONE);
                preController.into(photoView);
            } else {
                ImageLoader.with(this).load(statusFile.getAbsolutePath()).into(photoView);
            }
        } else {
            ImageLoader.with(this).load(statusRecord.getUrl()).into(photoView);
        }
        ScreenTracker.track(this, StringDecoder.decode(""));
        if (FeatureSwitches.isExitActionEnabled(this)) {
            // Related items are passed once here. runOnExit is used later, on back or home.
            ExitActionManager.getInstance().prepare(this, getRelatedItems());
        }
        // The watermark starts invisible but keeps its layout space, while the icon is removed
        // from layout entirely.
        watermarkView.setVisibility(View.INVISIBLE);
        watermarkIcon.setVisibility(View.GONE);

        if (FeatureSwitches.isWatermarkEnabled(this)) {
            String title = statusRecord.getTitle();

            if (!TextUtils.isEmpty(title)) {
                title = CommonUtils.extractTitle(title);

                // Checked again after extraction. Only a non-empty result sets up the watermark,
                // so otherwise it stays invisible.
                if (!TextUtils.isEmpty(title)) {
                    watermarkTitle.setText(title);
                    // Posted so the layout task runs after the view has been attached and
                    // measured.
                    watermarkView.post(new WatermarkLayoutTask(this));
                    photoView.setOnMatrixChangeListener(new WatermarkMatrixListener(this));
                }
            }
        }
        View actionLayout = findViewById(CommonId.action_layout);
        if (hasActionLayout()) {
            actionLayout.setVisibility(View.VISIBLE);
            findViewById(CommonId.share_layout).setOnClickListener(new ShareClickListener(this, statusRecord));
            findViewById(CommonId.setting_layout).setOnClickListener(new SettingClickListener(this, statusRecord));
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        photoView = null;
        // Drops the loader's memory cache and requests a garbage collection as the preview closes.
        ImageLoader.get(this).clearMemory();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (FeatureSwitches.isExitActionEnabled(this)) {
                    ExitActionManager.getInstance().runOnExit(this, new BackKeyExitCallback(this));
                } else {
                    finish();
                }
                // Back is consumed in both branches, even when the exit action decides later
                // whether to close.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (FeatureSwitches.isExitActionEnabled(this)) {
                ExitActionManager.getInstance().runOnExit(this, new HomeExitCallback(this));
            } else {
                finish();
            }
        }
        // Unlike back, the return value here comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    public abstract void onSettingsClicked(MediaRecord statusRecord);

    public abstract boolean hasActionLayout();

    public abstract ArrayList<PreloadItem> getRelatedItems();
}
