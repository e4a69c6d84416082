/*
 * Shows video records read from RecordDao in a ListView, eight at a time, and grows the list
 * whenever scrolling stops at the bottom; it also lets the user select items to unlock or delete
 * in bulk. The videos list is shared with PrivateFileAdapter3, so each change to it is followed by
 * notifyDataSetChanged. An item's start time acts as its identity. EventBus events add an item at
 * the top or remove the one whose start time matches, and each removal steps the page offset back
 * and refetches so the list stays filled. Bulk work runs on TaskExecutor and reports back through
 * a Handler message that carries how many items were processed, and while in select mode an item's
 * visible flag marks it as selected.
 */
package app.briverex;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.supprot.design.widgit.activity.CommonAdActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.twitter.sdk.android.core.identity.TwitterPsdActivity;
import com.twitter.sdk.android.core.identity.TwitterVideoActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.config.AppUtils;
import app.ads.config.UrlUtils;
import app.ads.config.DialogHelper;
import app.ads.config.SettingsStore;
import app.ads.config.StorageUtils;
import app.cache.db.RecordDao;
import app.config.TaskExecutor;
import app.data.model.AdInfo;
import app.config.DownloadTaskManager;
import app.holder.ContextHolder;
import app.holder.ContextWrapper2;
import app.model2.OffsetHolder;
import app.privatefile.list.PrivateFileAdapter3;
import app.res.ids.ColorRes;
import app.res.ids.LayoutRes;
import app.res.ids.MainController;
import app.res.ids.MenuIds;
import app.res.ids.ResourceIds;
import app.res.ids.StringIds;

public class PrivateVideoListFragment extends BaseFragment {

    private View spaceLayout;
    private TextView spaceText;
    private LinearLayout adLayout;
    private PrivateFileAdapter3 adapter;
    private View addVideoButton;
    /**
     * Backing list handed to the adapter; it is replaced with the first page in onCreate, before
     * onCreateView builds the adapter, and is changed in place from then on.
     */
    private ArrayList<AdInfo> videos = new ArrayList<>();
    /**
     * Filled by the unlock menu action with selected items of content type 3 whose file exists;
     * the background unlock task walks this list.
     */
    private ArrayList<AdInfo> unlockableVideos = new ArrayList<>();
    // 0: normal list, 1: select mode
    public int selectMode = 0;
    /**
     * Set to zero before each bulk unlock and incremented by unlockVideo for each rename done
     * without a message.
     */
    private int unlockedCount = 0;
    /**
     * Set by onScroll when the last row is on screen; read when scrolling goes idle to decide
     * whether to fetch the next page.
     */
    private boolean reachedEnd = false;
    /**
     * Page offset passed to RecordDao.listRange with a page size of 8; it goes back to 0 in
     * onStop.
     */
    private int page;

    /**
     * Stores the tab index under the "index" key in the arguments bundle, which the framework
     * keeps when it recreates the fragment.
     */
    public static PrivateVideoListFragment newInstance(int tabIndex) {
        PrivateVideoListFragment fragment = new PrivateVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Steps the page offset back after n items left the list
    private void rewindPage(int n){
        // Dividing by the page size of 8 and adding one always steps back at least one page: n=1
        // gives 1, n=8 gives 2, n=17 gives 3. Starting at page 2 with n=17 yields -1, which the
        // next line clamps to 0.
        page -= n / 8 + 1;
        if (page < 0) page = 0;
    }

    private void updateSpaceHint(boolean visible) {
        if (!visible) {
            spaceLayout.setVisibility(View.GONE);
            return;
        }
        // When the hint is wanted, the layout is only made visible if StorageUtils returns
        // non-empty text; otherwise it keeps whatever visibility it had.
        String freeSpace = StorageUtils.getFreeSpaceText(getContext());
        if (!TextUtils.isEmpty(freeSpace) && visible) {
            spaceLayout.setVisibility(View.VISIBLE);
            spaceText.setText(freeSpace);
        }
    }

    private void removeVideo(final AdInfo video) {
        if (getActivity() == null ||
                video == null ||
                videos == null ||
                adapter == null) return;

        // Finds a row by start time and then removes the passed object from the list. After a
        // removal the page goes back one step and loadMoreVideos refetches, relying on its
        // start-time check so rows already shown are not added twice.
        for (int i = 0; i < videos.size(); i++) {
            long offset = videos.get(i).getStartTime();
            if (offset == video.getStartTime()) {
                videos.remove(video);
                adapter.notifyDataSetChanged();
                rewindPage(1);
                loadMoreVideos();
                return;
            }
        }
    }

    /**
     * Fetches eight records at the current page offset and drops each fetched record whose start
     * time equals that of a row already listed, so rewinding the page can refill gaps without
     * duplicating rows.
     */
    private synchronized void loadMoreVideos(){
        ArrayList<AdInfo> items = RecordDao.getInstance().listRange(getActivity(), 8, page);
        for (final AdInfo video: videos){
            for (final AdInfo item: items){
                if (video.getStartTime() == item.getStartTime()){
                    // Only the first match per listed video is dropped, and the break stops the
                    // inner for-each right after changing the list it iterates, which would
                    // otherwise throw ConcurrentModificationException.
                    items.remove(item);
                    break;
                }
            }
        }
        // When every fetched record was already listed, or the page was empty, the adapter is left
        // alone.
        if (items.size() == 0) return;
        videos.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null && newConfig != null){
            // orientation starts at 1; the options menu is rebuilt only when the orientation
            // really changes, for example from 1 to 2, and the new value is kept for the next
            // comparison.
            if (orientation != newConfig.orientation){
                getActivity().invalidateOptionsMenu();
                orientation = newConfig.orientation;
            }
        }
    }


