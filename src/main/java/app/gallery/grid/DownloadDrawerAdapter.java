/*
 * ListView adapter for a drawer list of AdInfo entries that shows either a downloaded icon or a
 * checkbox on each row. Clickable entries show the icon; tapping one opens the file if it exists,
 * otherwise opens PrivateContentActivity, and then logs the tap, calls the DialogBuilder listener
 * and posts an EmptyModelG event. Non-clickable entries show a checkbox bound to their visible
 * flag, and a tap toggles that flag and redraws the list. The constructor may change the list it
 * is given, and the same list is passed to each row's rename view.
 */
package app.gallery.grid;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.self.activity.PrivateContentActivity;
import com.downloader.privatebrowser.self.view.DrawerRenameView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.ads.config.EventLogger;
import app.data.model.AdInfo;
import app.dialog.DialogBuilder;
import app.download.dialogs.FileActions;
import app.model.EmptyModelG;
import app.model.TickEvent;

public class DownloadDrawerAdapter extends BaseAdapter {

    /**
     * Public and shared by reference with every DrawerRenameView.bind call, so changes made here
     * or there show up in the rows.
     */
    public ArrayList<AdInfo> items;
    private Activity activity;
    private DialogBuilder listener;
    private View emptyView;

    public DownloadDrawerAdapter(Activity activity, ArrayList<AdInfo> items, DialogBuilder listener, View emptyView) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.emptyView = emptyView;
        // Counts the non-clickable entries and remembers the last one. If there is exactly one, it
        // is marked visible so its checkbox starts checked. For example, with entries clickable,
        // non-clickable, clickable, index ends at 1 and lastHideIndex at 1, so entry 1 is set
        // visible; with two or more such entries nothing changes. The list must be non-null.
        int index = 0;
        int lastHideIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isClickable()) {
                index++;
                lastHideIndex = i;
            }
        }
        if (index == 1) {
            items.get(lastHideIndex).setVisible(true);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers must read entries from the items field by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItemViewHolder drawerItemViewHolder;
        // A fresh row is inflated when there is no recycled view or the recycled view carries no
        // holder in its tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_download_drawer, null);
            drawerItemViewHolder = new DrawerItemViewHolder();
            drawerItemViewHolder.rootView = convertView.findViewById(R.id.rl_item);
            drawerItemViewHolder.downloadedIcon = (ImageView) convertView.findViewById(R.id.downloaded);
            drawerItemViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.rb_select);
            drawerItemViewHolder.renameView = (DrawerRenameView) convertView.findViewById(R.id.drawer_rename);
            convertView.setTag(drawerItemViewHolder);
        } else {
            drawerItemViewHolder = (DrawerItemViewHolder) convertView.getTag();
        }
        AdInfo info = items.get(position);
        // A new listener is attached on every bind so that it captures this row's AdInfo; a
        // recycled row therefore never keeps an older entry's handler.
        drawerItemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.isClickable()) {
                    // If the file is present it is opened directly. Otherwise
                    // PrivateContentActivity is started with a position extra of 1, using
                    // REORDER_TO_FRONT so an existing instance is brought forward, and a
                    // TickEvent(1) is posted.
                    if (info.getFile(activity).exists()) {
                        FileActions.openFile(activity, info);
                    } else {
                        Intent intent = new Intent(activity, PrivateContentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("position", 1);
                        activity.startActivity(intent);
                        EventBus.getDefault().post(new TickEvent(1));
                    }
                    EventLogger.recordWithSampling(activity, "main page", "draw view:click view");
                    // Runs after either branch, so the listener and the EmptyModelG event are
                    // notified whether the file was opened or the activity was shown.
                    listener.onItemSelected();
                    EventBus.getDefault().post(new EmptyModelG());
                } else {
                    // Flips the checkbox state in the model and redraws every row so the checkbox
                    // reflects the new value.
                    info.setVisible(!info.isVisible());
                    notifyDataSetChanged();
                }
            }
        });
        drawerItemViewHolder.renameView.bind(info, items, false);
        if (info.isClickable()) {
            drawerItemViewHolder.downloadedIcon.setVisibility(View.VISIBLE);
            drawerItemViewHolder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            drawerItemViewHolder.downloadedIcon.setVisibility(View.INVISIBLE);
            drawerItemViewHolder.checkBox.setVisibility(View.VISIBLE);
            drawerItemViewHolder.checkBox.setChecked(info.isVisible());
            // Scans the whole list for entries that are not yet clickable and shows the empty view
            // when at least one exists. This only happens while binding a non-clickable row.
            int index = 0;
            for (AdInfo adInfo : items) {
                if (!adInfo.isClickable()) { // 没下载完成的
                    index++;
                }
            }
            if (index == 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the convert view's tag, so recycled rows skip the
     * findViewById calls.
     */
    private class DrawerItemViewHolder {

        View rootView;
        CheckBox checkBox;
        ImageView downloadedIcon;
        DrawerRenameView renameView;

    }
}
