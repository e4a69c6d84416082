/*
 * Supplies a ViewPager with pages taken, by position, from a fragment list that is held by
 * reference.
 */
package app.privatefile.list;

import java.util.ArrayList;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class PagerFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> items;

	public PagerFragmentAdapter(FragmentManager fragments, ArrayList<Fragment> items) {
		super(fragments);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so every page is treated as moved and rebuilt whenever
		// notifyDataSetChanged runs.
		return -2;
	}

	@Override
	public Fragment getItem(int position) {
		return items.get(position);
	}
}
