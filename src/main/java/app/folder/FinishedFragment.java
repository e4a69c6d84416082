/*
 * Shows downloads as two grouped sections, each under a synthetic header row, built from records
 * that RecordDao reads in pages of eight. The list gets its next page when the user scrolls to its
 * end. EventBus events delivered on the main thread keep it current: they add, rename, update or
 * remove rows, matched by start time, which is also the key passed to RecordDao.deleteById. A
 * main-thread Handler runs a once-a-second progress broadcast, debounced reloads and the reload
 * after a bulk delete. The mode field switches the options menu between normal browsing and a
 * selection mode, where each row's visible flag marks it as selected.
 */
package app.folder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.supprot.design.widgit.activity.CommonAdActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.PrivateSettingActivity;
import com.downloader.privatebrowser.self.activity.PrivateContentActivity;
import com.twitter.sdk.android.core.identity.TwitterPsdActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.banner.DrawerBanner;
import app.ads.config.DialogHelper;
import app.ads.config.DownloadScheduler;
import app.ads.config.EventLogger;
import app.ads.config.AppUtils;
import app.ads.config.NetworkUtils;
import app.ads.config.SettingsStore;
import app.ads.config.StorageUtils;
import app.ads.config.TaskDispatcher;
import app.ads.config.TaskTracker;
import androidx.fragment.app.Fragment;
import app.cache.db.RecordDao;
import app.config.TaskExecutor;
import app.data.model.AdInfo;
import app.download.dialogs.DownloadListener2;
import app.download.dialogs.FeedbackSender;
import app.download.dialogs.FileActions;
import app.download.dialogs.PermissionSource;
import app.gallery.grid.ProgressAdapter;
import app.holder.ContextHolder;
import app.holder.ContextWrapper2;
import app.model.EmptyModelA;
import app.model.FileEvent;
import app.model.ItemEvent;
import app.model2.Callback;
import app.model2.DownloadInfo;
import app.model2.ItemHolder;
import app.model2.OffsetHolder;
import app.model2.TimeStamp;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import androidx.core.view.MenuItemCompat;
import ui.widget.toast.ToastUtil;

public class FinishedFragment extends Fragment implements View.OnClickListener {
	private ListView listView;
	/**
	 * The list the adapter renders. It holds header rows as well as records, so code that counts
	 * or acts on records skips content types 1000, 1001 and 1002.
	 */
	private ArrayList<AdInfo> items = new ArrayList<AdInfo>();
	private ProgressAdapter adapter;
	/**
	 * Page index passed to listRangeE with page size 8, starting at 0. rewindPage moves it back
	 * after removals so that a reload fetches rows that shifted into earlier pages.
	 */
	private int page;
	private boolean showFileManagerEntry;
	/**
	 * 0 is normal browsing and 1 is selection mode, set by enterSelectionMode. onCreateOptionsMenu
	 * builds a different menu for each value.
	 */
	public int mode = 0;
	private TextView spaceText;
	private LinearLayout spaceLayout;
	/**
	 * Set by onScroll when the last row is on screen. It is read when scrolling stops to decide
	 * whether to load the next page.
	 */
	private boolean atListEnd = false;
	private LinearLayout adLayout;
	private RelativeLayout noWifiLayout;
	/**
	 * Lets onResume call updateNoWifiTip unconditionally only the first time it sees a usable
	 * connection.
	 */
	private boolean wifiTipChecked;
	/**
	 * True when a record id was passed in the arguments. The first global layout clears it, so the
	 * list scrolls at most once.
	 */
	private boolean scrollToRecord;
	/**
	 * Message codes: 1 is the reload after a bulk delete, 2 is the one-second progress loop, 3 is
	 * the debounced reload, and 8 is a task message handed to DownloadScheduler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Closes the progress dialog, loads the current page again, and asks the host
				// activity to refresh all its fragments if that activity is a
				// PrivateContentActivity.
				case 1:
					DialogHelper.dismissDialog(getContext());
					loadItems();
					if (getActivity() != null && getActivity() instanceof PrivateContentActivity) {
						((PrivateContentActivity) getActivity()).refreshAllFragments();
					}
					break;
				case 2:
					// re-post the state of tracked tasks every second
					try {
						for (String key : TaskTracker.getInstance().getTasks().keySet()) {
							BaseDownloadTask info = TaskTracker.getInstance().getTasks().get(key);
							// Only two kinds of task are re-posted as DownloadInfo: those in
							// FileDownloader status 3 (progress), and those in status 6 (started)
							// whose URL begins with "[". onEventMainThread(DownloadInfo) turns
							// these into progress refreshes.
							if (info != null && info.getStatus() == 3) {
								DownloadInfo downloadInfo = new DownloadInfo(info, true);
								EventBus.getDefault().post(downloadInfo);
							} else if (info != null && info.getStatus() == 6 && info.getUrl().startsWith("[")) {
								DownloadInfo downloadInfo = new DownloadInfo(info, true);
								EventBus.getDefault().post(downloadInfo);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Rescheduling inside finally keeps the one-second loop running even when
						// a pass throws.
						handler.sendEmptyMessageDelayed(2, 1000);
					}

					break;
				// Queued by removeItem 800 ms after the last removal.
				case 3:
					loadItems();
					break;
				// DownloadScheduler gets the message and the adapter. Any AdInfo it reports back
				// is started through DownloadListener2.
				case 8:
					DownloadScheduler.handleTaskMessage(
							getContext(), msg, adapter, new DownloadScheduler.ResultListener() {
								@Override
								public void onResult(AdInfo adInfo) {
									DownloadListener2.getInstance().startDownload(getContext(), adInfo, true);
								}
							});
					break;
			}
		}
	};

	/**
	 * Moves back one page, plus one more for every eight removed rows, so the next loadItems
	 * refetches records that moved forward. Example: page 3 with count 10 gives 10/8 + 1 = 2, so
	 * page becomes 1. A count of 0 still moves back one page, and page 0 stays 0 through the
	 * clamp.
	 */
	private void rewindPage(int count) {
		page -= (count / 8) + 1;
		if (page < 0) {
			page = 0;
		}
	}

