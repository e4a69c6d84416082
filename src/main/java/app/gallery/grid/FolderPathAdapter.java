/*
 * Shows a list of path strings in a RecyclerView, one TextView per entry inflated from
 * folder_path_item, and reports taps to an optional listener by adapter position. The constructor
 * keeps the caller's list itself, so a caller that changes that list must notify the adapter.
 */
package app.gallery.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.downloader.privatebrowser.R;

import java.util.ArrayList;

public class FolderPathAdapter extends RecyclerView.Adapter<FolderPathAdapter.PathViewHolder> {

    private Context context;
    private ArrayList<String> paths;
    OnPathClickListener clickListener;

    public FolderPathAdapter(Context context, ArrayList<String> mStrings) {
        this.context = context;
        this.paths = mStrings;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(final PathViewHolder holder, int position) {
        holder.pathText.setText(paths.get(position));
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; getAdapterPosition gives the row's current position rather than the one captured
        // at bind time.
        holder.pathText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPathClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnPathClickListener(OnPathClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.folder_path_item, parent, false);
        PathViewHolder holder = new PathViewHolder(view);
        return holder;
    }

    public class PathViewHolder extends RecyclerView.ViewHolder {
        public TextView pathText;

        public PathViewHolder(View itemView) {
            super(itemView);
            pathText = itemView.findViewById(R.id.tv_path_item);
        }
    }

    /**
     * Receives the tapped row's position, which indexes the same list given to the constructor.
     */
    public interface OnPathClickListener {
        void onPathClick(int position);
    }
}
