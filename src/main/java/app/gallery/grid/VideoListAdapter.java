/*
 * RecyclerView adapter for a list of MediaFile videos. Each row shows a thumbnail, the file name,
 * the formatted size and a more button. The more button opens a bottom sheet with share, rename,
 * move-to-private and delete actions, each of which is logged and then closes the sheet. Only one
 * sheet is kept at a time, because the previous one is cancelled before a new one is built.
 * Thumbnails are decoded through VideoThumbnailDecoder when RemoteConfig.isAndroid11Brand is true
 * and loaded through Glide's default path otherwise.
 */
package app.gallery.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.app.PrivateApp;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.List;

import app.ads.config.EventLogger;
import app.ads.config.RemoteConfig;
import app.ads.config.VideoThumbnailDecoder;
import app.download.dialogs.FileActions;
import app.folder.VideoListFragment;
import app.util2.StorageHelper;
import media.library.MediaFile;

public class VideoListAdapter extends BaseClickableAdapter<MediaFile> {

    private Context context;
    /**
     * Holds the most recently created sheet; showMoreMenu replaces it and the click handler
     * dismisses it.
     */
    private BottomSheetDialog bottomSheetDialog;

    public VideoListAdapter(VideoListFragment fragment) {
        this.context = fragment.getContext();
    }

    private void showMoreMenu(MediaFile file) {
        // Cancels a sheet that is still showing so that repeated taps do not stack dialogs; any
        // failure is printed and ignored, and a new sheet is built regardless.
        try {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottomSheetDialog = new BottomSheetDialog(context);
        View view = View.inflate(context, R.layout.bottom_sheet_media, null);
        // One shared listener dispatches on view id, and the sheet is dismissed after any of the
        // actions.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.vt_share:
                        FileActions.shareFile(context, new File(file.path), "video/*");
                        EventLogger.recordWithSampling(context, "VideoListFragment", "share");
                        break;
                    case R.id.vt_rename:
                        FileActions.showRenameDialog(context, file);
                        EventLogger.recordWithSampling(context, "VideoListFragment", "rename");
                        break;
                    case R.id.vt_move_to_private:
                        // The cast requires the context to be an Activity; a fragment's context is
                        // its host activity while the fragment is attached.
                        FileActions.lockVideo((Activity) context, file);
                        EventLogger.recordWithSampling(context, "VideoListFragment", "private");
                        break;
                    case R.id.vt_delete:
                        FileActions.deleteDownload(context, file);
                        EventLogger.recordWithSampling(context, "VideoListFragment", "delete");
                        break;
                }
                bottomSheetDialog.dismiss();
            }
        };
        view.findViewById(R.id.vt_share).setOnClickListener(click);
        view.findViewById(R.id.vt_rename).setOnClickListener(click);
        // When StorageHelper.isLegacyStorage is true, the move-to-private option is hidden and
        // gets no listener.
        if (StorageHelper.isLegacyStorage()) {
            view.findViewById(R.id.vt_move_to_private).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vt_move_to_private).setOnClickListener(click);
        }
        view.findViewById(R.id.vt_delete).setOnClickListener(click);
        ((TextView) view.findViewById(R.id.sheet_title)).setText(file.getName2());
        bottomSheetDialog.setContentView(view);
        // The parent exists only after setContentView, and BottomSheetBehavior.from needs that
        // container because its layout params carry the behavior.
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with UNSPECIFIED yields the content's full height, and using it as the peek
        // height, together with the expanded state, opens the sheet at full size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        behavior.setPeekHeight(view.getMeasuredHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // The sheet container is pinned to the top and centered horizontally within the dialog's
        // coordinator layout.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(layoutParams);
        bottomSheetDialog.show();
    }

    @Override
    protected void bindItem(ViewHolderCache holder, int position) {

    }

    @Override
    public void onClick(View view) {
        // Delegates to the base class, which reports the tagged position to the item click
        // listener.
        super.onClick(view);

    }

    @Override
    protected void bindItemWithPayloads(ViewHolderCache holder, int position, List<Object> payloads) {
        final MediaFile file = getItem(position);
        // Binds with a non-empty payload list leave the row as it is; only full binds set the
        // thumbnail, text and listener.
        if (payloads != null && !payloads.isEmpty()) {

        } else {
            // Clipping to the outline keeps the thumbnail inside the icon layout's background
            // shape.
            holder.findCachedView(R.id.icon_layout).setClipToOutline(true);
            if (RemoteConfig.isAndroid11Brand(context)) {
                BitmapRequestBuilder<String, Bitmap> imageRequestBuilder = Glide.with(context).load(file.path).asBitmap();
                imageRequestBuilder.centerCrop();
                // The memory cache is skipped, so each bind decodes the thumbnail again through
                // the custom decoder, which uses the file's media id.
                imageRequestBuilder.skipMemoryCache(true);
                imageRequestBuilder.decoder(new VideoThumbnailDecoder(context, file.details.id));
                imageRequestBuilder.into(holder.getImageView(R.id.iv_thumb));
            } else {
                DrawableTypeRequest<String> imageRequest = Glide.with(context).load(file.path);
                imageRequest.placeholder(R.color.transparent);
                imageRequest.into(holder.getImageView(R.id.iv_thumb));
            }
            holder.getTextView(R.id.tv_file_name).setText(file.fileName);
            // The byte count is turned into a human-readable size string using the application
            // context.
            holder.getTextView(R.id.tv_size).setText(Formatter.formatFileSize(PrivateApp.getInstance(), file.size));
            // A new listener is attached on every bind so that the more menu opens for the file at
            // this row's current position.
            holder.getImageView(R.id.iv_action_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(file);
                    EventLogger.recordWithSampling(context, "VideoListFragment", "click more");
                }
            });
        }
    }

    @Override
    public ViewHolderCache onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only one view type exists, so every row uses the same layout whatever the value of i.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_list, viewGroup, false);
        ViewHolderCache holder = new ViewHolderCache(view);
        return holder;
    }

}
