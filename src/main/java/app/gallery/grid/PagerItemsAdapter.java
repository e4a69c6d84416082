/*
 * Serves a fixed list of fragments to a view pager, one page per list element, in list order.
 */
package app.gallery.grid;

import java.util.ArrayList;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class PagerItemsAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> items;

    public PagerItemsAdapter(FragmentManager fragments, ArrayList<Fragment> items) {
        super(fragments);
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public int getItemPosition(Object object) {
        // report every item as changed
        return -2;
    }
    
    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }
    
}
