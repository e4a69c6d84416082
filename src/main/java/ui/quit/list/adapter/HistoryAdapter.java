/*
 * Turns each NamedPath into one qc_item_history row, showing its name as the title and its path as
 * the address. The list is kept by reference, not copied, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package ui.quit.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.downloader.privatebrowser.R;

import java.util.List;

import app.media.util.NamedPath;

/**
 * The quit card's history list: a title and an address a row.
 */
public class HistoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<NamedPath> items;

    public HistoryAdapter(Context context, List<NamedPath> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids don't stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its two texts are rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qc_item_history, parent, false);
        }
        // The position must lie within the list; getView does no bounds check.
        NamedPath item = items.get(position);
        ((TextView) convertView.findViewById(R.id.qc_history_title)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.qc_history_url)).setText(item.getPath());
        return convertView;
    }
}
