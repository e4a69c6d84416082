/*
 * Base RecyclerView adapter that holds a typed item list and turns row taps into position-based
 * callbacks. On each bind it tags the row's itemView with its position and registers itself as
 * that view's click and long-click handler. onClick and onLongClick read the tag back and forward
 * it to optional listeners. Subclasses do the actual binding and must create ViewHolderCache
 * holders, because both bind entry points cast to that type.
 */
package app.gallery.grid;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseClickableAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private List<T> items;

    @Override
    public void onClick(View v) {
        // The tag is the position written in bindViewHolder or bindViewHolderWithPayloads; a view
        // whose tag is null or not an Integer is ignored.
        Object tag = v.getTag();
        if (tag != null && tag instanceof Integer) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (Integer) tag);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        if (tag != null && tag instanceof Integer) {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, (Integer) tag);
                // Returns true only when a long-click listener received the event; otherwise it
                // returns false, so the framework treats the press as unhandled.
                return true;
            }
        }
        return false;
    }

    protected abstract void bindItem(ViewHolderCache holder, int position);

    protected abstract void bindItemWithPayloads(ViewHolderCache holder, int position, List<Object> payloads);

    protected int safeItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        // A null list, a negative index or an index past the end returns null instead of throwing.
        return position < 0 || position >= safeItemCount() ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolderCache) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // RecyclerView calls this three-argument form for every bind, passing an empty payload
        // list for a full bind. Because this form is overridden, the framework never falls back to
        // the two-argument form, so bindItemWithPayloads has to handle full binds as well.
        bindViewHolderWithPayloads((ViewHolderCache) holder, position, payloads);
    }

    public void bindViewHolder(ViewHolderCache holder, int position) {
        // The tag is rewritten on every bind because holders are recycled across positions, and
        // the click handlers report whatever position the tag holds.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        bindItem(holder, position);
    }

    public void bindViewHolderWithPayloads(ViewHolderCache holder, int position, List<Object> payloads) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        bindItemWithPayloads(holder, position, payloads);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Only swaps the reference and sends no notification, so the caller must refresh the
        // adapter itself.
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
