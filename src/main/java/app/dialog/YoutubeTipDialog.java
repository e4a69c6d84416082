/*
 * Shows a tip that a page's media can't be downloaded, with one of three image and text variants
 * picked by tipType, and a button that opens the recommended sites screen. The static shown flag
 * is shared by all instances, so while one tip is on screen further show calls return at once.
 * Every close path, both dialog listeners and the exception handler set the flag back to false.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.self.activity.PrivateSiteActivity;

import app.ads.config.PrefsEditor;
import app.config.ConfigStore;
import app.ads.config.ErrorReporter;
import app.image.ImageLoader;
import app.image.ImageRequest;

public class YoutubeTipDialog {

    /**
     * Because the flag is static, it blocks a second tip from any instance, not just this one; it
     * is set only after show succeeds.
     */
    private static boolean shown;
    private int tipType;

    public YoutubeTipDialog(int tipType) {
        this.tipType = tipType;
    }

    public void show(final Context context) {
        if (shown) {
            return;
        }
        try {
            final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_youtube_tip, null);
            dialog.setView(view);
            ImageView image = (ImageView) view.findViewById(R.id.iv_logo);
            TextView cannotDownload = (TextView) view.findViewById(R.id.tv_cannot_download);
            // Values other than 0, 1 and 2 skip every branch and keep the layout's own image and
            // text.
            if (tipType == 0) {
                ImageRequest imageLoader = ImageLoader.getInstance(context).load(R.drawable.youtube_tip);
                imageLoader.centerCrop();
                imageLoader.into(image);
                String text = context.getString(R.string.cannot_download_tip);
                cannotDownload.setText(text);
            } else if (tipType == 1) {
                ImageRequest imageLoader = ImageLoader.getInstance(context).load(R.drawable.soundcloud_tip);
                imageLoader.centerCrop();
                imageLoader.into(image);
                String text = context.getString(R.string.cannot_download_tip);
                // Variant 1 reuses the same tip string and replaces the literal word in it with
                // the site name from ConfigStore. If that word is absent, the text is unchanged.
                text = text.replace("YouTube", ConfigStore.getSiteName(context));
                cannotDownload.setText(text);
            } else if (tipType == 2) {
                ImageRequest imageLoader = ImageLoader.getInstance(context).load(R.drawable.forbidden_tip);
                imageLoader.centerCrop();
                imageLoader.into(image);
                cannotDownload.setText(context.getString(R.string.video_cannot_download));
                // Only variant 2 hides the tv_other view.
                view.findViewById(R.id.tv_other).setVisibility(View.GONE);
            }
            ImageView close = (ImageView) view.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    shown = false;
                }
            });
            Button gotButton = (Button) view.findViewById(R.id.got_it);
            TextView notNow = (TextView) view.findViewById(R.id.tv_cancel);
            // The secondary text is made visible for every variant.
            notNow.setVisibility(View.VISIBLE);
            gotButton.setText(context.getString(R.string.recommended_sites));
            gotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefsEditor.recordWithSampling(context, "youtubetips", "click recommand");
                    // The dialog is cancelled before the activity starts; cancel also fires both
                    // listeners below.
                    dialog.cancel();
                    shown = false;
                    Intent intent = new Intent(context, PrivateSiteActivity.class);
                    context.startActivity(intent);
                }
            });
            notNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefsEditor.recordWithSampling(context, "youtubetips", "click got it new");
                    dialog.cancel();
                    shown = false;
                }
            });
            // These listeners reset the flag for closes that bypass the buttons, such as back
            // presses or outside taps.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    shown = false;
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    shown = false;
                }
            });
            dialog.show();
            // The flag is set only after show returns; if show throws, the catch leaves it false
            // so a later call can try again.
            shown = true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
            shown = false;
        }
    }
}
