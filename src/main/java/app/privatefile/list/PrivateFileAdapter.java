/*
 * Binds a list of AdInfo items to rows that each show a name, a size, a type icon, a thumbnail, a
 * duration and a selection checkbox. getView reuses rows through a ViewHolder kept in the row's
 * tag and fills in a missing size from the file on disk. It then picks one of three Glide
 * thumbnail paths and starts a SizeLoadTask when no duration is known. Tapping the checkbox or the
 * row flips the item's isVisible flag, rebinds the list and asks the activity to refresh its
 * title, so selection state lives in the shared items list rather than in the views.
 */
package app.privatefile.list;

import android.graphics.Bitmap;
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

import com.twitter.sdk.android.core.identity.TwitterVideoActivity;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.res.ids.ColorRes;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutRes;
import app.res.ids.ResourceIds;
import app.data.model.AdInfo;
import app.ads.config.AppUtils;
import app.ads.config.SizeLoadTask;
import app.ads.config.VideoThumbnailDecoder;

public class PrivateFileAdapter extends BaseAdapter {
	private TwitterVideoActivity activity;
	/**
	 * The list is held by reference, so toggles made here are seen by whoever passed it in, and
	 * getCount follows its current size.
	 */
	private ArrayList<AdInfo> items;

	public PrivateFileAdapter(TwitterVideoActivity activity, ArrayList<AdInfo> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
	public View getView(int i, View itemView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A recycled row without a holder tag is inflated anew; otherwise the cached holder spares
		// repeated findViewById lookups.
		if (itemView == null || itemView.getTag() == null) {
			itemView = LayoutInflater.from(activity).inflate(LayoutRes.item_private_file, null);
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout) itemView.findViewById(ResourceIds.item_layout);
			holder.iconLayout = (RelativeLayout) itemView.findViewById(ResourceIds.icon_layout);
			holder.thumbView = (ImageView) itemView.findViewById(ResourceIds.thumb);
			holder.flagView = (ImageView) itemView.findViewById(ResourceIds.flag);
			holder.durationView = (TextView) itemView.findViewById(ResourceIds.duration);
			holder.fileNameView = (TextView) itemView.findViewById(ResourceIds.file_name);
			holder.checkBox = (CheckBox) itemView.findViewById(ResourceIds.checkbox);
			holder.actionMoreView = (ImageView) itemView.findViewById(ResourceIds.action_more);
			holder.sizeView = (TextView) itemView.findViewById(ResourceIds.size);
			holder.labelView = (ImageView) itemView.findViewById(ResourceIds.label);
			TextView haveView = (TextView) itemView.findViewById(ResourceIds.have_view);
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}
		
		final AdInfo item = items.get(i);
		holder.iconLayout.setClipToOutline(true);

		holder.fileNameView.setText(item.getName());
		// A non-positive value means unknown; when the file exists its byte length is stored back
		// on the item, so later binds skip the disk check.
		if (item.getLoadTime() <= 0 && item.getFile(activity).exists()) {
			item.setLoadTime(item.getFile(activity).length());
		}

		// Still non-positive here means the file is missing or empty, so the size line is removed
		// from the layout.
		if (item.getLoadTime() <= 0) {
			holder.sizeView.setVisibility(View.GONE);

		} else {
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.sizeView.setText(Formatter.formatFileSize(activity, item.getLoadTime()));
		}

		// Reset on every bind because rows are recycled: the thumbnail stays invisible and the
		// duration hidden unless a branch below shows them.
		holder.thumbView.setVisibility(View.INVISIBLE);
		holder.durationView.setVisibility(View.GONE);

		// Type 2 marks a video
		boolean isVideo = item.getType() == 2;
		holder.flagView.setImageResource(isVideo ? DrawableIds.ic_movie_black_24dp_private : DrawableIds.ic_image_black_24dp_private);
		holder.labelView.setImageResource(isVideo ? DrawableIds.ic_movie_black_24dp_private : DrawableIds.ic_image_black_24dp_private);

		// Thumbnail source order is the icon URL first, then the local file; with neither, the
		// thumbnail stays invisible.
		if (!TextUtils.isEmpty(item.getIconUrl())) {
			holder.thumbView.setVisibility(View.VISIBLE);
			DrawableTypeRequest<String> builder = Glide.with(activity).load(item.getIconUrl());
			builder.placeholder(ColorRes.transparent);
			builder.error(ColorRes.transparent);
			builder.centerCrop();
			builder.into(holder.thumbView);
		} else {
			if (item.getFile(activity).exists()) {
				holder.thumbView.setVisibility(View.VISIBLE);
				// Files that AppUtils.isStatusMedia accepts are decoded to a bitmap by
				// VideoThumbnailDecoder with disk and memory caching off, so each bind decodes
				// again.
				if (AppUtils.isStatusMedia(activity, item.getFile(activity).getAbsolutePath())) {
					final String filePath = item.getFile(activity).getAbsolutePath();
					BitmapRequestBuilder<String, Bitmap> builder2 = Glide.with(activity).load(filePath).asBitmap();
					builder2.centerCrop();

					builder2.diskCacheStrategy(DiskCacheStrategy.NONE);
					builder2.skipMemoryCache(true);
					builder2.decoder(new VideoThumbnailDecoder(activity, filePath));
					builder2.into(holder.thumbView);
				} else {
					// Other local files load directly with a transparent placeholder and error
					// image, skipping the disk cache.
					DrawableTypeRequest<File> builder = Glide.with(activity).load(item.getFile(activity));
					builder.placeholder(ColorRes.transparent);
					builder.error(ColorRes.transparent);
					builder.centerCrop();
					builder.diskCacheStrategy(DiskCacheStrategy.NONE);
					builder.into(holder.thumbView);
				}
			}

		}

		// Set before the duration check so a recycled row carries the current file path even when
		// a known duration is shown.
		holder.durationView.setTag(item.getFilePath(activity));
		// A duration of 0 counts as not yet known and is computed by SizeLoadTask only when the
		// file exists; otherwise the duration view stays hidden.
		if (item.getDuration() == 0) {
			if (item.getFile(activity).exists()) {
				// Tag the view so the async task can tell whether it still shows this file
				holder.durationView.setTag(item.getFilePath(activity));
				SizeLoadTask sizeLoadTask = new SizeLoadTask(activity, holder.durationView, item);
				sizeLoadTask.execute();
			}
		} else {
			holder.durationView.setVisibility(View.VISIBLE);
			holder.durationView.setText(AppUtils.formatDuration(item.getDuration()));
		}

		holder.actionMoreView.setVisibility(View.INVISIBLE);

		holder.checkBox.setVisibility(View.VISIBLE);

		// Set on every bind, since a recycled row may still show the previous item's checked
		// state.
		holder.checkBox.setChecked(item.isVisible());
		// New listeners replace the old ones on each bind so they act on the current item, not the
		// one the row showed before.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				item.setVisible(!item.isVisible());
				notifyDataSetChanged();
				activity.updateTitle();
			}
		});
		// Row taps do the same toggle as the checkbox, so the whole row works as a selection
		// target.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				item.setVisible(!item.isVisible());
				notifyDataSetChanged();
				activity.updateTitle();
			}
		});
		return itemView;
	}

	/**
	 * Holds the child views found once per inflated row; stored as the row's tag.
	 */
	private class ViewHolder {
		RelativeLayout itemLayout;
		RelativeLayout iconLayout;
		ImageView thumbView;
		ImageView labelView;
		ImageView flagView;
		TextView durationView;
		TextView fileNameView;
		ImageView actionMoreView;
		CheckBox checkBox;
		TextView sizeView;
	}
}
