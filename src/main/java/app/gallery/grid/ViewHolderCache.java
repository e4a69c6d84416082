/*
 * A RecyclerView holder that looks up child views by id once and keeps them in a SparseArray, so
 * later lookups for the same id skip findViewById.
 */
package app.gallery.grid;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 为保存View的类添加一个SparseArray，以缓存子View，迅速定位
 */
public class ViewHolderCache extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache;

    public ViewHolderCache(View itemView) {
        super(itemView);
        if (viewCache == null)
            viewCache = new SparseArray<View>();
    }

    public TextView getTextView(int resourceID) {
        return (TextView) findCachedView(resourceID);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findCachedView(int resourceID) {
        // An id of zero or below returns null without any lookup; an id that is not found is not
        // cached, so it is searched again next time.
        if (resourceID <= 0)
            return null;
        View v = viewCache.get(resourceID);
        if (v == null) {
            v = itemView.findViewById(resourceID);
            if (v != null)
                viewCache.put(resourceID, v);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller.
        return (T) v;
    }

    public ImageView getImageView(int resourceID) {
        return (ImageView) findCachedView(resourceID);
    }

    public View getItemView() {
        return itemView;
    }
}
