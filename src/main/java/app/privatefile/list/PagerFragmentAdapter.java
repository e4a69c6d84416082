package app.privatefile.list;

import java.util.ArrayList;

import pager.fragment.support.BasePagerAdapter;
import app.bootstrap.ConfigItem;
import app.bootstrap.SupportFragments;

public class PagerFragmentAdapter extends BasePagerAdapter {
	private ArrayList<ConfigItem> items;

	/**
	 * items is kept by reference, so later changes show in getCount and getItem.
	 */
	public PagerFragmentAdapter(SupportFragments fragments, ArrayList<ConfigItem> items) {
		super(fragments);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// -2 is the value PagerAdapter names POSITION_NONE, given for every object.
		return -2;
	}

	@Override
	public ConfigItem getItem(int position) {
		return items.get(position);
	}
}
