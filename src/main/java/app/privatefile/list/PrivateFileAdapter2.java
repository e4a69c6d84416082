/*
 * Binds a list of AdInfo records to list rows, each with a thumbnail, size, duration and either a
 * more button or a checkbox, depending on the host fragment's selectMode. Each item's isVisible
 * flag serves as its selection state: clicks, checkbox taps and long presses flip or set it, then
 * tell the host and redraw the list. Row taps open existing files through the static
 * MainController.callback. Missing files are dropped from the list and the database. A per-row
 * bottom sheet offers unlock, open-website and delete actions, each routed through the host or the
 * callback.
 */
package app.privatefile.list;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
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

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.res.ids.MainController;
import com.downloader.privatebrowser.R;
import app.ads.config.AppUtils;
import app.ads.config.RemoteConfig;
import app.ads.config.SizeLoadTask;
import app.ads.config.ToastUtils;
import app.ads.config.VideoThumbnailDecoder;
import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.dialog2.DialogHelper;
import app.briverex.PrivateVideoFragment;

public class PrivateFileAdapter2 extends BaseAdapter {
	/**
	 * Owner of selectMode and addingVideo, which this adapter reads and writes, and the receiver
	 * of title, select-mode and unlock calls.
	 */
	private PrivateVideoFragment host;
	/**
	 * Shared by reference: removeMissingFile removes from it, and openFile hands the whole list to
	 * moveItems.
	 */
	private ArrayList<AdInfo> files;
	private Activity activity;
	/**
	 * The most recently built sheet, kept so its listener and dismissBottomSheet can close it;
	 * each showBottomSheet call replaces it.
	 */
	private BottomSheetDialog bottomSheetDialog;

	public PrivateFileAdapter2(PrivateVideoFragment host, ArrayList<AdInfo> files) {
		this.host = host;
		this.activity = host.getActivity();
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read their data from files by position, not through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is reused only if it carries a holder tag; otherwise a new row is
		// inflated and its holder is stored as the tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_private_file, null);
			holder = new ViewHolder();
			holder.itemLayout = convertView.findViewById(R.id.item_layout);
			holder.iconLayout = convertView.findViewById(R.id.icon_layout);
			holder.thumbView = convertView.findViewById(R.id.thumb);
			holder.flagView = convertView.findViewById(R.id.flag);
			holder.durationView = convertView.findViewById(R.id.duration);
			holder.nameView = convertView.findViewById(R.id.file_name);

			holder.checkBox = convertView.findViewById(R.id.checkbox);
			holder.moreView = convertView.findViewById(R.id.action_more);
			holder.sizeView = convertView.findViewById(R.id.size);

			holder.labelView = convertView.findViewById(R.id.label);
			TextView haveView = convertView.findViewById(R.id.have_view);
			convertView.setTag(holder);
		}

		final AdInfo item = files.get(position);
		holder.iconLayout.setClipToOutline(true);
		holder.nameView.setText(item.getDecodedName());
		// Here loadTime holds a byte count. When it is zero or negative and the file exists, it is
		// filled in from the file length and cached on the item, so later binds skip the file
		// check and show the size view.
		if (item.getLoadTime() <= 0 && item.getFile(activity).exists()) {
			item.setLoadTime(item.getFile(activity).length());
		}
		if (item.getLoadTime() <= 0) {
			holder.sizeView.setVisibility(View.GONE);
		} else {
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.sizeView.setText(Formatter.formatFileSize(activity, item.getLoadTime()));
		}
		// Reset on every bind because the view may be recycled, so a previous item's thumbnail or
		// duration must not remain visible.
		holder.thumbView.setVisibility(View.INVISIBLE);
		holder.durationView.setVisibility(View.GONE);
		holder.flagView.setImageResource(R.drawable.ic_movie_black_24dp_private);
		holder.labelView.setImageResource(R.drawable.ic_movie_black_24dp_private);

