/*
 * Binds a mixed list of video folders and video files. It uses view type 1 with folder_item for
 * MediaFolder entries and type 0 with item_video_list for everything else, which
 * bindItemWithPayloads casts to MediaFile. Folder rows show the name, the file count and an expand
 * indicator; file rows load a Glide thumbnail and show the name and size. A file row's more button
 * opens a bottom sheet for rename, share, delete and, outside legacy storage, move to private,
 * each logged through EventLogger; one sheet at a time is kept in the dialog field.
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

import com.downloader.privatebrowser.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.List;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import app.download.dialogs.FileActions;
import app.folder.MediaBaseFragment;
import media.library.MediaFile;
import media.library.MediaFolder;
import app.util2.StorageHelper;
import app.ads.config.AppUtils;
import app.ads.config.EventLogger;
import app.ads.config.RemoteConfig;
import app.ads.config.VideoThumbnailDecoder;

public class VideoListAdapter2<T> extends BaseClickableAdapter<T> {
    private Context context;
    
    public VideoListAdapter2(MediaBaseFragment fragment) {
        context = fragment.getContext();
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);

    }
    
    @Override
    protected void bindItem(ViewHolderCache holder, int position) {
    
    }
    
    @Override
    protected void bindItemWithPayloads(ViewHolderCache holder, int position, List<Object> payloads) {
        final T i = getItem(position);
        if (i instanceof MediaFolder) {
            final MediaFolder folder = (MediaFolder) i;
            // The position tag is set before the payload check, so even a partial update refreshes
            // it.
            holder.getItemView().setTag(R.id.select, position);
            // Non-empty payloads mean a partial update, and everything after this stays as it was
            // last bound.
            if (payloads != null && !payloads.isEmpty()) {
                return;
            }
            holder.getTextView(R.id.name).setText(new File(folder.folderPath).getName());
            // Shows the count in parentheses; a folder with 12 files shows (12).
            holder.getTextView(R.id.count).setText(String.format("(%d)", folder.files.size()));
            
            // Rotation is 0 when the folder is selected, otherwise -90 in left-to-right layouts
            // and 90 in right-to-left ones; an unselected folder in an RTL layout gets 90.
            int f = AppUtils.isRtlLayout() ? 90 : -90;
            holder.findCachedView(R.id.indicator).setRotation(folder.selected ? 0 : f);
            
        } else {
            // Every item that is not a MediaFolder must be a MediaFile, or this cast throws
            // ClassCastException.
            final MediaFile item = (MediaFile) i;
            if (payloads != null && !payloads.isEmpty()) {
                return;
            }
    
            holder.findCachedView(R.id.icon_layout).setClipToOutline(true);
            
            // On devices RemoteConfig flags, the thumbnail is decoded as a bitmap by
            // VideoThumbnailDecoder, center-cropped and kept out of Glide's memory cache;
            // elsewhere Glide loads the path directly over a transparent placeholder.
            if (RemoteConfig.isAndroid11Brand(context)) {
                BitmapRequestBuilder<String, Bitmap> b = Glide.with(context).load(item.path).asBitmap();
                b.centerCrop();
                b.skipMemoryCache(true);
                b.decoder(new VideoThumbnailDecoder(context, item.getPath()));
                b.into(holder.getImageView(R.id.iv_thumb));
            } else {
                DrawableTypeRequest<String> r = Glide.with(context).load(item.path);
                r.placeholder(R.color.transparent);
                r.into(holder.getImageView(R.id.iv_thumb));
            }
            
            holder.getTextView(R.id.tv_file_name).setText(item.fileName);
            holder.getTextView(R.id.tv_size).setText(Formatter.formatFileSize(context, item.size));
            
            holder.getImageView(R.id.iv_action_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionSheet(item);
                    EventLogger.recordWithSampling(context, "VideoFolderFragment", "click more");
                }
            });
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        final T item = getItem(position);
        if (item instanceof MediaFolder) {
            return 1;
        }
        return 0;
    }
    
    @Override
    public ViewHolderCache onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewHolderCache(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false));
        }
        return new ViewHolderCache(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
    }
    
    private BottomSheetDialog dialog;
    
    /**
     * Closes any sheet left open by an earlier tap before building a new one; exceptions from that
     * are printed and ignored.
     */
    private void showActionSheet(final MediaFile item) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        dialog = new BottomSheetDialog(context);
        View v = View.inflate(context, R.layout.bottom_sheet_media, null);
        
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.vt_rename:
                        FileActions.showRenameDialog(context, item);
                        EventLogger.recordWithSampling(context, "VideoListFragment", "rename");
                        break;
                    
                    case R.id.vt_share:
                        FileActions.shareFile(context, new File(item.path), "video/*");
                        EventLogger.recordWithSampling(context, "VideoListFragment", "share");
                        break;
                    
                    case R.id.vt_delete:
                        FileActions.deleteDownload(context, item);
                        EventLogger.recordWithSampling(context, "VideoListFragment", "delete");
                        break;
                    
                    case R.id.vt_move_to_private:
                        // The cast requires the fragment's context to be an Activity.
                        FileActions.lockVideo((Activity) context, item);
                        EventLogger.recordWithSampling(context, "VideoListFragment", "private");
                        break;
                }
                // Runs after every wired row and closes the sheet held in the field.
                dialog.dismiss();
            }
        };
        v.findViewById(R.id.vt_share).setOnClickListener(onClickListener);
        v.findViewById(R.id.vt_rename).setOnClickListener(onClickListener);
        // The private-move row is offered only when storage is not legacy.
        if (StorageHelper.isLegacyStorage()) {
            v.findViewById(R.id.vt_move_to_private).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.vt_move_to_private).setOnClickListener(onClickListener);
        }
        v.findViewById(R.id.vt_delete).setOnClickListener(onClickListener);
        ((TextView) v.findViewById(R.id.sheet_title)).setText(item.getName2());
        dialog.setContentView(v);
        
        // The sheet view now sits in the dialog's container, whose behavior and params are set
        // next.
        View parent = (View) v.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Zero measure specs give the content's natural height, which becomes the peek height; the
        // sheet then opens expanded and pinned to the top centre.
        v.measure(0, 0);
        behavior.setPeekHeight(v.getMeasuredHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        parent.setLayoutParams(params);
        dialog.show();
    }
}