	/**
	 * With load false the free-space bar is hidden. With true it is shown only when StorageUtils
	 * returns non-empty text; otherwise it is left as it was.
	 */
	private void updateSpaceInfo(boolean load) {
		if (!load) {
			spaceLayout.setVisibility(View.GONE);
			return;
		}
		String space = StorageUtils.getFreeSpaceText(getContext());
		if (!TextUtils.isEmpty(space) && load) {
			spaceLayout.setVisibility(View.VISIBLE);
			spaceText.setText(space);
		}
	}

	/**
	 * curRecordId is the start time of a record to scroll to once the view is laid out.
	 * onCreateView treats any value below 0 as no scroll.
	 */
	public static FinishedFragment newInstance(int sectionNumber, long curRecordId) {
		FinishedFragment fragment = new FinishedFragment();
		Bundle args = new Bundle();
		args.putInt("index", sectionNumber);
		args.putLong("curRecordId", curRecordId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Removes the first row with a matching start time, regroups, and rewinds one page. It then
	 * schedules message 3 in 800 ms, removing any pending one first, so a burst of removals causes
	 * a single reload. If the activity, argument, list or adapter is null, nothing happens.
	 */
	private void removeItem(AdInfo adInfo) {
		if (getActivity() == null) return;
		if (adInfo == null) return;
		if (items == null) return;
		if (adapter == null) return;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getStartTime() == adInfo.getStartTime()) {
				items.remove(i);
				regroupItems();
				adapter.notifyDataSetChanged();
				rewindPage(0);
				if (handler != null) {
					if (handler.hasMessages(3)) {
						handler.removeMessages(3);
					}
					handler.sendEmptyMessageDelayed(3, 800);
				}

				break;
			}
		}
	}

