/*
 * Full-screen zoomable preview of one image record taken from the intent's "record" extra; the
 * activity finishes at once if the extra is absent. onCreate loads the image from the local file
 * when it exists, otherwise from the record's URL, and may show an interstitial. When remote
 * config allows, it overlays a site-name watermark that follows the image's top-right corner
 * during zoom and pan. Share and set-wallpaper actions appear only when the subclass's
 * isShowAction returns true, and both back paths may show an ad before finishing.
 */
package androidx.core.app;

import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

import android.supprot.design.widgit.open_ad.InterstitialAdManager;

import app.ads.config.DownloadUtils;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.ads.config.UrlUtils;
import app.data.model.AdInfo;
import app.res.ids.LayoutRes;
import app.res.ids.ResourceIds;
import app.res.ids.StringIds;
import app.mediation.ads.AdItem;

public abstract class CommonImagePreActivity extends AppCompatActivity {
    private PhotoView imageView;
    private RelativeLayout watermarkView;
    private ImageView watermarkIcon;
    private TextView watermarkTitle;
    /**
     * Watermark size, captured after its first layout. Both values are zero until then, which
     * keeps the watermark hidden.
     */
    private int watermarkWith;
    private int watermarkHeight;

    /**
     * Ad requests for the interstitial shown when the preview opens.
     */
    public abstract ArrayList<AdItem> getExitReviewAdRequest();

    public abstract boolean isShowAction();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_image_pre);
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageView = (PhotoView) findViewById(ResourceIds.iv_zoom);
        watermarkView = (RelativeLayout) findViewById(ResourceIds.watermark_view);
        watermarkIcon = (ImageView) findViewById(ResourceIds.watermark_icon);
        watermarkTitle = (TextView) findViewById(ResourceIds.watermark_title);
        Intent intent = getIntent();
        // Without a record there is nothing to show, so the activity finishes and returns before
        // loading anything.
        final AdInfo record = (AdInfo) intent.getSerializableExtra("record");
        if (record == null){
            finish();
            return;
        }
        File file = record.getFile(this);
        if(file.exists()) {
            // GIFs are detected by a case-insensitive suffix on the path and loaded without disk
            // caching; other images use Glide's default caching.
            if (file.getAbsolutePath().toLowerCase().endsWith(".gif")){
                DrawableTypeRequest<String> gifRequestBuilder = Glide.with(this).load(file.getAbsolutePath());
                gifRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
                gifRequestBuilder.into(imageView);
            }
            else Glide.with(this).load(file.getAbsolutePath()).into(imageView);
        }else{
            // With no local copy, the remote URL is loaded instead.
            Glide.with(this).load(record.getUrl()).into(imageView);
        }

        if (SettingsStore.getInstance(this).isAdEnabled()){
            InterstitialAdManager.getInstance().show(this, getExitReviewAdRequest());
        }

        // INVISIBLE rather than GONE keeps the watermark's layout space, so its size can be
        // measured before it is shown.
        watermarkView.setVisibility(View.INVISIBLE);
        watermarkIcon.setVisibility(View.GONE);
        if(RemoteConfig.isWatermarkEnabled(this)) {
            // The site name is derived from the record's file name by UrlUtils.getSiteName. An
            // empty file name or an empty result leaves the watermark hidden.
            String fatherLink = record.getFileName();
            if(!TextUtils.isEmpty(fatherLink)) {
                final String watermarkText = UrlUtils.getSiteName(fatherLink);
                if(!TextUtils.isEmpty(watermarkText)) {
                    watermarkTitle.setText(watermarkText);
                    // Posting delays the size read until after layout, when the view's width and
                    // height are known.
                    watermarkView.post(new Runnable() {
                        @Override
                        public void run() {
                            watermarkWith = watermarkView.getWidth();
                            watermarkHeight = watermarkView.getHeight();
                        }
                    });
                    // On every zoom or pan, the watermark's left margin becomes the image rect's
                    // right edge minus its width, and its top margin becomes the rect's top. For
                    // example, a right edge of 1080 and a width of 200 place it at x 880 on the
                    // image's top edge.
                    imageView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                        @Override
                        public void onMatrixChanged(RectF rect) {
                            if (watermarkWith == 0 || watermarkHeight == 0) {
                                watermarkView.setVisibility(View.INVISIBLE);
                                return;
                            }
                            watermarkView.setVisibility(View.VISIBLE);
                            // The rebuilt params keep only the width, height and new margins, so
                            // any RelativeLayout rules from the layout file no longer apply.
                            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams) watermarkView.getLayoutParams());
                            marginLayoutParams.setMargins((int) (rect.right - watermarkWith), (int) rect.top, 0, 0);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
                            watermarkView.setLayoutParams(layoutParams);
                        }
                    });
                }
            }
        }

        View actionLayout = findViewById(ResourceIds.action_layout);
        if(isShowAction()) {
            actionLayout.setVisibility(View.VISIBLE);
            findViewById(ResourceIds.share_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadUtils.shareFile(CommonImagePreActivity.this, record, getPackageName(), getString(StringIds.share_with_friend));
                }
            });

            // Hides the wallpaper action when the file name contains ".gif", a case-sensitive
            // match. For other images the action hands the record to the subclass's setWallpaper.
            if(file.getName().contains(".gif")) {
                findViewById(ResourceIds.setting_layout).setVisibility(View.GONE);
            } else {
                findViewById(ResourceIds.setting_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWallpaper(record);
                    }
                });
            }
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each subclass decides how the wallpaper is applied.
     */
    public abstract void setWallpaper(AdInfo record);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view and clears Glide's memory cache so the full-size bitmap can be reclaimed;
        // System.gc only requests a collection.
        imageView = null;
        // This method must be called on the main thread.
        Glide.get(this).clearMemory();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With ads enabled, finish waits for the interstitial callback
        // and runs whatever its result.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (SettingsStore.getInstance(CommonImagePreActivity.this).isAdEnabled()){
                    InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.AdCallback() {
                        @Override
                        public void onResult(boolean isShow) {
                            finish();
                        }
                    });
                }else{
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button follows the same ad-then-finish path as back, and the call still
        // falls through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (SettingsStore.getInstance(CommonImagePreActivity.this).isAdEnabled()){
                    InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.AdCallback() {
                        @Override
                        public void onResult(boolean isShow) {
                            finish();
                        }
                    });
                }else{
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
