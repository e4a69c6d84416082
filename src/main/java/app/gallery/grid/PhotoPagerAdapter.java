/*
 * Pages through MediaFile images, creating a new zoomable PhotoView for each page and loading the
 * file path into it with Glide, with disk caching turned off. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged makes the pager recreate every page and pick up a changed
 * photo list.
 */
package app.gallery.grid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import media.library.MediaFile;

/**
 * 图片详情页适配器
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private List<MediaFile> photos;
    private Activity activity;

    public PhotoPagerAdapter(List<MediaFile> photos, Activity activity) {
        this.photos = photos;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(activity);
        DrawableTypeRequest<String> request = Glide.with(activity)
                .load(photos.get(position).path);
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.into(photoView);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
