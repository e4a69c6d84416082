/*
 * ListView adapter that shows one text row per entry in a list of folder names, reusing recycled
 * rows through a holder kept in the view tag.
 */
package app.gallery.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.downloader.privatebrowser.R;

import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> folderNames;

    public FolderListAdapter(Context context, ArrayList<String> folderNames) {
        this.context = context;
        this.folderNames = folderNames;
    }

    @Override
    public int getCount() {
        // The size is read from the list on each call, so changes to the list appear after the
        // adapter is notified.
        return folderNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the folder name; callers that need the name must
        // read it from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder folderViewHolder;
        // Inflates a new row when there is no recycled view or the recycled view has no holder
        // tag; otherwise it reuses the cached TextView.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_folder, null);
            folderViewHolder = new FolderViewHolder();
            folderViewHolder.folderNameView = (TextView) convertView.findViewById(R.id.tv_folder_name);
            convertView.setTag(folderViewHolder);
        } else {
            folderViewHolder = (FolderViewHolder) convertView.getTag();
        }
        folderViewHolder.folderNameView.setText(folderNames.get(position));
        return convertView;
    }

    private class FolderViewHolder {
        private TextView folderNameView;
    }

}
