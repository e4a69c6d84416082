/*
 * Shows StatusFile entries as square grid cells with thumbnails loaded by Glide. A long press
 * switches the adapter into selection mode, where taps toggle each item's selected flag and notify
 * GuideActivity. Outside that mode, a tap opens a viewer activity chosen by MIME prefix and passes
 * it a uri extra and a fileName extra. The selectionMode field and the items' selected flags are
 * the state shared between binds.
 */
package app.status.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;
import ext.host.screens.guide.GuideActivity;

import app.ads.config.AppUtils;
import app.ads.config.UrlUtils;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StatusSaverSettings;
import app.resources2.ViewIds;
import app.status.storage.StatusFile;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    /**
     * Shared by every row: when true, taps toggle selection instead of opening a viewer. It is
     * public, so code outside the adapter can clear it and then call refresh.
     */
    public boolean selectionMode = false;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes made to the caller's list show up after refresh.
     */
    private List<StatusFile> items;

    public StatusAdapter(Context context, List<StatusFile> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /** Rebinds every item after the list or the selection mode changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(final StatusViewHolder holder, int position) {
        // Thumbnails load from the content URI when one is present, otherwise from the file path.
        final StatusFile statusFile = items.get(position);
        (statusFile.getUri() != null
                ? Glide.with(context).load(statusFile.getUri())
                : Glide.with(context).load(statusFile.getPath())).into(holder.thumbnail);

        // Holders are recycled, so the checkbox is cleared before this item's selection state is
        // applied.
        holder.checkBox.setChecked(false);

        // Only exact video/mp4 shows the play badge; other video types still open the video
        // viewer, but without the badge.
        if (statusFile.getMimeType().equals("video/mp4")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        // In selection mode the overlay covers the cell and takes its taps, darkening selected
        // items; each toggle rebinds every row and then notifies GuideActivity.
        if (selectionMode) {
            holder.checkBox.setChecked(statusFile.isSelected());
            holder.overlay.setVisibility(View.VISIBLE);
            holder.overlay.setBackgroundResource(statusFile.isSelected() ? ColorIds.status_saver_half_transparent_black : ColorIds.status_saver_transparent);
            holder.overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    statusFile.setSelected(!statusFile.isSelected());
                    notifyDataSetChanged();
                    GuideActivity.updateSelection(context);
                }
            });
        } else {
            holder.overlay.setVisibility(View.GONE);
            // A long press enters selection mode with this item already selected.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    statusFile.setSelected(true);
                    notifyDataSetChanged();
                    GuideActivity.enterSelectionMode(context);
                    return true;
                }
            });

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    statusFile.setSelected(!statusFile.isSelected());
                    notifyDataSetChanged();
                    GuideActivity.updateSelection(context);
                } else {
                    Class activity = null;
                    // Any type other than video/ or image/ leaves activity null, so the tap does
                    // nothing.
                    if (statusFile.getMimeType().startsWith("video/")) {
                        activity = GuideActivity.getVideoActivity(context);
                    } else if (statusFile.getMimeType().startsWith("image/")) {
                        activity = GuideActivity.getImageActivity();
                    }
                    if (activity != null) {
                        Intent i = new Intent(context, activity);
                        Uri fileUri = statusFile.getUri();
                        // Path-only entries get a URI from AppUtils, using the settings' package
                        // override when that singleton exists and this app's package name
                        // otherwise.
                        if (fileUri == null) {
                            final String pckg = (StatusSaverSettings.instance != null ? StatusSaverSettings.instance.getPackageOverride() : context.getPackageName());
                            fileUri = AppUtils.getFileUri(context, new File(statusFile.getPath()), pckg);
                        }
                        i.putExtra("uri", fileUri);
                        i.putExtra("fileName", statusFile.getName());
                        context.startActivity(i);
                    }
                }
            }
        });
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.status_saver_grid_item, parent, false);
        AppUtils.refreshScreenSize(context);
        // Cells are square, each half the screen width after three 4dp gaps: if dpToPx(4.0F) gave
        // 12 on a 1080-pixel screen, size would be (1080 - 36) / 2 = 522.
        int size = (AppUtils.getScreenWidth(context) - (UrlUtils.dpToPx(4.0F) * 3)) / 2;
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return new StatusViewHolder(view);
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView playIcon;
        View overlay;
        CheckBox checkBox;

        public StatusViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused on every bind.
            thumbnail = (ImageView) itemView.findViewById(ViewIds.iv_image);
            playIcon = (ImageView) itemView.findViewById(ViewIds.iv_play);
            overlay = itemView.findViewById(ViewIds.rl_save);
            checkBox = (CheckBox) itemView.findViewById(ViewIds.cb_save);
        }
    }

}
