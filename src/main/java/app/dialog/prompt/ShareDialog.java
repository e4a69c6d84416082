/*
 * Shows a promotional bottom sheet for the package named by SHARE_TAG. It appears at most once per
 * process and only when a remote flag is on, the stored share state is 0, the package cannot be
 * launched and the screen is tall enough. The image comes from a remote endpoint through Glide,
 * with a bundled drawable when the endpoint is empty or fails to load. The download button logs,
 * opens a link whose app parameter is the given quote, and cancels the sheet. The close button
 * logs and cancels.
 */
package app.dialog.prompt;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.downloader.privatebrowser.R;
import app.ads.config.AppUtils;
import app.ads.config.EventLogger;
import app.ads.config.LinkOpener;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.util.text.StringDecoder;

public class ShareDialog {

    public static boolean showShareDialog(final Context context, final String quote) {
        // sShown is static and never cleared, so after one successful show every later call in the
        // same process returns false.
        if (sShown) {
            return false;
        }
        if (!RemoteConfig.isFlagP(context)) {
            return false;
        }
        if (SettingsStore.getInstance(context)
                .getShareDialogState() != 0) {
            return false;
        }
        // If the package can already be launched, the promotion is skipped.
        if (AppUtils.canLaunchPackage(context, SHARE_TAG)) {
            return false;
        }
        // Only on screens at least 1.46 times as tall as wide
        DisplayMetrics shareDialogWidth = context.getResources().getDisplayMetrics();
        // Integer ratio times 100: 1080x2340 gives 216 and passes, while 1200x1600 gives 133 and
        // is refused. Any landscape size falls below 100 and is refused.
        int shareDialogHeight = shareDialogWidth.heightPixels * 100 / shareDialogWidth.widthPixels;
        if (shareDialogHeight < 146) {
            return false;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.common_dialog_inshare, null);
        String imageUrl = RemoteConfig.getEndpoint(context);
        ImageView imageView = contentView.findViewById(R.id.file_transfer_image);
        DrawableTypeRequest<?> imageRequest;
        // An empty endpoint loads the bundled drawable, center-cropped. Otherwise the remote image
        // is disk-cached from its source, with the bundled drawable as both placeholder and error
        // image.
        if (TextUtils.isEmpty(imageUrl)) {
            imageRequest = Glide.with(context).load(R.drawable.common_inshare);
            imageRequest.centerCrop();
        } else {
            imageRequest = Glide.with(context).load(imageUrl);
            imageRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            imageRequest.placeholder(R.drawable.common_inshare);
            imageRequest.error(R.drawable.common_inshare);
        }
        imageRequest.into(imageView);
        contentView.findViewById(R.id.file_transfer_download)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        EventLogger.recordWithSampling(context, StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        // The anonymous subclass supplies the captured quote as the app parameter
                        // for this one link.
                        new LinkOpener() {
                            @Override
                            public String getAppParam(Context c) {
                                return quote;
                            }
                        }.openLink(context, StringDecoder.decode(""));
                        dialog.cancel();
                    }
                });
        contentView.findViewById(R.id.file_transfer_close)
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        EventLogger.recordWithSampling(context, StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        dialog.cancel();
                    }
                });
        dialog.setContentView(contentView);
        View parent = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
        // Unlike the other sheets, show() is not wrapped in a try block, so an exception reaches
        // the caller and sShown stays false.
        dialog.show();
        EventLogger.recordWithSampling(context, StringDecoder.decode(""), StringDecoder.decode(""));
        // The flag is set only after the sheet is shown and logged.
        sShown = true;
        return true;
    }

    private static boolean sShown;
    /**
     * Decoded once when the class is initialized and shared by the launch check above.
     */
    public static final String SHARE_TAG = StringDecoder.decode("");
}