    /**
     * Removes the row whose start time equals the event's offset, and an offset of 0 is ignored.
     * Returning right after the removal keeps the for-each loop from continuing over the changed
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OffsetHolder holder){
        if (getActivity() == null || holder.offset == 0) return;
        if (videos == null || adapter == null) return;

        for (final AdInfo video: videos){
            if (video.getStartTime() == holder.offset){
                videos.remove(video);
                adapter.notifyDataSetChanged();
                rewindPage(1);
                loadMoreVideos();
                return;
            }
        }
    }

    /**
     * Puts a newly added record at the top of the list, but only when its content type is 3 and
     * the list does not already contain it by equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ContextHolder holder){
        if (getActivity() == null ||
                videos == null ||
                adapter == null ||
                holder == null ||
                holder.context == null ||
                holder.context.getContentType() != 3 ||
                videos.contains(holder.context)) return;
        videos.add(0, holder.context);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posted by unlockVideo 500 ms after a successful rename; it passes the record to removeVideo
     * so the unlocked item leaves the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ContextWrapper2 holder){
        if (getActivity() == null ||
                videos == null ||
                adapter == null ||
                holder == null ||
                holder.context == null) return;
        removeVideo(holder.context);
    }

    /**
     * In select mode the title shows how many items other than content type 1000 have their
     * visible flag set, and the add button is hidden; otherwise the title reverts and the button
     * returns. The cast requires the host activity to be an AppCompatActivity.
     */
    public void updateActionBar(boolean select) {
        ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (mActionBar == null)
            return;
        if (select) {
            int count = 0;
            for (final AdInfo video : videos){
                if (video.isVisible() && video.getContentType() != 1000)
                    ++count;
            }

            String title = getString(StringIds.selected, "" + count).toUpperCase();
            mActionBar.setTitle(title);
            addVideoButton.setVisibility(View.GONE);
        } else {
            mActionBar.setTitle(getString(StringIds.private_files).toUpperCase());
            addVideoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registering in onCreate means events are received from creation on; onStop unregisters
        // and onStart registers again.
        EventBus.getDefault().register(this);
        // page is 0 on a new instance, so this loads the first eight records before onCreateView
        // gives the list to the adapter.
        videos = RecordDao.getInstance().listRange(getActivity(), 8, page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_private_video_list, null);
        spaceText = (TextView) view.findViewById(ResourceIds.space);
        spaceLayout = view.findViewById(ResourceIds.space_layout);
        adLayout = (LinearLayout) view.findViewById(ResourceIds.ad_layout);

        TextView emptyHint = (TextView) view.findViewById(ResourceIds.empty_hint);
        emptyHint.setText(getString(StringIds.empty_image_import));

        ListView listView = (ListView) view.findViewById(ResourceIds.list_view);
        // The empty layout takes the list's place whenever the adapter has no rows.
        listView.setEmptyView(view.findViewById(ResourceIds.empty_layout));

        // The adapter gets the same list object, so later in-place changes only need
        // notifyDataSetChanged.
        adapter = new PrivateFileAdapter3(this, videos);
        listView.setAdapter(adapter);
        showAd();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int i, int i2, int i3) {
                // The arguments are first visible row, visible row count and total count; for
                // example, rows 0 to 7 visible out of 8 gives 0+8==8, so the end is reached.
                reachedEnd = ( i + i2 == i3 );
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
                // Fetches the next page only once the user stops scrolling at the bottom. page is
                // advanced before the fetch, and it stays advanced even when the fetch adds
                // nothing.
                if (reachedEnd && i == SCROLL_STATE_IDLE){
                    page ++;
                    loadMoreVideos();
                }
            }
        });

        addVideoButton = view.findViewById(ResourceIds.iv_add_video);
        addVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Marks that the add flow was started before launching the activity with a
                    // mediaType extra of 1.
                    addingVideo = true;
                    Intent intent = new Intent(getActivity(), TwitterVideoActivity.class);
                    intent.putExtra("mediaType", 1);
                    startActivity(intent);
                }
            }
        });

        ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle(StringIds.private_files);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from an earlier inflation from piling up with this fragment's
        // menu.
        menu.clear();
        inflater.inflate(MenuIds.menu_locked_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Renames the record's file from its name to its name followed by its link string. On success
     * it clears the item's selection, stores the new name, drops the link and either deletes or
     * updates the database row. The list removal goes through a main-looper Handler, so it runs on
     * the main thread even when this method is called from the TaskExecutor loop.
     */
    public void unlockVideo(final AdInfo video, boolean showMessage){
        if (!isActive()) return;

    	String newFileName = "";
        // With an empty link no new name is built and the method does nothing.
        if (!TextUtils.isEmpty(video.getLink()))
            newFileName = video.getName() + video.getLink();

        if (!TextUtils.isEmpty(newFileName)){
            File originFile = new File(video.getDirPath(), video.getName());
            File unlockingFile = new File(video.getDirPath(), newFileName);

            // If the target file exists, its name belongs to a pending download, or it is already
            // recorded, the current time in milliseconds goes between name and link: name N with
            // link L gives NL, or N, then the millis, then L on a clash.
            if (unlockingFile.exists() ||
                    DownloadTaskManager.getInstance().hasTask(unlockingFile.getName()) ||
                    RecordDao.getInstance().existsByName(getActivity(), unlockingFile.getName())){
                newFileName = video.getName() + System.currentTimeMillis() + video.getLink();
                unlockingFile = new File(video.getDirPath(), newFileName);
            }

            // renameTo reports failure by returning false rather than throwing, which leads to the
            // failure snackbar below.
            if (originFile.renameTo(unlockingFile)) {
                video.setVisible(false);
                video.setName(newFileName);
                video.setLink(null);
                // Records whose URL equals MainController.mode lose their database row; all others
                // keep it with the new name and no link.
                if (video.getUrl().equals(MainController.mode))
                    RecordDao.getInstance().deleteById(getActivity(), video.getStartTime());
                else
                    RecordDao.getInstance().updateRecord(getActivity(), video);

                Handler mHandler3 = new Handler(Looper.getMainLooper());
                // Removal waits 500 ms and is delivered through EventBus to the ContextWrapper2
                // handler, which calls removeVideo on the main thread.
                mHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ContextWrapper2(video));
                    }
                }, 500);

                // The renamed file is passed to the media scanner only when the SettingsStore
                // setting is enabled.
                if (SettingsStore.getInstance(getActivity()).isEnabled())
                    AppUtils.scanMediaFile(getActivity(), unlockingFile.getAbsolutePath());

                // A single unlock shows the success snackbar now; bulk unlocks only count, and the
                // Handler's case 2 shows one snackbar at the end.
                if (showMessage) {
                    String str = "";
                    str += getActivity().getString(StringIds.unlock_success) + " ";
                    str += getActivity().getString(StringIds.unlock_video_desc2);
                    UrlUtils.showSnackbar(getActivity(), str);
                } else {
                    ++ unlockedCount;
                }
            } else {
                UrlUtils.showSnackbar(getActivity(), getActivity().getString(StringIds.unlock_failed));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null){
            // Lets the adapter close any dialog it opened before the view goes away.
            adapter.dismissDialog();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Menu preparation can run while the fragment is detached, when getActivity would be null.
        if (!isAdded()) return;

        if (selectMode == 0) {
            menu.setGroupVisible(ResourceIds.group_normal, true);
            menu.setGroupVisible(ResourceIds.group_select_mode, false);
        } else {
            menu.setGroupVisible(ResourceIds.group_normal, false);
            menu.setGroupVisible(ResourceIds.group_select_mode, true);
            MenuItem mItem = menu.findItem(ResourceIds.select_all);
            if (mItem != null) {
                Drawable mDrawable = mItem.getIcon();
                if (mDrawable != null) {
                    // mutate gives this drawable its own state, so the white tint does not spread
                    // to other users of the same icon resource.
                    mDrawable.mutate();
                    mDrawable.setColorFilter(getActivity().getResources().getColor(ColorRes.white), PorterDuff.Mode.SRC_ATOP);
                }
            }

            mItem = menu.findItem(ResourceIds.delete_all_action);
            if (mItem != null) {
                Drawable mDrawable = mItem.getIcon();
                if (mDrawable != null) {
                    mDrawable.mutate();
                    mDrawable.setColorFilter(getActivity().getResources().getColor(ColorRes.white), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (!isActive() || getActivity() == null) return false;
        if (item.getItemId() == android.R.id.home) {
            // Up leaves select mode if it is active, and otherwise acts as back.
            if (selectMode == 0) {
                getActivity().onBackPressed();
            } else {
                exitSelectMode();
            }
        } else if (item.getItemId() == ResourceIds.select) {
            enterSelectMode();
        } else if (item.getItemId() == ResourceIds.unlock_folder_action) {
            // Collects every selected item of content type 3 whose file path exists; the list is
            // reused and cleared each time.
            if (unlockableVideos == null)
                unlockableVideos = new ArrayList<AdInfo>();
            unlockedCount = 0;
            unlockableVideos.clear();
            for (final AdInfo info : videos) {
                if (info.isVisible() && info.getContentType() == 3) {
                    File file = new File(info.getFilePath(getActivity()));
                    if (file.exists())
                        unlockableVideos.add(info);
                }
            }

            if (unlockableVideos.size() > 0){
                String title = getString(StringIds.unlock_image_title);
                String message = getString(StringIds.unlock_desc);
                app.dialog2.DialogHelper.showConfirmDialog(getActivity(), title, message, getString(StringIds.unlock), new app.dialog2.DialogHelper.ClickCallback() {
                    @Override
                    public void onClick() {
                        // Shows a progress dialog, then unlocks each collected item on
                        // TaskExecutor. count is a one-element array so the anonymous Runnable can
                        // update it, and the finally block sends message 2 with that count as arg1
                        // even if an unlock throws partway.
                        DialogHelper.showOrUpdate(getContext(), getString(StringIds.unlock).toLowerCase() + "...", false);
                        final int[] count = {0};
                        TaskExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    for (final AdInfo info : unlockableVideos) {
                                        unlockVideo(info, false);
                                        ++ count[0];
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (handler != null){
                                        handler.obtainMessage(2, count[0], 0).sendToTarget();
                                    }
                                }
                            }
                        });

                        // The UI leaves select mode at once, without waiting for the background
                        // unlocks to finish.
                        selectMode = 0;
                        updateSpaceHint(false);
                        updateActionBar(false);
                        adapter.notifyDataSetChanged();
                        getActivity().supportInvalidateOptionsMenu();
                    }
                });
            } else {
                // With nothing unlockable, the action only leaves select mode.
                selectMode = 0;
                updateSpaceHint(false);
                updateActionBar(false);
                adapter.notifyDataSetChanged();
                getActivity().supportInvalidateOptionsMenu();
            }
        } else if (item.getItemId() == ResourceIds.select_all) {
            // Counts items other than content type 1000 and how many of them are selected. If all
            // are selected they are all cleared, otherwise all are selected: 5 of 5 selected
            // clears all five, 3 of 5 selects all five.
            int selectCount = 0, itemCount = 0;

            for (final AdInfo video : videos) {
                if (video.getContentType() != 1000) {
                    ++ itemCount;
                    if (video.isVisible())
                        ++ selectCount;
                }
            }
            if (itemCount == selectCount) {
                for (final AdInfo video : videos) {
                    if (video.getContentType() != 1000)
                        video.setVisible(false);
                }
            }
            else {
                for (final AdInfo video : videos) {
                    if (video.getContentType() != 1000)
                        video.setVisible(true);
                }
            }
            updateActionBar(true);
            adapter.notifyDataSetChanged();

        } else if (item.getItemId() == ResourceIds.delete_all_action) {
            app.dialog2.DialogHelper.showConfirmDialog(getActivity(), "", getString(StringIds.delete_tip), getString(StringIds.delete),
                    new app.dialog2.DialogHelper.ClickCallback() {
                        @Override
                        public void onClick() {
                            // Select mode is left before the selection is read, but this path does
                            // not clear visible flags, so the loop below still sees what the user
                            // chose.
                            selectMode = 0;
                            updateSpaceHint(false);
                            updateActionBar(false);
                            adapter.notifyDataSetChanged();
                            getActivity().supportInvalidateOptionsMenu();

                            final ArrayList<AdInfo> selected = new ArrayList<>();
                            for (final AdInfo info : videos){
                                if (info.isVisible() && info.getContentType() != 1000)
                                    selected.add(info);
                            }

                            // Nothing selected means no progress dialog and no background work.
                            if (selected.size() == 0) return;
                            DialogHelper.showOrUpdate(getContext(), getString(StringIds.delete).toLowerCase() + "...", false);
                            final int[] count = {0};
                            // Each selected item is counted, whether or not
                            // MainController.callback is set, and passed to its deleteItem on
                            // TaskExecutor. Message 1 then carries the count so the page can be
                            // rewound by that many items.
                            TaskExecutor.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        for (final AdInfo video : selected){
                                            if (video.getContentType() == 1000) continue;
                                            ++ count[0];
                                            if (MainController.callback != null)
                                                MainController.callback.deleteItem(video);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (handler != null){
                                            handler.obtainMessage(1, count[0], 0).sendToTarget();
                                        }
                                    }
                                }
                            });
                        }
                    });
        } else if (item.getItemId() == ResourceIds.modify_pin){
            // Pops the current back stack entry before showing PinFragment with argument 1.
            FragmentManager mFragmentManager3 = getActivity().getSupportFragmentManager();
            mFragmentManager3.popBackStack();
            TwitterPsdActivity.showFragment(mFragmentManager3, PinFragment.newInstance(1), false);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unlike the menu actions that leave select mode, this also clears every item's visible flag,
     * which drops the selection.
     */
    public void exitSelectMode() {
        selectMode = 0;
        for (final AdInfo video : videos)
            video.setVisible(false);
        updateSpaceHint(false);
        updateActionBar(false);
        adapter.notifyDataSetChanged();
        getActivity().supportInvalidateOptionsMenu();
    }

    public void enterSelectMode() {
        selectMode = 1;
        // Entering select mode shows the free-space hint and puts the selection count in the
        // title.
        updateSpaceHint(true);
        updateActionBar(true);
        adapter.notifyDataSetChanged();
        getActivity().supportInvalidateOptionsMenu();
    }

    public void showAd(){
        // The banner loads only when the activity, the ad container and MainController.callback
        // are all present and PrivateListFragment.currentTab is 1.
        if (getActivity() != null && adLayout != null && PrivateListFragment.currentTab == 1 && MainController.callback != null)
            MainController.callback.showBanner(CommonAdActivity.getActivity(getActivity()), adLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips registration when onCreate has already registered this instance, since EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // After a stop, paging starts again from the first page, while the rows already in the
        // list are kept.
        page = 0;
    }

    // 1: selected items were deleted, 2: selected items were unlocked
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // arg1 is the number of items processed, so the page goes back by arg1/8+1
                    // before refetching; loadMoreVideos uses the adapter, hence the null check.
                    rewindPage(msg.arg1);
                    DialogHelper.cancelDialog(getContext());
                    if (adapter != null)
                        loadMoreVideos();
                    break;
                case 2:
                    rewindPage(msg.arg1);
                    // getActivity returns null if the fragment was detached while the task ran,
                    // and the try keeps that from ending in a crash here.
                    try {
                        DialogHelper.cancelDialog(getContext());
                        String m = "";
                        m += getActivity().getString(StringIds.unlock_success) + " ";
                        m += getActivity().getString(StringIds.unlock_video_desc2);
                        UrlUtils.showSnackbar(getActivity(), m);
                        if (adapter != null)
                            loadMoreVideos();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public boolean addingVideo;
    /**
     * Last orientation seen by onConfigurationChanged; it starts at 1.
     */
    private int orientation = 1;
}
