package app.gallery.grid;

import java.util.ArrayList;

import compat.fragment.base.BasePagerAdapter;
import app.bootstrap.ConfigItem;
import app.bootstrap.SupportFragments;

public class PagerItemsAdapter extends BasePagerAdapter {
    private ArrayList<ConfigItem> items;

    /**
     * The caller's list is kept by reference, not copied.
     */
    public PagerItemsAdapter(SupportFragments fragments, ArrayList<ConfigItem> items) {
        super(fragments);
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    /**
     * -2 is PagerAdapter.POSITION_NONE. notifyDataSetChanged therefore rebuilds every page.
     */
    @Override
    public int getItemPosition(Object object) {
        // report every item as changed
        return -2;
    }
    
    @Override
    public ConfigItem getItem(int position) {
        return items.get(position);
    }
    
}
