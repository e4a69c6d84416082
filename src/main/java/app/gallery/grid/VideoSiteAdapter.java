/*
 * Shows site tiles in a grid. Each tile is a square one third of the screen wide, with an icon
 * three quarters of the tile's size, colored from the site's background and text color strings.
 * Icons load through Glide. Ad sites show an ad marker and load a network URL when no icon
 * resource is set, with a default drawable as placeholder and on error. All other sites load their
 * resource id.
 */
package app.gallery.grid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.downloader.privatebrowser.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import app.data.model.DisplayState;
import app.ads.config.AppUtils;

/**
 * 视频站点adapter
 */
public class VideoSiteAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DisplayState> sites;
    private int itemWidth;

    public VideoSiteAdapter(Context context, ArrayList<DisplayState> sites) {
        this.context = context;
        this.sites = sites;
        // Rounded to the nearest pixel; on a screen 1080 pixels wide, 1080 / 3 + 0.5 gives 360.
        itemWidth = (int) (AppUtils.getScreenWidth(context) / 3f + 0.5);//屏幕宽度的1/3
    }

    @Override
    public int getCount() {
        return sites.size();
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
        SiteViewHolder holder;
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_site, null);
            holder = new SiteViewHolder();
            holder.background = view.findViewById(R.id.site_backg);
            holder.iconImage = view.findViewById(R.id.icon);
            holder.nameText = view.findViewById(R.id.name);
            holder.adIcon = view.findViewById(R.id.iv_ad);
            view.setTag(holder);
        } else {
            holder = (SiteViewHolder) view.getTag();
        }
        ViewGroup.LayoutParams params = holder.background.getLayoutParams();
        // Applied on every bind, recycled rows included; a 360 pixel tile gets a 270 pixel icon
        // from 360 / 4 * 3.
        params.height = params.width = itemWidth;
        holder.background.setLayoutParams(params);

        params = holder.iconImage.getLayoutParams();
        params.width = (int) (itemWidth / 4f * 3);
        params.height = params.width;
        holder.iconImage.setLayoutParams(params);

        DisplayState site = sites.get(i);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // site's color strings must be in a form it accepts, such as "#RRGGBB".
        holder.background.setBackgroundColor(Color.parseColor(site.getBackgroundColor()));

        holder.nameText.setText(site.getName());
        holder.nameText.setTextColor(Color.parseColor(site.getTextColor()));

        DrawableRequestBuilder<?> request;
        if (site.isAd()) {//广告
            holder.adIcon.setVisibility(View.VISIBLE);
            if (site.getIconRes() == 0) {//网络图片
                // 加载图片
                request = Glide.with(context).load(site.getIconUrl());
                request.fitCenter();
                request.placeholder(R.drawable.site_default);
                request.error(R.drawable.site_default);
            } else {//本地图片
                request = Glide.with(context).load(site.getIconRes());
                request.fitCenter();
            }
        } else {//非广告
            holder.adIcon.setVisibility(View.GONE);
            request = Glide.with(context).load(site.getIconRes());
            request.fitCenter();
        }
        // Each branch only sets up the request; this single into call starts it and replaces
        // whatever the recycled ImageView showed before.
        request.into(holder.iconImage);
        return view;
    }

    private class SiteViewHolder {
        RelativeLayout background;
        ImageView iconImage;
        TextView nameText;
        ImageView adIcon;
    }

}
