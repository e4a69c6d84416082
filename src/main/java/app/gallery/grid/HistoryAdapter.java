/*
 * Lists browsing history rows in a ListView, each showing its title, its URL, and either a cached
 * favicon or the first letter of its base URL. When an entry has no bitmap, getView starts an
 * asynchronous load on the io scheduler and delivers it on the main thread. It keeps the
 * Subscription in a map keyed by URL, so a later bind of the same URL or clearTasks can cancel it.
 * The loaded bitmap is stored on the HistoryItem. The more button forwards to the hosting Activity
 * only when that Activity implements OnMoreClickListener.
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

import app.image.BitmapLoader;
import app.util.SafeStopper;
import com.browser.lib.database.HistoryItem;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import app.config.MiscUtils;

/**
 * 历史记录adapter
 */

public class HistoryAdapter extends BaseAdapter {

    private List<HistoryItem> items = new ArrayList<>();
    /**
     * Holds at most one pending favicon load per URL: getView cancels the earlier load before
     * storing the new one, and a successful callback removes its own entry.
     */
    private final Map<String, Subscription> tasks = new ConcurrentHashMap<>();
    private Activity activity;
    private final BitmapLoader loader;

    public HistoryAdapter(Activity activity, BitmapLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HistoryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        // A recycled view without a holder tag is re-inflated like a new one.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_history, null);
            holder = new HistoryViewHolder();
            holder.faviconView = convertView.findViewById(R.id.faviconBookmark);
            holder.firstLetterText = convertView.findViewById(R.id.tv_first_letter);
            holder.titleText = convertView.findViewById(R.id.textBookmark);
            holder.urlText = convertView.findViewById(R.id.textUrl);
            holder.moreButton = convertView.findViewById(R.id.iv_action_more);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        final HistoryItem item = items.get(position);

        holder.titleText.setText(item.getTitle());
        holder.urlText.setText(item.getUrl());

        if (item.getBitmap() == null) {
            final String url = item.getUrl();
            holder.faviconView.setVisibility(View.GONE);
            holder.firstLetterText.setVisibility(View.VISIBLE);
            String base_url = MiscUtils.getBaseUrl(url);
            // A non-empty base URL shows its first character; an empty or null one clears the
            // letter.
            if (!TextUtils.isEmpty(base_url))
                holder.firstLetterText.setText(base_url.substring(0, 1));
            else
                holder.firstLetterText.setText("");
            // The URL's hash is stored on the favicon view so the callback can check that the row
            // still shows this URL; if the row was rebound in the meantime, the row is left alone
            // and only the item's bitmap is updated.
            holder.faviconView.setTag(url.hashCode());
            SafeStopper.stopQuietly(tasks.get(url));
            Single<Bitmap> req = this.loader.load(url);
            req = req.subscribeOn(Schedulers.io());
            req = req.observeOn(AndroidSchedulers.mainThread());
            Subscription task = req
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap source) {
                            if (source == null) return;
                            tasks.remove(url);
                            Object tag = holder.faviconView.getTag();
                            if (tag != null && tag.equals(url.hashCode())) {
                                holder.faviconView.setVisibility(View.VISIBLE);
                                holder.firstLetterText.setVisibility(View.GONE);
                                holder.faviconView.setImageBitmap(source);
                            }
                            // Cached on the item, so the next bind of this entry shows the bitmap
                            // without loading it again.
                            item.setBitmap(source);
                        }
                    });
            tasks.put(url, task);
        } else {
            // 复用的行可能仍挂着旧的加载结果或隐藏了图标
            holder.faviconView.setTag(null);
            holder.faviconView.setVisibility(View.VISIBLE);
            holder.firstLetterText.setVisibility(View.GONE);
            holder.faviconView.setImageBitmap(item.getBitmap());
        }
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof OnMoreClickListener) {
                    ((OnMoreClickListener) activity).onMoreClick(view, item);
                }
            }
        });
        return convertView;
    }

    /**
     * Cancels every favicon load still held in the map and empties it.
     */
    public void clearTasks() {
        for (Subscription task : tasks.values()) {
            task.unsubscribe();
        }
        tasks.clear();
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen until
     * setItems is called again.
     */
    public void setItems(List<HistoryItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Builds the new list without the item and passes it to setItems, which refills the list and
     * notifies the view.
     */
    public void removeItem(HistoryItem item) {
        items.remove(item);
        List<HistoryItem> res = new ArrayList<>(items);
        res.remove(item);
        setItems(res);
    }

    public void clear() {
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    private class HistoryViewHolder {
        TextView urlText;
        TextView titleText;
        ImageView faviconView;
        TextView firstLetterText;
        View moreButton;
    }

    public interface OnMoreClickListener {
        void onMoreClick(View view, HistoryItem item);
    }

}