		// An empty icon URL means the thumbnail comes from the local file, and only if that file
		// exists; otherwise the thumbnail stays invisible. A non-empty URL is always loaded
		// remotely.
		if (TextUtils.isEmpty(item.getIconUrl())) {
			if (item.getFile(activity).exists()) {
				holder.thumbView.setVisibility(View.VISIBLE);
				// On devices where this check is true, a frame is decoded by VideoThumbnailDecoder
				// from the path, with both disk and memory caching off; elsewhere Glide loads the
				// File directly, without disk caching.
				if (RemoteConfig.isAndroid11Brand(activity)) {
					String path = item.getFile(activity).getAbsolutePath();
					BitmapRequestBuilder<String, Bitmap> builder = Glide.with(activity).load(path).asBitmap();
					builder.centerCrop();
					builder.diskCacheStrategy(DiskCacheStrategy.NONE);
					builder.skipMemoryCache(true);
					builder.decoder(new VideoThumbnailDecoder(activity, path));
					builder.into(holder.thumbView);
				}else {
					DrawableTypeRequest<File> request = Glide.with(activity).load(item.getFile(activity));
					request.diskCacheStrategy(DiskCacheStrategy.NONE);
					request.placeholder(R.color.transparent);
					request.error(R.color.transparent);
					request.fitCenter();
					request.into(holder.thumbView);
				}
			}
		} else {
			holder.thumbView.setVisibility(View.VISIBLE);
			DrawableTypeRequest<String> request = Glide.with(activity).load(item.getIconUrl());
			request.placeholder(R.color.transparent);
			request.error(R.color.transparent);
			request.fitCenter();
			request.into(holder.thumbView);
		}
		// Set on every bind so that a recycled view always carries the current item's path.
		holder.durationView.setTag(item.getFilePath(activity));
		// An expireTime of 0 means no duration is stored yet, so SizeLoadTask is started with this
		// view and item, and only when the file exists; otherwise the stored value is formatted
		// and shown.
		if (item.getExpireTime() == 0) {
			if (item.getFile(activity).exists()) {
				holder.durationView.setTag(item.getFilePath(activity));
				new SizeLoadTask(activity, holder.durationView, item).execute();
			}
		} else {
			holder.durationView.setVisibility(View.VISIBLE);
			holder.durationView.setText(AppUtils.formatDuration(item.getExpireTime()));
		}

