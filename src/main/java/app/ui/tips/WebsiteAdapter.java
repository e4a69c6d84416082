/*
 * Backs the shortcut grid with one cell per VersionInfo, each inflated from the website item
 * layout with an icon and a name. A view holder is cached in each cell's tag so that recycled
 * views skip the lookups.
 */
package app.ui.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.data.model.VersionInfo;

public class WebsiteAdapter extends BaseAdapter {

    private Context context;
    private List<VersionInfo> items;

    public WebsiteAdapter(Context context, List<VersionInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself rather than the item. The click listener reads from its own list
     * instead.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view is reused only if it carries a holder tag. Otherwise a fresh cell is
        // inflated and its holder is stored on it.
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(ResourceIds.common_item_website, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(ViewIds.common_iv_icon);
            holder.name = (TextView) view.findViewById(ViewIds.common_tv_name);
            view.setTag(holder);
        }
        VersionInfo item = items.get(i);
        // The file size field serves as the icon's drawable resource id.
        holder.icon.setImageResource(item.getFileSize());
        holder.name.setText(item.getName());

        return view;

    }

    private class ViewHolder {
        private ImageView icon;
        private TextView name;
    }

}
