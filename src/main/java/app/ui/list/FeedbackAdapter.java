/*
 * RecyclerView adapter over a caller-supplied list of ResultCode items, showing each code with a
 * checkbox tied to its success flag. Tapping a row flips the flag on the list item itself and
 * rebinds that row, so the list holds the selection state.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.model.ResultCode;
import app.resources.ResourceIds;
import app.resources.ViewIds;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ItemHolder> {

    private Context context;
    private ArrayList<ResultCode> items;

    public FeedbackAdapter(Context context, ArrayList<ResultCode> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ResultCode item = items.get(position);
        holder.titleView.setText(item.getCode());
        // The checkbox is set from the item on every bind, so reused holders never keep a stale
        // state.
        holder.checkBox.setChecked(item.isSuccess());
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(ResourceIds.item_feedback, null);
        ItemHolder itemHolder = new ItemHolder(itemView);
        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not at creation, because a holder is reused
                // for different rows.
                int index = itemHolder.getAdapterPosition();
                ResultCode item = items.get(index);
                item.setSuccess(!item.isSuccess());
                // Redraws only the tapped row so its checkbox shows the new flag.
                notifyItemChanged(index);
            }
        });
        return itemHolder;
    }

    /**
     * Caches the row's views so onBindViewHolder avoids repeated lookups.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        View itemLayout;
        CheckBox checkBox;
        TextView titleView;

        public ItemHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(ViewIds.item_layout);
            checkBox = itemView.findViewById(ViewIds.check);
            titleView = itemView.findViewById(ViewIds.title);
        }
    }
}
