/*
 * Fills grid cells from image_item and loads each MediaFile's path into its cover image with
 * Glide. Loading happens only in the payload-aware bind; bindItem does nothing and clicks go to
 * BaseClickableAdapter.
 */
package app.gallery.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.downloader.privatebrowser.R;

import java.util.List;

import app.folder.PhotoListFragment;
import media.library.MediaFile;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageItemAdapter extends BaseClickableAdapter<MediaFile> {

    private Context context;

    public ImageItemAdapter(PhotoListFragment fragment) {
        super();
        // Every Glide request is bound to the fragment context captured here.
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
        MediaFile mediaFile = (MediaFile) getItem(position);
        // A non-empty payload list marks a partial update, so the image is not loaded again; only
        // full binds load it.
        if (payloads != null && !payloads.isEmpty()) return;
        // Clips the cell to its outline so the image follows the item's shape.
        holder.getItemView().setClipToOutline(true);
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(mediaFile.path);
        // Without disk caching each full bind decodes the file at mediaFile.path again.
        imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        imageRequest.into(holder.getImageView(R.id.cover));
    }

    @Override
    public ViewHolderCache onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ViewHolderCache(itemView);
    }
}
