/*
 * Lists the resolution or audio variants of a media item as single-choice rows. Entries whose
 * isClickable is true show a downloaded icon in place of a radio button. The constructor picks a
 * first selection from the stored default resolution and reports it to DrawerRenameView. A tap on
 * a selectable row moves the selection, redraws the list and reports the new choice. A tap on a
 * downloaded row opens the file if it exists, or else opens PrivateContentActivity; either way it
 * then dismisses the drawer dialog and posts EmptyModelG.
 */
package app.gallery.grid;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.self.activity.PrivateContentActivity;
import com.downloader.privatebrowser.self.view.DrawerRenameView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.download.dialogs.FileActions;
import app.model.EmptyModelG;
import app.model.TickEvent;
import app.data.model.AdInfo;
import app.ads.config.EventLogger;
import app.ads.config.SettingsStore;
import ui.dialog.base.DialogBuilder;

/**
 * 分辨率适配器
 */
public class ManualDrawerAdapter extends BaseAdapter {

    /**
     * Kept as the caller's list and public; the row count and every bind read it directly.
     */
    public ArrayList<AdInfo> videos;
    private DialogBuilder drawerCallback;
    private DrawerRenameView renameView;
    private Activity activity;
    /**
     * Index of the checked row, or -1 when no row is selectable.
     */
    private int selectedIndex = -1;

    public ManualDrawerAdapter(Activity activity, ArrayList<AdInfo> videos, DialogBuilder drawFragment, DrawerRenameView renameView) {
        this.activity = activity;
        this.videos = videos;
        this.drawerCallback = drawFragment;
        this.renameView = renameView;
        // Selection order: a stored default of 10000 picks row 0 if that row is selectable.
        // Otherwise a positive default picks the first selectable row whose priority equals it. If
        // neither matched, the first selectable row is taken. Example: with a default of 720 and
        // rows [480 selectable, 720 downloaded, 720 selectable], index 2 is chosen.
        if (SettingsStore.getInstance(activity).getDefaultResolution() == 10000 && videos.size() > 0 && !videos.get(0).isClickable()) {
            selectedIndex = 0;
        } else if (SettingsStore.getInstance(activity).getDefaultResolution() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                AdInfo mediaInfo = videos.get(i);
                if (!mediaInfo.isClickable() && mediaInfo.getPriority() == SettingsStore.getInstance(activity).getDefaultResolution()) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // Fallback when nothing matched the stored default.
        if (selectedIndex == -1) {
            for (int i = 0; i < videos.size(); i++) {
                if (!videos.get(i).isClickable()) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // With no selectable row, selectedIndex stays -1 and the rename view is not told anything.
        if (selectedIndex >= 0 && selectedIndex < videos.size()) {
            renameView.onItemSelected(videos.get(selectedIndex), videos);
        }

    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ResolutionViewHolder holder;
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_manual_drawer, null);
            holder = new ResolutionViewHolder();
            holder.downloadedIcon = view.findViewById(R.id.downloaded);
            holder.selectRadio = view.findViewById(R.id.rb_select);
            holder.resolutionText = view.findViewById(R.id.tv_resolution);
            holder.sizeText = view.findViewById(R.id.size);
            holder.downloadLayout = view.findViewById(R.id.downloadLayout);
            view.setTag(holder);
        } else {
            holder = (ResolutionViewHolder) view.getTag();
        }

        if (videos != null && i < videos.size()) {
            final AdInfo video = videos.get(i);
            // Priority doubles as the label: 0 shows as 240p, 10 shows the audio string, and any
            // other value gets a p suffix, so 1080 becomes "1080p".
            if (video.getPriority() == 0) {
                holder.resolutionText.setText("240p");
            } else if (video.getPriority() == 10) {
                holder.resolutionText.setText(activity.getString(R.string.audio));
            } else {
                holder.resolutionText.setText(video.getPriority() + "p");
            }

            if (video.isClickable()) {
                holder.downloadedIcon.setVisibility(View.VISIBLE);
                holder.selectRadio.setVisibility(View.INVISIBLE);
            } else {
                holder.downloadedIcon.setVisibility(View.INVISIBLE);
                holder.selectRadio.setVisibility(View.VISIBLE);
            }
            if (i == selectedIndex) {
                holder.selectRadio.setChecked(true);
                holder.resolutionText.setTextColor(activity.getResources().getColor(R.color.accent_color));
                holder.sizeText.setTextColor(activity.getResources().getColor(R.color.accent_color));
            } else {
                holder.selectRadio.setChecked(false);
                holder.resolutionText.setTextColor(activity.getResources().getColor(R.color.white));
                holder.sizeText.setTextColor(activity.getResources().getColor(R.color.drawer_text_color));
            }
            // getLoadTime is shown as a size: a negative value shows the loading text, zero hides
            // the size, and a positive value is formatted with Formatter.formatFileSize.
            if (video.getLoadTime() < 0) {
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.sizeText.setText(activity.getString(R.string.loading));
            } else if (video.getLoadTime() == 0) {
                holder.sizeText.setVisibility(View.GONE);
            } else {
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.sizeText.setText(Formatter.formatFileSize(activity, video.getLoadTime()));
            }
            // A new listener is set on each bind and captures i and video, so a recycled row acts
            // on the entry it shows now.
            holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (video.isClickable()) {
                        //已下载，播放
                        if (video.getFile(activity).exists()) {
                            FileActions.openFile(activity, video);

                        } else {
                            Intent intent = new Intent(activity, PrivateContentActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("position", 1);
                            activity.startActivity(intent);
                            EventBus.getDefault().post(new TickEvent(1));
                        }
                        EventLogger.recordWithSampling(activity, "main page", "draw view:click view");
                        drawerCallback.dismiss();
                        EventBus.getDefault().post(new EmptyModelG());
                    } else {
                        // The selection lives only in selectedIndex; notifyDataSetChanged rebinds
                        // every row, which unchecks the old radio and moves the accent colors to
                        // the new row.
                        selectedIndex = i;
                        notifyDataSetChanged();
                        renameView.onItemSelected(video, videos);
                    }
                }
            });

        }

        return view;
    }

    /**
     * Returns -1 when no row was selectable.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }


    private class ResolutionViewHolder {
        ImageView downloadedIcon;
        RadioButton selectRadio;
        TextView resolutionText;
        TextView sizeText;
        View downloadLayout;
    }

}
