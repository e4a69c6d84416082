/*
 * RecyclerView adapter over a mixed list in which MediaFolder items appear as folder rows and
 * every other item is treated as a MediaFile shown as an image thumbnail. getItemViewType returns
 * 1 for folders and 0 otherwise, and onCreateViewHolder inflates the matching layout for each
 * value. All binding goes through bindItemWithPayloads, and binds with a non-empty payload list
 * leave the row as it is.
 */
package app.gallery.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.downloader.privatebrowser.R;

import java.io.File;
import java.util.List;

import app.ads.config.AppUtils;
import app.folder.MediaBaseFragment;
import media.library.MediaFile;
import media.library.MediaFolder;

public class MediaListAdapter<T> extends BaseClickableAdapter<T> {

    private Context context;

    public MediaListAdapter(MediaBaseFragment fragment) {
        // The context is read once here and used for every Glide load, so the fragment must be
        // attached when the adapter is built.
        this.context = fragment.getContext();
    }

    /**
     * Left empty because the base class sends every bind to bindItemWithPayloads.
     */
    @Override
    protected void bindItem(ViewHolderCache holder, int position) {

    }

    @Override
    protected void bindItemWithPayloads(ViewHolderCache holder, int position, List<Object> payloads) {
        T item = getItem(position);
        if (item instanceof MediaFolder) {
            MediaFolder data = (MediaFolder) item;
            if (payloads != null && !payloads.isEmpty()) {

            } else {
                // The row shows the last path segment of the folder path as its name and the file
                // count in parentheses, so a folder with 12 files shows "(12)".
                File lastPhotoFile = new File(data.folderPath);
                holder.getTextView(R.id.name).setText(lastPhotoFile.getName());
                holder.getTextView(R.id.count).setText(String.format("(%d)", data.files.size()));
                // A selected folder's indicator has no rotation; an unselected one is turned a
                // quarter turn, with the direction mirrored for right-to-left layouts.
                int rotation = AppUtils.isRtlLayout() ? 90 : -90;
                holder.findCachedView(R.id.indicator).setRotation(data.selected ? 0 : rotation);
            }
        } else {
            // Any item that is not a MediaFolder is cast to MediaFile, so any other type in the
            // list throws ClassCastException here.
            MediaFile data = (MediaFile) item;
            if (payloads != null && !payloads.isEmpty()) {

            } else {
                holder.getItemView().setClipToOutline(true);
                data.getPath().toLowerCase().endsWith(".gif");
                DrawableTypeRequest<String> imageRequest = Glide.with(context).load(data.getPath());
                // Disk caching is turned off, so the image is decoded from its path on every load
                // that misses the memory cache.
                imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                imageRequest.into(holder.getImageView(R.id.cover));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        if (item instanceof MediaFolder) {
            // These view-type values must match the branches in onCreateViewHolder: 1 selects the
            // folder layout and anything else selects the image layout.
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public ViewHolderCache onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_folder_item, viewGroup, false);
            ViewHolderCache holder = new ViewHolderCache(view);
            return holder;
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false);
            ViewHolderCache holder = new ViewHolderCache(view);
            return holder;
        }
    }


}
