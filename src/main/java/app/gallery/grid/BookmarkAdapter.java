/*
 * Feeds a list view with bookmark rows built from HistoryItem entries, reusing row views through a
 * tag-held BookmarkViewHolder. Each row shows title and URL plus an icon chosen one of three ways:
 * the shared default bitmap, a favicon already cached on the item, or a first-letter placeholder
 * while a BitmapLoader request fetches one. Pending requests are tracked per URL in loadingTasks,
 * so a rebind can stop the earlier request and cancelLoads can stop them all. Taps on a row's more
 * button go to the hosting activity when it implements OnBookmarkMoreListener.
 */
package app.gallery.grid;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.downloader.privatebrowser.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.async.task.BitmapCallback;
import app.async.task.BitmapRequest;
import app.async.task.LoadTask;
import app.async.task.RequestOptions;
import app.main.browser.history.HistoryItem;
import app.image.BitmapLoader;
import app.util.SafeStopper;
import app.ads.config.UrlUtils;

public class BookmarkAdapter extends BaseAdapter {
    
    private Activity activity;
    /**
     * Adapter-owned list; setBookmarks copies the caller's elements into it, so later changes to
     * the caller's list do not show until setBookmarks runs again.
     */
    private List<HistoryItem> bookmarks = new ArrayList<>();
    private final BitmapLoader bitmapLoader;
    private final Bitmap defaultIcon;
    /**
     * Holds at most one pending favicon load per URL; an entry is removed when that load returns a
     * non-null bitmap or when cancelLoads runs.
     */
    private final Map<String, LoadTask> loadingTasks = new ConcurrentHashMap<>();

    public BookmarkAdapter(Activity activity, BitmapLoader bitmapLoader, Bitmap defaultIcon) {
        this.activity = activity;
        this.bitmapLoader = bitmapLoader;
        this.defaultIcon = defaultIcon;
    }
    
    @Override
    public int getCount() {
        return bookmarks.size();
    }
    
    @Override
    public HistoryItem getItem(int index) {
        return bookmarks.get(index);
    }
    
    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so ids shift whenever bookmarks are replaced or removed.
        return index;
    }
    
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookmarkViewHolder holder;
        // A recycled view that lacks a holder tag is treated like no view and inflated afresh.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.item_bookmark, null);

            holder = new BookmarkViewHolder();
            holder.favicon = (ImageView) convertView.findViewById(R.id.faviconBookmark);
            holder.firstLetter = (TextView) convertView.findViewById(R.id.tv_first_letter);
            holder.titleText = (TextView) convertView.findViewById(R.id.textBookmark);
            holder.urlText = (TextView) convertView.findViewById(R.id.textUrl);
            holder.moreButton = convertView.findViewById(R.id.iv_action_more);

            convertView.setTag(holder);
        } else {
            holder = (BookmarkViewHolder) convertView.getTag();
        }

        HistoryItem item = bookmarks.get(position);
        holder.titleText.setText(item.getTitle());
        holder.urlText.setText(item.getUrl());

        // reset state left over from a recycled row
        holder.favicon.setTag(null);
        holder.favicon.setVisibility(View.VISIBLE);
        holder.firstLetter.setVisibility(View.GONE);

        if (item.useDefaultIcon()) {
            holder.favicon.setImageBitmap(defaultIcon);
        } else {
            if (item.getFavicon() == null) {
                final String url = item.getUrl();
                holder.favicon.setVisibility(View.GONE);
                holder.firstLetter.setVisibility(View.VISIBLE);
                String name = UrlUtils.getSiteName(url);
                if (!TextUtils.isEmpty(name)) {
                    holder.firstLetter.setText(name.substring(0, 1));
                } else {
                    holder.firstLetter.setText("");
                }

                // The URL's hash marks which bookmark this ImageView is waiting for; if the row is
                // rebound to another bookmark before the load ends, the tag changes or is cleared
                // and the callback skips drawing.
                holder.favicon.setTag(item.getUrl().hashCode());
                // Stops any earlier load still registered for the same URL before a new one
                // starts.
                SafeStopper.stopQuietly(loadingTasks.get(url));
                BitmapRequest<Bitmap> r = bitmapLoader.load(url);
                r.withOptions(RequestOptions.defaultOptions());
                r.withFallback(RequestOptions.fallbackOptions());
                LoadTask task = r.into(new BitmapCallback<Bitmap>() {
                    @Override
                    public void onResult(Bitmap result) {
                        // A null result leaves the letter placeholder showing and the task still
                        // in loadingTasks.
                        if (result == null) {
                            return;
                        }
                        loadingTasks.remove(url);
                        Object tag = holder.favicon.getTag();
                        if (tag != null && tag.equals(url.hashCode())) {
                            holder.favicon.setVisibility(View.VISIBLE);
                            holder.firstLetter.setVisibility(View.GONE);
                            holder.favicon.setImageBitmap(result);
                        }
                        // The favicon is cached on the item even when the row was recycled, so the
                        // next bind for this bookmark takes the cached-favicon branch without
                        // loading.
                        item.setFavicon(result);
                    }
                });
                loadingTasks.put(url, task);
            } else {
                holder.favicon.setImageBitmap(item.getFavicon());
            }
        }

        // Set on every bind so the click always carries the item now shown in the row, not one
        // from before recycling.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof OnBookmarkMoreListener) {
                    ((OnBookmarkMoreListener) activity).onMoreClick(v, item);
                }
            }
        });

        return convertView;
    }

    /**
     * Cancels each load still tracked and empties the map.
     */
    public void cancelLoads() {
        for (LoadTask task : loadingTasks.values()) {
            task.cancel();
        }
        loadingTasks.clear();
    }

    private class BookmarkViewHolder {
        TextView titleText, urlText, firstLetter;
        ImageView favicon;
        View moreButton;
    }

    public void setBookmarks(List<HistoryItem> bookmarks) {
        this.bookmarks.clear();
        this.bookmarks.addAll(bookmarks);
        notifyDataSetChanged();
    }

    public interface OnBookmarkMoreListener {
        void onMoreClick(View view, HistoryItem item);
    }

    /**
     * Works on a copy, removing the first element equal to item, then replaces the contents
     * through setBookmarks so the view is notified.
     */
    public void removeBookmark(HistoryItem item) {
        List<HistoryItem> list = new ArrayList<>(bookmarks);
        list.remove(item);
        setBookmarks(list);
    }
}
