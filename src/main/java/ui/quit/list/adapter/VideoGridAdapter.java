/*
 * Each VideoItem is either a header carrying a date or a video carrying a file path and a selected
 * flag, and the two view types use separate layouts. Tapping a video flips the flag on the shared
 * item itself and then asks the activity to refresh, so the activity reads the current selection
 * straight from the same list.
 */
package ui.quit.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.VideoItem;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.privatebrowser.R;

import java.io.File;
import java.util.ArrayList;

import dev.in.quit.activity.QcCleanSelectionActivity;

/**
 * The clean selection's grid: a date header row spans the grid; a video cell shows its thumbnail
 * and toggles its selection when tapped.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VIDEO = 1;
    private final QcCleanSelectionActivity activity;
    private final ArrayList<VideoItem> items;

    public VideoGridAdapter(QcCleanSelectionActivity activity, ArrayList<VideoItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // isHeader alone picks the type: true gives 0 and the header layout, and false gives 1 and
        // the grid cell.
        return items.get(position).isHeader ? TYPE_HEADER : TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.qc_item_video_header : R.layout.qc_item_video_grid;
        // ViewHolder is abstract, so an empty anonymous subclass is enough; views are looked up by
        // id at bind time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoItem item = items.get(position);
        if (item.isHeader) {
            ((TextView) holder.itemView.findViewById(R.id.qc_header_date)).setText(item.date);
            // Headers return early, so they get no thumbnail, check mark or click listener.
            return;
        }
        Glide.with(activity).load(new File(item.path)).into((ImageView) holder.itemView.findViewById(R.id.qc_thumbnail));
        // The check mark mirrors the item's flag on each bind, so a recycled cell never shows the
        // previous item's state.
        holder.itemView.findViewById(R.id.qc_check).setSelected(item.selected);
        // A new listener is set on every bind and captures this item, so a recycled cell always
        // toggles the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.selected = !item.selected;
                // The cell is updated directly instead of through a notify call, and the activity
                // then recounts the selection.
                v.findViewById(R.id.qc_check).setSelected(item.selected);
                activity.updateSelectionUi();
            }
        });
    }
}