	/**
	 * Fetches the current page, drops records whose start time is already in items, and appends
	 * the rest. Returning early when nothing is new skips a needless adapter refresh. It shares
	 * the fragment's lock with regroupItems, so the two never edit items at the same time.
	 */
	private synchronized void loadItems() {
		ArrayList<AdInfo> list = RecordDao.getInstance().listRangeE(getActivity(), 8, page);
		for (AdInfo info : items) {
			for (AdInfo info1 : list) {
				if (info.getStartTime() == info1.getStartTime()) {
					// The break leaves the inner loop right after the removal, before its iterator
					// is used again, so the loop does not throw ConcurrentModificationException.
					// Each existing row removes at most one fetched record.
					list.remove(info1);
					break;
				}
			}
		}
		if (list.size() == 0) return;
		items.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the host never calls onCreateOptionsMenu or onOptionsItemSelected for this
		// fragment.
		setHasOptionsMenu(true);
	}

	/**
	 * Needs a connection plus either Wi-Fi or permission to use mobile data. When both hold, the
	 * tip is hidden and, on TaskExecutor, pending messages for a copy of items go to the handler.
	 * The copy keeps the background work from seeing the list change while the main thread
	 * regroups it. Otherwise the tip is shown.
	 */
	private void updateNoWifiTip() {
		if (noWifiLayout == null || getContext() == null) {
			return;
		}
		if (NetworkUtils.isAnyNetworkConnected(getContext()) &&
				(SettingsStore.getInstance(getContext()).isMobileDataAllowed() || NetworkUtils.isWifiConnected(getContext()))) {
			noWifiLayout.setVisibility(View.GONE);
			final ArrayList<AdInfo> pending = new ArrayList<AdInfo>(items);
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					DownloadScheduler.sendPendingMessages(getContext(), pending, handler);
				}
			});
		} else {
			noWifiLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_finished, null);
		// EventBus throws if the same subscriber registers twice, and the view can be created
		// again for the same fragment.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Binds the FileDownloader service if needed. Once it is connected, FileActions refreshes
		// downloads and gets the handler to report back through.
		if (!FileDownloader.getImpl().isServiceConnected()) {
			FileDownloader.getImpl().bindService(new Runnable() {
				@Override
				public void run() {
					FileActions.refreshDownloads(getContext(), handler);
				}
			});
		}
		// Replaces the field's initial list. The adapter built below is given this list.
		items = RecordDao.getInstance().listAll(getActivity());
		// first load
		ArrayList<AdInfo> list = RecordDao.getInstance().listRangeE(getActivity(), 8, page);
		items.addAll(list);

		listView = view.findViewById(R.id.list_view);
		View emptyView = view.findViewById(R.id.empty_layout);
		listView.setEmptyView(emptyView);
		adapter = new ProgressAdapter(getActivity(), items);
		adapter.setActionHandler(this);
		listView.setAdapter(adapter);
		// Must come after the adapter is created, because regroupItems calls
		// adapter.notifyDataSetChanged.
		regroupItems();
		adLayout = view.findViewById(R.id.ad_layout);
		noWifiLayout = view.findViewById(R.id.no_wifi_tip_layout);
		noWifiLayout.setOnClickListener(this);
		spaceText = view.findViewById(R.id.space);
		spaceLayout = view.findViewById(R.id.space_layout);
		updateSpaceInfo(true);

		Bundle args = getArguments();
		long curRecordId = args.getLong("curRecordId", -1);
		scrollToRecord = (curRecordId > -1);
		final long recordId = curRecordId;
		// Waits for layout so smoothScrollToPosition has rows to move through. The index found
		// counts header rows, matching adapter positions. The flag is cleared after the first pass
		// whether or not a row matched.
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (scrollToRecord) {
							for (int i = 0; i < items.size(); i++) {
								if (items.get(i).getStartTime() == recordId) {
									listView.smoothScrollToPosition(i);
									break;
								}
							}
							scrollToRecord = false;
						}
					}
				});
		// A page loads only when scrolling comes to rest with the last row visible.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (atListEnd) {
					if (scrollState == SCROLL_STATE_IDLE) {
						page++;
						loadItems();
					}
				}
			}

			// Example: firstVisibleItem 12 plus visibleItemCount 8 equals totalItemCount 20, so
			// the list is at its end.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//进行预加载的逻辑判断
				atListEnd = firstVisibleItem + visibleItemCount == totalItemCount;
			}
		});

		// The file-manager entry needs the named package to be absent, the promo switch positive,
		// the promo state 0 and the shown count below 9. Each view creation that shows it adds one
		// to the count and saves, so it appears in at most nine view creations (count 0 through
		// 8).
		if (!AppUtils.isPackageInstalled(getActivity(), "files.fileexplorer.filemanager")) {
			if (SettingsStore.getInstance(getActivity()).getFileManagerPromoSwitch() > 0
					&& SettingsStore.getInstance(getActivity()).getFileManagerPromoCount() < 9
					&& SettingsStore.getInstance(getActivity()).getFileManagerPromoState() == 0) {
				showFileManagerEntry = true;
				SettingsStore.getInstance(getActivity()).setFileManagerPromoCount(
						SettingsStore.getInstance(getActivity()).getFileManagerPromoCount() + 1);
				SettingsStore.getInstance(getActivity()).save(getActivity());
			}
		}

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (!isAdded() || getActivity() == null || menu == null) {
			return;
		}
		// The menu is rebuilt on each invalidation; clearing first keeps items from being added
		// twice.
		menu.clear();
		// Normal mode shows the file-manager entry (id 9) in place of feedback (id 8) when the
		// promo is on, and always shows private files (7) and the action popup (1). Selection mode
		// shows select all (3) and delete (2).
		if (mode == 0) {
			if (showFileManagerEntry) {
				MenuItem fileManagerMenu = menu.add(0, 9, 0, "");
				fileManagerMenu.setIcon(R.drawable.ic_filemanager);
				MenuItemCompat.setShowAsAction(fileManagerMenu,
						MenuItem.SHOW_AS_ACTION_ALWAYS);
			} else {
				MenuItem feedbackMenu = menu.add(0, 8, 0, getString(R.string.feedback).toLowerCase());
				feedbackMenu.setIcon(R.drawable.ic_baseline_feedback_24);
				MenuItemCompat.setShowAsAction(feedbackMenu,
						MenuItem.SHOW_AS_ACTION_ALWAYS);
				Drawable drawable = feedbackMenu.getIcon();
				if (drawable != null) {
					// Mutating gives this icon its own drawable state, so the color filter does
					// not tint other uses of the same resource.
					drawable.mutate();
					drawable.setColorFilter(getActivity().getResources().getColor(R.color.main_tab_color), PorterDuff.Mode.SRC_ATOP);
				}
			}
			MenuItem privateFolderMenu = menu.add(0, 7, 0, getString(R.string.private_files).toLowerCase());
			privateFolderMenu.setIcon(R.drawable.ic_locked_folder);
			MenuItemCompat.setShowAsAction(privateFolderMenu,
					MenuItem.SHOW_AS_ACTION_ALWAYS);
			MenuItem tabsMenu = menu.add(0, 1, 0, "");
			tabsMenu.setIcon(R.drawable.ic_action_tabs);
			MenuItemCompat.setShowAsAction(tabsMenu,
					MenuItem.SHOW_AS_ACTION_ALWAYS);
			Drawable drawable = tabsMenu.getIcon();
			if (drawable != null) {
				drawable.mutate();
				drawable.setColorFilter(getActivity().getResources().getColor(R.color.main_tab_color), PorterDuff.Mode.SRC_ATOP);
			}
		} else {
			MenuItem selectMenu = menu.add(0, 3, 0, getString(R.string.select).toLowerCase());
			selectMenu.setIcon(R.drawable.ic_select_all_black_24dp);
			MenuItemCompat.setShowAsAction(selectMenu,
					MenuItem.SHOW_AS_ACTION_ALWAYS);
			Drawable drawable = selectMenu.getIcon();
			if (drawable != null) {
				drawable.mutate();
				drawable.setColorFilter(getActivity().getResources().getColor(R.color.main_tab_color), PorterDuff.Mode.SRC_ATOP);
			}
			MenuItem deleteMenu = menu.add(0, 2, 0, getString(R.string.delete).toLowerCase());
			deleteMenu.setIcon(R.drawable.ic_delete_black_24dp);
			MenuItemCompat.setShowAsAction(deleteMenu,
					MenuItem.SHOW_AS_ACTION_ALWAYS);
			drawable = deleteMenu.getIcon();
			if (drawable != null) {
				drawable.mutate();
				drawable.setColorFilter(getActivity().getResources().getColor(R.color.main_tab_color), PorterDuff.Mode.SRC_ATOP);
			}
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Matches on directory and file name and deletes the record by its start time. Only the first
	 * match is removed, and the break right after the removal stops the for-each before its
	 * iterator advances again.
	 */
	public void removeItemByName(String dirPath, String fileName) {
		if (getActivity() == null) return;
		if (items == null) return;
		if (adapter == null) return;
		for (AdInfo info : items) {
			if (info.getDirPath().equals(dirPath) &&
					info.getName().equals(fileName)) {
				RecordDao.getInstance().deleteById(getActivity(), info.getStartTime());
				items.remove(info);
				regroupItems();
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any non-empty value is logged under "progress fragment" after the switch.
		String record = "";
		switch (item.getItemId()) {
			case 8:
				// feedback
				FeedbackSender sender = new FeedbackSender();
				sender.onFeedback(getContext(), 1, "");
				break;
			case 9:
				PermissionSource.getInstance().open(getContext(), "files.fileexplorer.filemanager");
				break;
			case android.R.id.home:
				exitSelectionMode();
				record = "click home back";
				break;
			case 1:
				record = "click action menu";
				showActionMenu();
				break;
			case 2:
				EventLogger.recordWithSampling(getContext(), "progress fragment", "click delete all");
				// After confirmation the fragment first leaves selection mode, then gathers the
				// selected non-header rows. If none are selected it stops there; otherwise the
				// deletions run on TaskExecutor behind a progress dialog.
				FileActions.showConfirmDialog(getActivity(), "", getString(R.string.delete_tip), getString(R.string.delete), new FileActions.ClickCallback() {
					@Override
					public void onClick() {
						mode = 0;
						updateTitle(false);
						adapter.notifyDataSetChanged();
						getActivity().supportInvalidateOptionsMenu();
						final ArrayList<AdInfo> selected = new ArrayList<AdInfo>();
						for (AdInfo info : items) {
							if (info.isVisible() && info.getContentType() != 1000
									&& info.getContentType() != 1002
									&& info.getContentType() != 1001) {
								selected.add(info);
							}
						}

						if (selected.size() == 0) {
							return;
						}
						DialogHelper.showOrUpdate(getContext(), getString(R.string.delete).toLowerCase() + "...", false);
						// A one-element array, because the anonymous Runnable must update the
						// count but can only capture final locals. It counts deleted rows of type
						// 2, which is what rewindPage receives.
						final int[] count = new int[1];
						TaskExecutor.getInstance().post(new Runnable() {
							@Override
							public void run() {
								try {
									for (AdInfo info : selected) {
										if (info.getType() == 2) {
											count[0]++;
										}
										if (info.getContentType() != 1000
												&& info.getContentType() != 1002
												&& info.getContentType() != 1001) {
											FileActions.deleteDownload(getContext(), info);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// The rewind is posted ahead of message 1 on the same queue,
									// so it runs first and the reload reads the rewound page. page
									// is only ever changed on the main thread.
									if (handler != null) {
										handler.post(new Runnable() {
											@Override
											public void run() {
												rewindPage(count[0]);
											}
										});
										handler.sendEmptyMessage(1);
									}
								}
							}
						});
					}
				});
				break;
			case 3:
				// Toggles selection. If every non-header row is already selected, all are cleared;
				// otherwise all are selected. Example: with 3 of 5 selected, all 5 become
				// selected; with 5 of 5, none are. With no records, total equals visible at 0, so
				// the clear branch runs and changes nothing.
				EventLogger.recordWithSampling(getContext(), "progress fragment", "click select all");
				int total = 0;
				int visible = 0;
				for (AdInfo info : items) {
					if (info.getContentType() == 1000
							|| info.getContentType() == 1002
							|| info.getContentType() == 1001) {
						continue;
					}
					total++;
					if (info.isVisible()) {
						visible++;
					}
				}
				Iterator<AdInfo> iterator = items.iterator();
				if (total == visible) {
					while (iterator.hasNext()) {
						AdInfo info = iterator.next();
						if (info.getContentType() == 1000
								|| info.getContentType() == 1002
								|| info.getContentType() == 1001) {
							continue;
						}
						info.setVisible(false);
					}
				} else {
					while (iterator.hasNext()) {
						AdInfo info = iterator.next();
						if (info.getContentType() == 1000
								|| info.getContentType() == 1002
								|| info.getContentType() == 1001) {
							continue;
						}
						info.setVisible(true);
					}
				}
				updateTitle(true);
				adapter.notifyDataSetChanged();
				break;
			case 6:
				record = "click batch delete";
				enterSelectionMode();
				break;
			// The first time through, the private-folder-opened flag is saved and the menu is
			// invalidated so it gets rebuilt.
			case 7:
				EventLogger.recordWithSampling(getActivity(), "Finished Fragment", "private folder");
				startActivity(new Intent(getContext(), TwitterPsdActivity.class));
				if (!SettingsStore.getInstance(getActivity()).isPrivateFolderOpened()) {
					SettingsStore.getInstance(getActivity()).setPrivateFolderOpened(true);
					SettingsStore.getInstance(getActivity()).save(getActivity());
					// invalidate the menu
					getActivity().invalidateOptionsMenu();
				}

				break;

		}

		if (!TextUtils.isEmpty(record)) {
			EventLogger.recordWithSampling(getContext(), "progress fragment", record);
		}

		// Returns true for every id, including unmatched ones, so the event always counts as
		// consumed.
		return true;
	}


	@Override
	public void onResume() {
		super.onResume();
		// The hasMessages check stops repeated resumes from starting a second one-second loop.
		if (handler != null && !handler.hasMessages(2)) {
			handler.sendEmptyMessageDelayed(2, 1000);
		}

		if (!FileDownloader.getImpl().isServiceConnected()) {
			FileDownloader.getImpl().bindService(new Runnable() {
				@Override
				public void run() {
					FileActions.refreshDownloads(getContext(), handler);
				}
			});
		}

		// With a usable connection, updateNoWifiTip runs once on the first resume. After that it
		// runs only while the tip is still showing, meaning the connection came back while the
		// fragment was paused. Without a usable connection the tip is shown.
		if (noWifiLayout != null && getContext() != null) {
			boolean justResumed = false;
			if (NetworkUtils.isAnyNetworkConnected(getContext()) &&
					(SettingsStore.getInstance(getContext()).isMobileDataAllowed() ||
							NetworkUtils.isWifiConnected(getContext()))) {
				if (!wifiTipChecked) {
					// just resume 1 time when launch
					updateNoWifiTip();
					wifiTipChecked = true;
					justResumed = true;
				}
				if (noWifiLayout.getVisibility() == View.VISIBLE
						&& !justResumed) {
					updateNoWifiTip();
				}
				noWifiLayout.setVisibility(View.GONE);
			} else {
				noWifiLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A toolbar is only available when PrivateContentActivity hosts the fragment; with any other
	 * host the method does nothing. In batch mode the title counts selected non-header rows, so 3
	 * selected formats R.string.selected with "3".
	 */
	public void updateTitle(boolean batchMode) {
		Toolbar toolbar = null;
		if (getActivity() != null && getActivity() instanceof PrivateContentActivity) {
			toolbar = ((PrivateContentActivity) getActivity()).toolbar;
		}

		if (toolbar == null) {
			return;
		}

		String title = "";
		if (batchMode) {
			int total = 0;
			for (AdInfo info : items) {
				if (info.isVisible()
						&& info.getContentType() != 1000
						&& info.getContentType() != 1002
						&& info.getContentType() != 1001) {
					total++;
				}
			}
			title = getString(R.string.selected, new Object[]{"" + total});
		} else {
			title = getString(R.string.my_files);
		}
		toolbar.setTitle(title);
	}

	/**
	 * Copies URL, duration, position and expiry onto the first row with the same start time.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ItemHolder holder) {
		if (holder.item == null)
			return;
		if (items == null) {
			return;
		}
		if (adapter == null) {
			return;
		}
		for (AdInfo info : items) {
			if (info.getStartTime() == holder.item.getStartTime()) {
				info.setUrl(holder.item.getUrl());
				info.setDuration(holder.item.getDuration());
				info.setPosition(holder.item.getPosition());
				info.setExpireTime(holder.item.getExpireTime());
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Renames the first row with the same start time.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ItemEvent itemEvent) {
		if (itemEvent.item == null)
			return;
		if (items == null) {
			return;
		}
		if (adapter == null) {
			return;
		}
		for (AdInfo info : items) {
			if (info.getStartTime() == itemEvent.item.getStartTime()) {
				info.setName(itemEvent.item.getName());
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Adds the file at the front unless a row with the same start time exists. Regrouping then
	 * moves it to the head of its type group.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FileEvent fileEvent) {
		if (getActivity() == null)
			return;
		if (fileEvent.file == null)
			return;
		if (items == null) {
			return;
		}
		if (adapter == null) {
			return;
		}

		boolean exist = false;
		for (AdInfo info : items) {
			if (info.getStartTime() == fileEvent.file.getStartTime()) {
				exist = true;
				break;
			}
		}
		if (!exist) {
			items.add(0, fileEvent.file);
			regroupItems();
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Marks the first row with a matching start time as shown.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TimeStamp stamp) {
		if (items == null) {
			return;
		}
		if (adapter == null) {
			return;
		}
		for (AdInfo info : items) {
			if (info.getStartTime() == stamp.time) {
				info.setShown(true);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * For status -3, the row matching the task's tag moves to the front and becomes type 2 with
	 * the current time as its last-shown time; web-URL rows also take the task's local path as
	 * their uri. Regrouping keeps order within each group, so the row ends up first after the 1002
	 * header. Status 3 without resume is ignored, and every other status refreshes that row's
	 * progress.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DownloadInfo info) {
		String fileName = info.fileName;
		if (getActivity() == null) return;
		if (TextUtils.isEmpty(fileName)) return;
		if (items == null) return;
		if (adapter == null) return;
		if (listView == null) return;
		if (info.status == -3) {
			AdInfo adInfo = (AdInfo) info.source.getTag();
			for (AdInfo info1 : items) {
				if (info1.getStartTime() == adInfo.getStartTime()) {
					items.remove(info1);
					info1.setLastShownTime(System.currentTimeMillis());
					info1.setType(2);
					if (info1.isWebUrl()) {
						info1.setUri(info.source.getPath());
					}
					items.add(0, info1);
					regroupItems();
					adapter.notifyDataSetChanged();
					break;
				}
			}
		} else {
			if (info.status == 3
					&& !info.resume) {
			} else {
				adapter.refreshItemProgress(info, listView);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ContextHolder holder) {
		removeItem(holder.context);
	}

	/**
	 * The offset is a row's start time, and 0 is ignored. When the removed row was type 2,
	 * rewindPage(1) moves back one page (1/8 + 1 = 1) and loadItems refills it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OffsetHolder offsetHolder) {
		if (getActivity() == null) return;
		if (offsetHolder.offset == 0) return;
		if (items == null) return;
		if (adapter == null) return;
		for (AdInfo info : items) {
			if (info.getStartTime() == offsetHolder.offset) {
				items.remove(info);
				regroupItems();
				adapter.notifyDataSetChanged();
				if (info.getType() == 2) {
					rewindPage(1);
					loadItems();
				}
				break;
			}
		}
	}

	/**
	 * Re-evaluates the tip whenever this event arrives.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EmptyModelA emptyModelA) {
		updateNoWifiTip();
	}

	/**
	 * Re-evaluates the tip whenever this event arrives.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Callback callback) {
		updateNoWifiTip();
	}

	/**
	 * Adds the row at the front unless items already contains an equal object, then regroups.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ContextWrapper2 wrapper) {
		if (getActivity() == null) return;
		if (items == null) return;
		if (adapter == null) return;
		if (wrapper == null) return;
		AdInfo adInfo = wrapper.context;
		if (adInfo == null) return;
		if (!items.contains(adInfo)) {
			items.add(0, adInfo);
			regroupItems();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the selection mark on every row, headers included, then restores the normal title and
	 * rebuilds the menu.
	 */
	public void exitSelectionMode() {
		mode = 0;
		Iterator<AdInfo> iterator = items.iterator();
		while (iterator.hasNext()) {
			AdInfo info = iterator.next();
			info.setVisible(false);
		}
		updateTitle(false);
		adapter.notifyDataSetChanged();
		getActivity().supportInvalidateOptionsMenu();
	}

	@SuppressLint("RestrictedApi")
	private void showActionMenu() {
		if (getActivity() == null) {
			return;
		}
		View anchor = getActivity().findViewById(R.id.toolbar);
		PopupMenu menu = new PopupMenu(getActivity(), anchor,
				Gravity.BOTTOM | Gravity.END);
		menu.inflate(R.menu.progress);
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				String record = "";
				int msgId = 0;
				switch (item.getItemId()) {
					case R.id.menu_batch_delete:
						record = "click batch delete";
						enterSelectionMode();
						break;
					case R.id.menu_pause_all:
						record = "pause all";
						TaskDispatcher.dispatchAll(getContext(), items);
						adapter.notifyDataSetChanged();
						if (getContext() == null) {
							return true;
						}
						msgId = R.string.pause_all;
						break;
					case R.id.menu_resume_all:
						DownloadScheduler.resumeAll(getContext(), items, handler, "");
						if (getContext() == null) {
							return true;
						}
						msgId = R.string.resume_all;
						break;
				}
				if (!TextUtils.isEmpty(record)) {
					EventLogger.recordWithSampling(getContext(), "progress fragment", record);
				}
				if (msgId > 0) {
					String msg = getContext().getString(msgId);
					ToastUtil.custom(getContext(),
							msg,
							null,
							getContext().getResources().getColor(R.color.accent_color),
							1,
							false,
							true).show();
				}
				return true;
			}
		});
		menu.show();
	}

	/**
	 * Rows stay unselected until toggled. The menu is rebuilt to show select all and delete.
	 */
	public void enterSelectionMode() {
		mode = 1;
		updateTitle(true);
		adapter.notifyDataSetChanged();
		getActivity().supportInvalidateOptionsMenu();
	}


	/**
	 * Splits rows into type 1 and type 2, keeps their order, and puts a header row (content type
	 * 1001, then 1002) in front of each group that is not empty. Rows of any other type are left
	 * out. Example: [A type 2, B type 1, C type 2] becomes [1001 header, B, 1002 header, A, C].
	 */
	public synchronized void regroupItems() {
		ArrayList<AdInfo> t1 = new ArrayList<AdInfo>();
		ArrayList<AdInfo> t2 = new ArrayList<AdInfo>();

		for (int i = 0; i < items.size(); i++) {
			AdInfo info = items.get(i);
			switch (info.getType()) {
				case 1:
					t1.add(info);
					break;
				case 2:
					t2.add(info);
					break;
			}
		}
		// each non-empty group gets a header row in front
		if (t1.size() != 0) {
			AdInfo downloading = new AdInfo();
			downloading.setContentType(1001);
			t1.add(0, downloading);
		}

		if (t2.size() != 0) {
			AdInfo downloaded = new AdInfo();
			downloaded.setContentType(1002);
			t2.add(0, downloaded);
		}

		items.clear();
		items.addAll(t1);
		items.addAll(t2);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The tip opens the app's settings when some network is connected but not usable. With no
	 * connection at all it opens the system Wi-Fi settings, and any failure to start that screen
	 * is printed.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.no_wifi_tip_layout) {
			if (NetworkUtils.isAnyNetworkConnected(getContext())) {
				openPrivateSettings();
			} else {
				try {
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void openPrivateSettings() {
		startActivity(new Intent(getContext(),
				PrivateSettingActivity.class));
	}

	/**
	 * Shows the drawer banner in the ad container. It does nothing before the view exists or once
	 * the fragment is detached.
	 */
	public void loadAd() {
		if (getActivity() == null) return;
		if (adLayout == null) return;
		DrawerBanner.getInstance().showIn(CommonAdActivity.getActivity(getActivity()), adLayout);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register in onCreateView. Messages 2, 1, 3 and 8 are removed so they do
		// not run against a destroyed view.
		EventBus.getDefault().unregister(this);
		if (handler != null) {
			handler.removeMessages(2);
			handler.removeMessages(1);
			handler.removeMessages(3);
			handler.removeMessages(8);
		}
		try {
			adLayout.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
