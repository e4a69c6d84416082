/*
 * Shows a list of private files as rows, each with a name, size, thumbnail and duration, and
 * passes row actions either to the host fragment or to the static MainController.callback. getView
 * binds each AdInfo from the shared list, and its click handlers choose between opening the file
 * and toggling selection, based on the host's selectMode. The per-row "more" button opens a bottom
 * sheet whose unlock, open-website and delete actions go through confirmation dialogs before
 * reaching the host or the callback. Opening an item whose local file is gone drops it from the
 * list and the record store, then hands it back through the callback.
 */
package app.privatefile.list;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import app.res.ids.ColorRes;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutRes;
import app.res.ids.MainController;
import app.res.ids.ResourceIds;
import app.res.ids.StringIds;
import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.ads.config.AppUtils;
import app.ads.config.SizeLoadTask;
import app.ads.config.ToastUtils;
import app.dialog2.DialogHelper;
import app.briverex.PrivateVideoListFragment;

public class PrivateFileAdapter3 extends BaseAdapter {
    private Activity activity;
    /**
     * Held by reference, not copied, so removals in handleMissingFile also change the list the
     * host passed in.
     */
    private ArrayList<AdInfo> files;
    /**
     * Only the most recently opened bottom sheet; each showMenu call replaces it, and
     * dismissDialog closes only that one.
     */
    private BottomSheetDialog dialog;
    private PrivateVideoListFragment host;

    public PrivateFileAdapter3(PrivateVideoListFragment host, ArrayList<AdInfo> list) {
        this.host = host;
        this.activity = host.getActivity();
        this.files = list;
    }

    /**
     * Cached as the row view's tag so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        RelativeLayout itemLayout;
        RelativeLayout iconLayout;
        ImageView thumb;
        ImageView flag;
        TextView duration;
        TextView fileName;
        CheckBox checkbox;
        ImageView moreButton;
        TextView size;
        ImageView label;
    }

    /**
     * Deletion happens only after the user confirms, and only through MainController.callback;
     * this adapter does not remove the item from files here, and nothing happens if the callback
     * is null.
     */
    private void confirmDelete(final AdInfo item) {
        DialogHelper.showConfirmDialog(activity, "", activity.getString(StringIds.delete_tip),
                activity.getString(StringIds.delete),
                new DialogHelper.ClickCallback() {
                    @Override
                    public void onClick() {
                        MainController.Callback callback = MainController.callback;
                        if (callback != null) {
                            callback.deleteItem(item);
                        }
                    }
                });
    }

