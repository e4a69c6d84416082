/*
 * Shows a paged list of private video records read from RecordDao eight at a time, and lets the
 * user select, unlock (rename back) or delete them. The list in `videos` is shared with the
 * adapter, so every change to it is followed by notifyDataSetChanged. Scrolling to the bottom
 * advances `page` and appends the next page, skipping records already shown by start time.
 * EventBus events add or remove single items, while batch unlock and delete run on TaskExecutor
 * and report back through `handler`, which steps `page` back and reloads. Register in onCreate and
 * unregister in onDetach bracket the event handling.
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

import com.twitter.sdk.android.core.identity.TwitterPsdActivity;
import com.twitter.sdk.android.core.identity.TwitterVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.res.ids.MainController;
import com.downloader.privatebrowser.R;
import app.privatefile.list.PrivateFileAdapter2;
import app.cache.db.RecordDao;
import app.model2.OffsetHolder;
import app.data.model.AdInfo;
import app.ads.config.AppUtils;
import app.ads.config.UrlUtils;
import app.ads.config.DialogHelper;
import app.ads.config.SettingsStore;
import app.ads.config.StorageUtils;
import app.holder.ContextHolder;
import app.holder.ContextWrapper2;
import app.config.DownloadTaskManager;
import app.config.TaskExecutor;
import androidx.fragment.app.FragmentManager;

public class PrivateVideoFragment extends BaseFragment {
    private TextView spaceText;
    private View spaceLayout;
    /**
     * Replaced in onCreate with the first page from RecordDao; the adapter built in onCreateView
     * holds this same list instance.
     */
    private ArrayList<AdInfo> videos = new ArrayList<>();
    private PrivateFileAdapter2 adapter;
    private LinearLayout adLayout;
    /**
     * 0 means normal mode and 1 means select mode; onPrepareOptionsMenu switches menu groups on
     * this value.
     */
    public int selectMode = 0;
    /**
     * Filled only by the unlock action with selected, existing, type-2 items; read by the
     * background unlock loop.
     */
    private ArrayList<AdInfo> selectedVideos = new ArrayList<>();
    /**
     * Reset to 0 before a batch unlock and raised once per renamed file when unlockVideo runs
     * without a snackbar.
     */
    private int unlockedCount = 0;
    /**
     * Set by onScroll whenever the last visible row is the last adapter row; read when scrolling
     * stops to decide whether to load the next page.
     */
    private boolean atListEnd = false;
    /**
     * Zero-based page index passed to listRangeB with a page size of 8.
     */
    private int page;
    public boolean addingVideo;
    private View addVideoView;
    /**
     * Built with no explicit Looper, so it handles messages on the thread that created the
     * fragment; the background runnables send message 1 after delete and 2 after unlock, with arg1
     * holding how many items were processed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Processed items have left the list, so later pages shift up; stepping the
                    // page back before loadVideos lets the reload fetch records that moved into
                    // earlier pages.
                    reducePage(msg.arg1);
                    DialogHelper.cancelDialog(getContext());
                    // 刷新列表
                    if (adapter == null) return;
                    loadVideos();
                    break;
                case 2:
                    reducePage(msg.arg1);
                    try {
                        DialogHelper.cancelDialog(getContext());
                        String message = getActivity().getString(R.string.unlock_success) + " " + getActivity().getString(R.string.unlock_video_desc2);
                        UrlUtils.showSnackbar(getActivity(), message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 刷新列表
                    if (adapter == null) return;
                    loadVideos();
                    break;
            }
        }
    };
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Steps the page back by one more than the number of whole pages removed, then clamps at 0.
     * Example: size 10 gives 10/8+1 = 2, so page 3 becomes 1; size 1 gives 0+1 = 1; page 0 stays
     * 0.
     */
    private void reducePage(int size) {
        page = page - (size / 8 + 1);
        if (page < 0) {
            page = 0;
        }
    }

    public static PrivateVideoFragment newInstance(int index) {
        PrivateVideoFragment fragment = new PrivateVideoFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hiding always works, but showing happens only when StorageUtils returns non-empty text;
     * otherwise the layout keeps its current visibility.
     */
    private void showSpace(boolean show) {
        if (!show) {
            spaceLayout.setVisibility(View.GONE);
        } else {
            // 显示容量
            String text = StorageUtils.getFreeSpaceText(getContext());
            if (!TextUtils.isEmpty(text)) {
                if (show) {
                    spaceLayout.setVisibility(View.VISIBLE);
                    spaceText.setText(text);
                }
            }
        }
    }

    /**
     * Matches by start time, then removes the passed object through equals, refreshes the adapter
     * and reloads one page back so the slot freed at the end is filled again.
     */
    private void removeVideo(AdInfo startTime) {
        if (getActivity() == null || startTime == null || videos == null || adapter == null)
            return;

        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getStartTime() == startTime.getStartTime()) {
                videos.remove(startTime);
                adapter.notifyDataSetChanged();
                reducePage(1);
                loadVideos();
                return;
            }
        }
    }

    /**
     * Fetches the current page and drops from it each record whose start time is already in
     * `videos`, then appends what remains. For each old item a fresh iterator is taken and the
     * loop breaks right after list.remove, so the fetched list is never iterated after being
     * changed. Example: old start times {1,2}, fetched {2,3} leaves {3} to append.
     */
    private synchronized void loadVideos() {
        ArrayList<AdInfo> list = RecordDao.getInstance().listRangeB(getActivity(), 8, page);
        Iterator<AdInfo> oldItr = videos.iterator();
        Iterator<AdInfo> newItr;
        while (oldItr.hasNext()) {
            AdInfo old = oldItr.next();
            newItr = list.iterator();
            while (newItr.hasNext()) {
                AdInfo video = newItr.next();
                if (old.getStartTime() == video.getStartTime()) {
                    list.remove(video);
                    break;
                }
            }
        }
        // An empty result, such as a page past the end, leaves the list and adapter untouched.
        if (list.size() != 0) {
            videos.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() == null || newConfig == null) return;
        // Invalidating only on a real orientation change avoids rebuilding the menu for other
        // configuration changes.
        if (orientation != newConfig.orientation) {
            getActivity().invalidateOptionsMenu();
            orientation = newConfig.orientation;
        }
    }

    /**
     * Removes the item whose start time equals the posted offset; an offset of 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OffsetHolder holder) {
        if (getActivity() == null) return;
        if (holder.offset == 0L) return;
        if (videos == null || adapter == null) return;
        Iterator<AdInfo> itr = videos.iterator();
        while (itr.hasNext()) {
            AdInfo video = itr.next();
            if (video.getStartTime() == holder.offset) {
                // Removing through the list while an iterator is open is followed at once by
                // return, so the iterator is never advanced again.
                videos.remove(video);
                adapter.notifyDataSetChanged();
                reducePage(1);
                loadVideos();
                return;
            }
        }
    }

    /**
     * Prepends a newly posted record, only when its content type is 2 and it is not already
     * present by equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContextHolder holder) {
        if (getActivity() == null || videos ==  null || adapter == null || holder == null)
            return;

        AdInfo video = holder.context;
        if (video == null) return;
        if (video.getContentType() != 2) return;

        if (!videos.contains(video)) {
            videos.add(0, video);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posted by unlockVideo 500 ms after a successful rename, which takes the unlocked record out
     * of this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContextWrapper2 holder) {
        if (getActivity() == null || videos ==  null || adapter == null || holder == null)
            return;
        AdInfo video = holder.context;
        if (video == null) return;
        removeVideo(video);
    }

    /**
     * In select mode the title shows how many items are flagged visible, excluding content type
     * 1000, and the add button is hidden; addVideoView must already be set by onCreateView.
     */
    public void updateActionBarTitle(boolean selectMode) {
        if (getActivity() == null) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) return;
        if (selectMode) {
            int selectedCount = 0;
            for (AdInfo video : videos) {
                if (video.isVisible()) {
                    if (video.getContentType() != 1000) {
                        selectedCount++;
                    }
                }
            }
            actionBar.setTitle(getString(R.string.selected, "" + selectedCount).toUpperCase());
            addVideoView.setVisibility(View.GONE);
        } else {
            actionBar.setTitle(getString(R.string.private_files).toUpperCase());
            addVideoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registration here pairs with unregister in onDetach; subscriber methods check
        // getActivity and adapter because events may arrive while no view exists.
        EventBus.getDefault().register(this);
        // Uses whatever `page` holds at this moment, normally 0 since onDetach resets it.
        videos = RecordDao.getInstance().listRangeB(getActivity(), 8, page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_private_video_list, null);
        spaceText = v.findViewById(R.id.space);
        spaceLayout = v.findViewById(R.id.space_layout);
        adLayout = v.findViewById(R.id.ad_layout);

        ListView listView = v.findViewById(R.id.list_view);
        View emptyView = v.findViewById(R.id.empty_layout);
        listView.setEmptyView(emptyView);
        // The adapter receives the fragment itself, so it can call back into methods such as
        // unlockVideo and the select-mode methods.
        adapter = new PrivateFileAdapter2(this, videos);
        listView.setAdapter(adapter);

        // load ad
        loadAd();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Loads the next page only once scrolling stops at the end, not on every scroll
                // callback.
                if (atListEnd && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    page++;
                    loadVideos();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // First visible index plus visible count equals the total only when the last row
                // is on screen. Example: 4 + 4 == 8 sets atListEnd; with an empty list 0 + 0 == 0
                // also sets it.
                int lastItem = i + i1;
                atListEnd = lastItem == i2;
            }
        });
        addVideoView = v.findViewById(R.id.iv_add_video);
        addVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) return;
                // Public flag set before launching the picker activity with media type 0.
                addingVideo = true;
                Intent intent = new Intent(getActivity(), TwitterVideoActivity.class);
                intent.putExtra("mediaType", 0);
                startActivity(intent);
            }
        });
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.private_files);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating so items from any earlier inflation are not kept.
        menu.clear();
        inflater.inflate(R.menu.menu_locked_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Renames the file from its name to name plus link and clears the link; records with an empty
     * link are skipped. When `toast` is false the caller is the batch loop, so success is only
     * counted instead of shown.
     */
    public void unlockVideo(AdInfo video, boolean toast) {
        if (!isAlive()) return;
        String newName = "";
        if (!TextUtils.isEmpty(video.getLink())) {
            newName = video.getName() + video.getLink();
        }
        if (TextUtils.isEmpty(newName)) return;
        File oldFile = new File(video.getDirPath(), video.getName());
        File newFile = new File(video.getDirPath(), newName);
        // A clash on disk, with a pending download task or with a stored record name inserts the
        // current time between name and link. Example: name "clip", link "x" gives "clipx", or
        // "clip" + millis + "x" on a clash.
        if (newFile.exists()
                || DownloadTaskManager.getInstance().hasTask(newFile.getName())
                || RecordDao.getInstance().existsByName(getActivity(), newFile.getName())) {
            // 添加当前时间戳，重新生成新的名称
            newName = video.getName() + String.valueOf(System.currentTimeMillis()) + video.getLink();
            newFile = new File(video.getDirPath(), newName);
        }
        if (oldFile.renameTo(newFile)) {
            // Clearing the flag drops the item from the selection, and the null link stops a
            // second unlock from finding a new name.
            video.setVisible(false);
            video.setName(newName);
            video.setLink(null);
            String uri = video.getUrl();
            // When the record URL equals MainController.mode the record is deleted rather than
            // updated.
            if (uri.equals(MainController.mode)) {
                RecordDao.getInstance().deleteById(getActivity(), video.getStartTime());
            } else {
                RecordDao.getInstance().updateRecord(getActivity(), video);
            }
            // Posting on the main looper lets this call run from the TaskExecutor runnable while
            // the event is still delivered on the main thread; the delay gives the record update
            // time before removal.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ContextWrapper2(
                            video
                    ));
                }
            }, 500);
            // Media scanning of the new path follows a user setting.
            if (SettingsStore.getInstance(getActivity()).isScanEnabled()) {
                AppUtils.scanMediaFile(getActivity(), newFile.getAbsolutePath());
            }
            if (toast) {
                String message = getActivity().getString(R.string.unlock_success) + " " + getActivity().getString(R.string.unlock_video_desc2);
                UrlUtils.showSnackbar(getActivity(), message);
            } else {
                unlockedCount++;
            }

        } else {
            UrlUtils.showSnackbar(getActivity(), getActivity().getString(R.string.unlock_failed));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.dismissBottomSheet();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Skipped when isActive returns false, so the groups keep their last visibility.
        if (!isActive()) return;
        if (selectMode == 0) {
            menu.setGroupVisible(R.id.group_normal, true);
            menu.setGroupVisible(R.id.group_select_mode, false);
        } else {
            menu.setGroupVisible(R.id.group_normal, false);
            menu.setGroupVisible(R.id.group_select_mode, true);
            // tint the select mode icons white
            android.view.MenuItem selectAllItem = menu.findItem(R.id.select_all);
            if (selectAllItem != null) {
                Drawable drawable = selectAllItem.getIcon();
                if (drawable != null) {
                    // mutate gives this menu its own drawable state, so tinting white does not
                    // change other users of the same icon resource.
                    drawable.mutate();
                    drawable.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
            }
            android.view.MenuItem deleteAllItem = menu.findItem(R.id.delete_all_action);
            if (deleteAllItem != null) {
                Drawable drawable = deleteAllItem.getIcon();
                if (drawable != null) {
                    drawable.mutate();
                    drawable.setColorFilter(getActivity().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (!isAlive() || getActivity() == null) return false;
        if (item.getItemId() == android.R.id.home) {
            if (selectMode == 0) {
                getActivity().onBackPressed();
            } else {
                //exit select mode
                exitSelectMode();
            }
        } else if (item.getItemId() == R.id.select) {
            // enter select mode
            enterSelectMode();
        } else if (item.getItemId() == R.id.unlock_folder_action) {
            // Collects only selected content-type-2 records whose file still exists; if none
            // qualify, select mode is simply left without a dialog.
            if (selectedVideos == null) {
                selectedVideos = new ArrayList<>();
            }
            unlockedCount = 0;
            selectedVideos.clear();
            for (AdInfo video : videos) {
                if (video.isVisible() && video.getContentType() == 2) {
                    File file = new File(video.getFilePath(getActivity()));
                    if (file.exists()) {
                        selectedVideos.add(video);
                    }
                }
            }

            if (selectedVideos.size() > 0) {
                final String title = getString(R.string.unlock_video_title_new);
                final String message = getString(R.string.unlock_desc);
                app.dialog2.DialogHelper.showConfirmDialog(getActivity(), title, message, getString(R.string.unlock), new app.dialog2.DialogHelper.ClickCallback() {
                    @Override
                    public void onClick() {
                        DialogHelper.showOrUpdate(getContext(), getString(R.string.unlock).toLowerCase() + "...", false);
                        // A one-element array lets the anonymous runnable increment a count that
                        // the enclosing method declares final.
                        final int[] counter = {0};
                        TaskExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    for (AdInfo video : selectedVideos) {
                                        unlockVideo(video, false);
                                        counter[0]++;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (handler != null) {
                                        handler.obtainMessage(2, counter[0], 0).sendToTarget();
                                    }
                                }
                            }
                        });
                        // The UI leaves select mode right after posting the task, without waiting
                        // for it to finish.
                        selectMode = 0;
                        showSpace(false);
                        updateActionBarTitle(false);
                        adapter.notifyDataSetChanged();
                        getActivity().supportInvalidateOptionsMenu();
                    }
                });

            } else {
                selectMode = 0;
                showSpace(false);
                updateActionBarTitle(false);
                adapter.notifyDataSetChanged();
                getActivity().supportInvalidateOptionsMenu();
            }
        } else if (item.getItemId() == R.id.select_all) {
            // select all
            int selectedSize = 0;
            int allSize = 0;
            for (AdInfo video : videos) {
                if (video.getContentType() != 1000) {
                    allSize++;
                    if (video.isVisible()) {
                        selectedSize++;
                    }
                }
            }
            Iterator<AdInfo> itr = videos.iterator();
            // 修改状态，1. 将所有状态设置为未选中，2. 全部选中
            if (allSize == selectedSize) {
                // set all of them as unselected
                while (itr.hasNext()) {
                    AdInfo video = itr.next();
                    if (video.getContentType() == 1000) {
                        continue;
                    }
                    video.setVisible(false);
                }
            } else {
                // select all
                while (itr.hasNext()) {
                    AdInfo video = itr.next();
                    if (video.getContentType() == 1000) {
                        continue;
                    }
                    video.setVisible(true);
                }
            }
            updateActionBarTitle(true);
            adapter.notifyDataSetChanged();
        } else if (item.getItemId() == R.id.delete_all_action) {
            // delete all
            app.dialog2.DialogHelper.showConfirmDialog(getActivity(), "", getString(R.string.delete_tip), getString(R.string.delete), new app.dialog2.DialogHelper.ClickCallback() {
                @Override
                public void onClick() {
                    // Select mode is left before gathering, but the visible flags are not cleared,
                    // so the loop below still sees the selection.
                    selectMode = 0;
                    showSpace(false);
                    updateActionBarTitle(false);
                    adapter.notifyDataSetChanged();
                    getActivity().supportInvalidateOptionsMenu();
                    final ArrayList<AdInfo> toDelete = new ArrayList<>();
                    for (AdInfo video : videos) {
                        if (video.isVisible()) {
                            if (video.getContentType() != 1000) {
                                toDelete.add(video);
                            }
                        }
                    }
                    // Nothing selected ends here without a dialog or background task.
                    if (toDelete.size() == 0) {
                        return;
                    }

                    DialogHelper.showOrUpdate(getContext(), getString(R.string.delete).toLowerCase() + "...", false);
                    final int[] counter = {0};
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (AdInfo video : toDelete) {
                                    if (video.getContentType() != 1000) {
                                        // The count grows for each item even when
                                        // MainController.callback is null, so the reload always
                                        // steps the page back by the selected amount.
                                        counter[0]++;
                                        if (MainController.callback != null) {
                                            MainController.callback.deleteItem(video);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (handler != null) {
                                    handler.obtainMessage(1, counter[0], 0).sendToTarget();
                                }
                            }
                        }
                    });
                }
            });
        } else if (item.getItemId() == R.id.modify_pin) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Pending fragment transactions are run first so the PIN fragment is shown on an
            // up-to-date back stack.
            fragmentManager.executePendingTransactions();
            TwitterPsdActivity.showFragment(fragmentManager, PinFragment.newInstance(1), false);
        }
        // Every item that passes the alive check is reported as handled, including ids not matched
        // above.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Clears the flag on every item, type 1000 included, then restores the normal title, hides the
     * space text and rebuilds the menu.
     */
    public void exitSelectMode() {
        selectMode = 0;

        // 遍历取消选中
        for (AdInfo video : videos) {
            video.setVisible(false);
        }

        showSpace(false);
        // 取消标题
        updateActionBarTitle(false);
        adapter.notifyDataSetChanged();
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Shows free-space text and the selection count title, then rebuilds the menu so the
     * select-mode group appears.
     */
    public void enterSelectMode() {
        selectMode = 1;
        showSpace(true);
        updateActionBarTitle(true);
        adapter.notifyDataSetChanged();
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * load ad
     */
    public void loadAd() {
        // Shows a banner only while the parent list's current tab is 0 and the layout exists;
        // without MainController.callback nothing is shown.
        if (getActivity() == null || adLayout == null || PrivateListFragment.currentTab != 0)
            return;

        if (MainController.callback != null) {
            MainController.callback.showBanner(CommonAdActivity.getActivity(getActivity()), adLayout);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // Resetting the page makes the next onCreate load from the first page.
        page = 0;
    }
}