		// mode 0: normal list, otherwise items are being selected
		if (host.selectMode == 0) {
			holder.moreView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);
		} else {
			holder.moreView.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			// In select mode, the checkbox mirrors the item's isVisible flag.
			holder.checkBox.setChecked(item.isVisible());
		}
		// Listeners are replaced on every bind so that they capture the current row's final item,
		// not one from an earlier binding.
		holder.moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBottomSheet(holder.moreView, item);
			}
		});
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the selection, refreshes the host's title, then redraws every row so the
				// checkbox states match.
				item.setVisible(!item.isVisible());
				host.updateActionBarTitle(true);
				notifyDataSetChanged();
			}
		});
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (host.selectMode == 0) {
					openFile(item);
				} else {
					item.setVisible(!item.isVisible());
					host.updateActionBarTitle(true);
					notifyDataSetChanged();
				}
			}
		});
		holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the click listener does not also fire
				// and toggle the flag back.
				item.setVisible(true);
				host.enterSelectMode();
				return true;
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView durationView;
		TextView nameView;
		CheckBox checkBox;
		TextView sizeView;
		ImageView thumbView;
		ImageView moreView;
		ImageView flagView;
		RelativeLayout iconLayout;
		RelativeLayout itemLayout;
		ImageView labelView;
	}

	/**
	 * A missing file goes to removeMissingFile. An existing one sets host.addingVideo, is marked
	 * shown and saved the first time only, and is passed with the full list to moveItems when a
	 * callback is registered.
	 */
	private void openFile(final AdInfo item) {
		if (item.getFile(activity).exists()) {
			host.addingVideo = true;
			if (!item.isShown()) {
				item.setShown(true);
				RecordDao.getInstance().update(activity, item);
				notifyDataSetChanged();
			}
			if (MainController.callback != null) {
				MainController.callback.moveItems(item, files);
			}
		} else {
			removeMissingFile(item);
		}
	}

	/**
	 * The row leaves the list and the database first. The item is then changed, with type 1 and
	 * any link moved onto the end of the name, before the callback's playItem receives it.
	 */
	private void removeMissingFile(AdInfo item) {
		// The database row is deleted by the item's startTime. If name is "a" and link is "b", the
		// item passed on has name "ab", a null link and type 1.
		ToastUtils.showToast(activity, activity.getString(R.string.file_not_exist), Toast.LENGTH_LONG);
		files.remove(item);
		notifyDataSetChanged();
		RecordDao.getInstance().deleteById(activity, item.getStartTime());
		item.setType(1);
		if (!TextUtils.isEmpty(item.getLink())) {
			item.setName(item.getName() + item.getLink());
			item.setLink(null);
		}
		if (MainController.callback != null) {
			MainController.callback.playItem(item);
		}
	}

	/**
	 * A new dialog is built on each call. Unlock appears only when the file exists, the website
	 * action only when getFileName is non-empty, and delete always.
	 */
	private void showBottomSheet(View v, final AdInfo item) {
		bottomSheetDialog = new BottomSheetDialog(v.getContext());
		View sheetView = View.inflate(v.getContext(), R.layout.bottom_sheet_private, null);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.tv_unlock) {
					String title = activity.getString(R.string.unlock_video_title_new);
					String desc = activity.getString(R.string.unlock_desc);
					// Unlocking needs confirmation, after which host.unlockVideo runs with true.
					DialogHelper.showConfirmDialog(activity, title, desc, activity.getString(R.string.unlock), new DialogHelper.ClickCallback() {
						@Override
						public void onClick() {
							host.unlockVideo(item, true);
						}
					});
				} else if (v.getId() == R.id.tv_to_website) {
					if (MainController.callback != null) {
						MainController.callback.openUrl(item.getFileName());
					}
				} else if (v.getId() == R.id.tv_delete) {
					confirmDelete(item);
				}
				// The sheet closes after any action starts; confirmation dialogs are shown
				// separately from it.
				bottomSheetDialog.dismiss();
			}
		};
		if (new File(item.getFilePath(activity)).exists()) {
			sheetView.findViewById(R.id.tv_unlock).setOnClickListener(listener);
		} else {
			sheetView.findViewById(R.id.tv_unlock).setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(item.getFileName())) {
			sheetView.findViewById(R.id.tv_to_website).setVisibility(View.GONE);
		} else {
			sheetView.findViewById(R.id.tv_to_website).setOnClickListener(listener);
		}
		sheetView.findViewById(R.id.tv_delete).setOnClickListener(listener);
		TextView titleView = sheetView.findViewById(R.id.sheet_title);
		titleView.setText(item.getName());
		bottomSheetDialog.setContentView(sheetView);
		// The parent exists only after setContentView, so this order is required;
		// BottomSheetBehavior.from needs a view whose CoordinatorLayout params carry the sheet
		// behavior.
		View parent = (View) sheetView.getParent();
		BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
		// A zero measure spec means UNSPECIFIED in both directions, so the measured height is the
		// sheet's natural height; used as the peek height, it keeps the collapsed state showing
		// the whole sheet.
		sheetView.measure(0, 0);
		bottomSheetBehavior.setPeekHeight(sheetView.getMeasuredHeight());
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
		// Anchors the sheet to the top of the screen, centred horizontally.
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		parent.setLayoutParams(params);

		bottomSheetDialog.show();
	}

	private void confirmDelete(final AdInfo item) {
		// The title is empty. Removal is left to the callback after the user confirms; this
		// adapter does not change files here.
		DialogHelper.showConfirmDialog(activity, "", activity.getString(R.string.delete_tip), activity.getString(R.string.delete), new DialogHelper.ClickCallback() {
			@Override
			public void onClick() {
				if (MainController.callback != null) {
					MainController.callback.deleteItem(item);
				}
			}
		});
	}

	/**
	 * Does nothing if no sheet has been built or none is showing, and any exception from
	 * dismissing is swallowed.
	 */
	public void dismissBottomSheet() {
		try {
			if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
				bottomSheetDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
