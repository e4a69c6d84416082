/*
 * Builds tab-switcher cards for a list view from ImageInfo entries, one card per entry, reusing
 * views through a tag-held TabViewHolder. Each card shows a border chosen by readiness, a
 * half-desaturated copy of the thumbnail or a stock webpage icon, the entry key as its title and
 * the entry image as a preview. The close button hands the position to BrowserActivity when the
 * context is one. It then recycles that entry's image bitmap and passes the TabsListView its
 * current mode again.
 */
package app.gallery.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.BrowserActivity;
import com.downloader.privatebrowser.view.TabsListView;

import java.util.ArrayList;

import app.data.model.ImageInfo;

public class TabsAdapter extends BaseAdapter {
    
    private Context context;
    /**
     * Held by reference, not copied, so changes made elsewhere show on the next getView.
     */
    private ArrayList<ImageInfo> tabs;
    private TabsListView tabsView;
    private Paint paint;
    private ColorMatrix colorMatrix;
    private ColorFilter colorFilter;
    
    public TabsAdapter(Context context, ArrayList<ImageInfo> data, TabsListView view) {
        this.context = context;
        this.tabs = data;
        this.tabsView = view;
    }
    
    @Override
    public int getCount() {
        return tabs.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ImageInfo.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TabViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_tab, null);
            
            holder = new TabViewHolder();
            holder.favicon = (ImageView) convertView.findViewById(R.id.iv_website);
            holder.closeButton = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tabImage = (ImageView) convertView.findViewById(R.id.iv_tab);
            holder.foreground = convertView.findViewById(R.id.view_forground);
            convertView.setTag(holder);

            // Outline clipping exists only from Lollipop on, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                convertView.setClipToOutline(true);
            }
        } else {
            holder = (TabViewHolder) convertView.getTag();
        }
        
        // Ready entries get the normal border and all others the gray one.
        holder.foreground.setBackgroundResource(tabs.get(position).isReady() ? R.drawable.border : R.drawable.border_gray);
        
        if (tabs.get(position).getThumbnail() != null) {
            // A new bitmap is made on every bind, because desaturate never caches its output.
            holder.favicon.setImageBitmap(desaturate(tabs.get(position).getThumbnail()));
        } else {
            holder.favicon.setImageResource(R.drawable.ic_webpage);
        }
        holder.title.setText(tabs.get(position).getKey());
        holder.tabImage.setImageBitmap(tabs.get(position).getImage());
        
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is true whenever the tab view's mode is nonzero.
                if (context instanceof BrowserActivity) {
                    ((BrowserActivity) context).closeTab(position, tabsView.mode != 0);
                    // The bitmap at this position is recycled after the close call; any exception
                    // here is printed and ignored.
                    try {
                        Bitmap image = tabs.get(position).getImage();
                        if (image != null) {
                            image.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Passes the mode already in effect back to the tab view after closing.
                    tabsView.setMode(tabsView.mode);
                }
            }
        });
        return convertView;
    }
    
    /**
     * Draws the source onto a fresh ARGB_8888 bitmap of the same size through a color-matrix paint
     * with saturation 0.5, halfway between grayscale at 0 and the original at 1. The paint, matrix
     * and filter are built on first use and reused after that.
     */
    public Bitmap desaturate(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        if (colorMatrix == null || colorFilter == null || paint == null) {
            paint = new Paint();
            colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.5f);
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(colorFilter);
        }
        c.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
    
    private class TabViewHolder {
        private ImageView closeButton;
        private ImageView tabImage;
        private ImageView favicon;
        private TextView title;
        private View foreground;
        
    }
}