    /**
     * Builds a new bottom sheet for the tapped item on each call; rows whose action cannot apply
     * are hidden rather than disabled.
     */
    private void showMenu(View anchor, final AdInfo item) {
        dialog = new BottomSheetDialog(anchor.getContext());
        View dialogView = View.inflate(anchor.getContext(), LayoutRes.bottom_sheet_private, null);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ResourceIds.tv_unlock) {
                    // unlock
                    String title = activity.getString(StringIds.unlock_image_title);
                    String message = activity.getString(StringIds.unlock_desc);
                    DialogHelper
                            .showConfirmDialog(activity, title, message,
                                    activity.getString(StringIds.unlock),
                                    new DialogHelper.ClickCallback() {
                                        @Override
                                        public void onClick() {
                                            // unlock
                                            host.unlockVideo(item, true);
                                        }
                                    });
                } else if (v.getId() == ResourceIds.tv_to_website) {
                    // to_website
                    MainController.Callback callback = MainController.callback;
                    if (callback != null) {
                        callback.openUrl(item.getFileName());
                    }
                } else if (v.getId() == ResourceIds.tv_delete) {
                    // delete
                    confirmDelete(item);
                }
                // Runs after any of the three buttons, so for unlock the sheet closes while the
                // confirmation dialog it opened stays up.
                dialog.dismiss();
            }
        };
        // Unlock is offered only when the item's local file is present on disk.
        boolean isExist = new File(item.getFilePath(activity)).exists();
        if (isExist) {
            dialogView.findViewById(ResourceIds.tv_unlock).setOnClickListener(clickListener);
        } else {
            dialogView.findViewById(ResourceIds.tv_unlock).setVisibility(View.GONE);
        }
        // The website row passes getFileName() as the URL, so it is shown only when that value is
        // non-empty.
        if (!TextUtils.isEmpty(item.getFileName())) {
            dialogView.findViewById(ResourceIds.tv_to_website).setOnClickListener(clickListener);
        } else {
            dialogView.findViewById(ResourceIds.tv_to_website).setVisibility(View.GONE);
        }
        dialogView.findViewById(ResourceIds.tv_delete).setOnClickListener(clickListener);
        TextView titleText = dialogView.findViewById(ResourceIds.sheet_title);
        titleText.setText(item.getName());
        dialog.setContentView(dialogView);

        // The parent exists only after setContentView has placed dialogView in the sheet
        // container, so this must follow that call.
        View parent = (View) dialogView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);

        // 手动测量尺寸
        dialogView.measure(0, 0);
        int measuredHeight = dialogView.getMeasuredHeight();

        behavior.setPeekHeight(measuredHeight);
        behavior.setState(3);

        // 修改布局参数
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = 49;
        parent.setLayoutParams(params);
        dialog.show();
    }

    private void openFile(AdInfo item) {
        // Opening requires the local file; if it is missing, the item is treated as stale and
        // handled by handleMissingFile.
        if (item.getFile(activity).exists()) {
            // The host flag is set before the callback is invoked, so the host sees it whenever
            // the open flow reaches it.
            host.addingVideo = true;
            // The shown flag is written and persisted only the first time, and the list redraws so
            // the row reflects it.
            if (!item.isShown()) {
                item.setShown(true);
                RecordDao.getInstance().update(activity, item);
                notifyDataSetChanged();
            }
            MainController.Callback callback = MainController.callback;
            if (callback != null) {
                callback.moveItems(item, files);
            }
        } else {
            handleMissingFile(item);
        }
    }

    /**
     * Order matters: the item leaves the in-memory list and the view first, then its database
     * record keyed by getStartTime() is deleted, and only after that is it rewritten and passed
     * on.
     */
    private void handleMissingFile(AdInfo item) {
        ToastUtils.showToast(activity, activity.getString(StringIds.file_not_exist),
                Toast.LENGTH_LONG);
        files.remove(item);
        notifyDataSetChanged();
        RecordDao.getInstance().deleteById(activity, item.getStartTime());
        // After the type becomes 1, any link is appended to the name and then cleared; for
        // example, name "a" with link "b" becomes name "ab" with a null link before playItem
        // receives it.
        item.setType(1);
        if (!TextUtils.isEmpty(item.getLink())) {
            item.setName(item.getName() + item.getLink());
            item.setLink(null);
        }
        MainController.Callback callback = MainController.callback;
        if (callback != null) {
            callback.playItem(item);
        }
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view without a holder tag is treated like a fresh one and reinflated.
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = LayoutInflater.from(activity)
                    .inflate(LayoutRes.item_private_file, null);
            holder = new ViewHolder();
            holder.itemLayout = convertView.findViewById(ResourceIds.item_layout);
            holder.iconLayout = convertView.findViewById(ResourceIds.icon_layout);
            holder.thumb = convertView.findViewById(ResourceIds.thumb);
            holder.flag = convertView.findViewById(ResourceIds.flag);
            holder.duration = convertView.findViewById(ResourceIds.duration);
            holder.fileName = convertView.findViewById(ResourceIds.file_name);
            holder.checkbox = convertView.findViewById(ResourceIds.checkbox);
            holder.moreButton = convertView.findViewById(ResourceIds.action_more);
            holder.size = convertView.findViewById(ResourceIds.size);
            holder.label = convertView.findViewById(ResourceIds.label);
            TextView haveView = convertView.findViewById(ResourceIds.have_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PrivateFileAdapter3.ViewHolder finalHolder = holder;
        final AdInfo adItem = files.get(position);
        holder.iconLayout.setClipToOutline(true);
        holder.fileName.setText(adItem.getDecodedName());

        // The file length is cached into loadTime only when it is not yet positive; a zero-length
        // or missing file keeps 0, is checked again on every bind and leaves the size hidden.
        if (adItem.getLoadTime() <= 0 && adItem.getFile(activity).exists()) {
            adItem.setLoadTime(adItem.getFile(activity).length());
        }
        if (adItem.getLoadTime() <= 0) {
            holder.size.setVisibility(View.GONE);
        } else {
            holder.size.setVisibility(View.VISIBLE);
            holder.size.setText(Formatter.formatFileSize(activity, adItem.getLoadTime()));
        }
        // Thumbnail and duration are reset first because recycled rows may still show the previous
        // item's state.
        holder.thumb.setVisibility(View.INVISIBLE);
        holder.duration.setVisibility(View.GONE);
        holder.flag.setImageResource(DrawableIds.ic_image_black_24dp_private);
        holder.label.setImageResource(DrawableIds.ic_image_black_24dp_private);
        // prefer the icon url, fall back to the local file
        DrawableTypeRequest<?> request = null;
        // A remote icon URL wins over the local file; when neither exists the thumbnail stays
        // invisible and no Glide request is made.
        if (!TextUtils.isEmpty(adItem.getIconUrl())) {
            holder.thumb.setVisibility(View.VISIBLE);
            request = Glide.with(activity).load(adItem.getIconUrl());
        } else if (adItem.getFile(activity).exists()) {
            holder.thumb.setVisibility(View.VISIBLE);
            request = Glide.with(activity).load(adItem.getFile(activity));
        }
        if (request != null) {
            request.placeholder(ColorRes.transparent);
            request.error(ColorRes.transparent);
            request.centerCrop();
            request.into(holder.thumb);
        }
        holder.duration.setTag(adItem.getFilePath(activity));
        // An expireTime of 0 starts a SizeLoadTask on the duration view, with the view tagged by
        // the file path, but only when the file exists; any other value is formatted and shown
        // directly.
        if (adItem.getExpireTime() == 0) {
            if (adItem.getFile(activity).exists()) {
                holder.duration.setTag(adItem.getFilePath(activity));
                new SizeLoadTask(activity, holder.duration, adItem).execute();
            }
        } else {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(AppUtils.formatDuration(adItem.getExpireTime()));
        }
        int selectMode = host.selectMode;
        // A selectMode of 0 shows the more button; any other value shows the checkbox, whose
        // checked state mirrors the item's isVisible flag.
        if (selectMode == 0) {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.checkbox.setVisibility(View.INVISIBLE);
        } else {
            holder.moreButton.setVisibility(View.INVISIBLE);
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.checkbox.setChecked(adItem.isVisible());
        }
        // Listeners are reassigned on every bind so that they capture this position's adItem
        // rather than the item a recycled view showed before.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(finalHolder.moreButton, adItem);
            }
        });
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling isVisible marks or unmarks the item as selected; the action bar is
                // refreshed before the rows redraw.
                adItem.setVisible(!adItem.isVisible());
                host.updateActionBar(true);
                notifyDataSetChanged();
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read at click time, not at bind time, so a row bound before select
                // mode began still toggles selection once the mode has changed.
                if (host.selectMode == 0) {
                    openFile(adItem);
                } else {
                    adItem.setVisible(!adItem.isVisible());
                    host.updateActionBar(true);
                    notifyDataSetChanged();
                }
            }
        });
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The pressed item is selected before the host enters select mode; returning true
                // consumes the long press so the ordinary click handler does not also fire.
                adItem.setVisible(true);
                host.enterSelectMode();
                return true;
            }
        });
        return convertView;
    }

    /**
     * Closes the current bottom sheet if it is showing; any exception thrown while dismissing is
     * swallowed, so callers never see it.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
