/*
 * Hosts two pages in a ViewPager, a video list on page 0 and a second list on page 1, with a tab
 * header whose colors and indicators follow the selected page. Tab taps and swipes both end in
 * selectTab, which records the page in the static currentTab and asks that page's fragment to load
 * its ad; a Counter event with count 2 repeats that request. When the fragment pauses it decides
 * whether the PIN screen must be shown again in onStart, which it skips when either page reports
 * that a file is being added. EventBus registration is made in onCreate, restored in onStart and
 * dropped in onStop.
 */
package app.briverex;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.twitter.sdk.android.core.identity.TwitterPsdActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.model2.Counter;
import app.privatefile.list.PagerFragmentAdapter;
import app.res.ids.ColorRes;
import app.res.ids.LayoutRes;
import app.res.ids.MainController;
import app.res.ids.ResourceIds;

public class PrivateListFragment extends BaseFragment implements View.OnClickListener {

	public PrivateVideoFragment videoFragment;
	public PrivateVideoListFragment imageFragment;
	private View videoIndicator;
	private View imageIndicator;
	private TextView videoTabText;
	private TextView imageTabText;
	private ViewPager viewPager;
	/**
	 * Static, so the selected page is shared by every instance; onCreateView resets it to 0.
	 */
	public static int currentTab;
	
	public static PrivateListFragment newInstance(int type) {
		
		PrivateListFragment fragment = new PrivateListFragment();
		
		Bundle args = new Bundle();
		args.putInt("index", type);
		fragment.setArguments(args);
		
		return fragment;
	}

	/**
	 * False until the first onPause, so the first onStart never asks for the PIN.
	 */
	private boolean needsPin;
	/**
	 * When the pager is on a different page, only the page is changed here; the page-change
	 * listener then calls back with the same index, and that second call restyles the tabs and
	 * refreshes the ad.
	 */
	private void selectTab(int index) {
		if (index != viewPager.getCurrentItem()) {
			viewPager.setCurrentItem(index);
			return;
		}
		Resources resources = getResources();
		if (index == 0) {
			videoTabText.setTextColor(resources.getColor(ColorRes.white));
			imageTabText.setTextColor(getResources().getColor(ColorRes.tab_text_color));
			videoIndicator.setVisibility(View.VISIBLE);
			imageIndicator.setVisibility(View.INVISIBLE);
		} else {
			videoTabText.setTextColor(resources.getColor(ColorRes.tab_text_color));
			imageTabText.setTextColor(getResources().getColor(ColorRes.white));
			videoIndicator.setVisibility(View.INVISIBLE);
			imageIndicator.setVisibility(View.VISIBLE);
		}
		currentTab = index;
		refreshCurrentTab();
	}
	/**
	 * Page 0 calls loadAd and page 1 calls showAd; nothing happens while the page fragment is
	 * null.
	 */
	private void refreshCurrentTab() {
		if (currentTab == 0 && videoFragment != null) {
			videoFragment.loadAd();
		} else if (currentTab == 1 && imageFragment != null) {
			imageFragment.showAd();
		}
	}
	@Override
	public void onClick(View v) {
		
		if (v.getId() == ResourceIds.ll_private_video) {
			selectTab(0);
			
		} else if (v.getId() == ResourceIds.ll_private_image) {
			selectTab(1);
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Counter event){
		// Only events with count 2 trigger a refresh; other counts are ignored.
		if (event.count == 2) {
			refreshCurrentTab();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The PIN is asked again on return unless a file is being added
		needsPin = !(videoFragment.addingVideo || imageFragment.addingVideo);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here as well as in onStart because onStop unregisters, and onStart must
		// restore it after the fragment comes back.
		EventBus.getDefault().register(this);
		if (MainController.callback != null) {
			MainController.callback.reset();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so root layout params from the XML are not applied.
		View view = inflater.inflate(LayoutRes.fragment_private_list, null);
		
		videoFragment = PrivateVideoFragment.newInstance(0);
		imageFragment = PrivateVideoListFragment.newInstance(0);
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(videoFragment);
		list.add(imageFragment);
		
		view.findViewById(ResourceIds.ll_private_video).setOnClickListener(this);
		view.findViewById(ResourceIds.ll_private_image).setOnClickListener(this);
		videoTabText = (TextView) view.findViewById(ResourceIds.tv_private_video);
		imageTabText = (TextView) view.findViewById(ResourceIds.tv_private_image);
		videoIndicator = view.findViewById(ResourceIds.select_private_video);
		imageIndicator = view.findViewById(ResourceIds.select_private_image);
		
		viewPager = (ViewPager) view.findViewById(ResourceIds.viewpager);
		viewPager.setAdapter(new PagerFragmentAdapter(getChildFragmentManager(), list));
		// A new view always starts on the first page, matching the pager's initial item.
		currentTab = 0;
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				selectTab(index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Re-locking goes through a new PinFragment in mode 0, which opens a fresh private list
		// after a correct PIN.
		if (needsPin && getActivity() != null) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
        	fm.executePendingTransactions();
			TwitterPsdActivity.showFragment(fm, PinFragment.newInstance(0), false);
		} else {
			// The add flags are cleared once the return from adding a file has skipped the PIN, so
			// the next pause asks for it again.
			videoFragment.addingVideo = false;
			imageFragment.addingVideo = false;
			if (MainController.callback != null) {
				MainController.callback.refresh();
			}
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
}
