/*
 * Shows device images in a three-column grid and lets the user open or act on each one. On view
 * creation it first paints the list cached in MediaListCache, then calls reload(), which loads
 * images through MediaLoader, stores the result back in the cache and repaints. A tap opens
 * ImageListActivity for the file; a long press opens a bottom sheet of file actions. The fragment
 * registers with EventBus in onCreateView and unregisters in onDestroyView, and its four
 * subscribers call reload() only while ImageFragment.currentTab is 0.
 */
package app.folder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.self.activity.ImageListActivity;
import com.downloader.privatebrowser.view.MyGridLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.config.ImageLoader;

import app.ads.config.EventLogger;
import app.data.model.AdInfo;
import app.download.dialogs.FileActions;
import app.gallery.grid.BaseClickableAdapter;
import app.gallery.grid.GridSpacingDecoration;
import app.gallery.grid.ImageItemAdapter;
import app.holder.ContextHolder;
import app.holder.ContextWrapper2;
import app.model.StatusEvent;
import app.model2.DownloadInfo;
import app.util2.StorageHelper;
import media.library.MediaFile;
import media.library.MediaListCache;
import media.library.MediaLoader;
import media.library.MediaSource;
import media.library.ResultCallback;

public class PhotoListFragment extends MediaBaseFragment implements BaseClickableAdapter.OnItemClickListener, BaseClickableAdapter.OnItemLongClickListener {

    /**
     * Only one of contentView and emptyView is visible at a time; showContent and showEmptyView
     * always set both together.
     */
    private View contentView;
    private View emptyView;

    private TextView countView;

    /**
     * Created in onViewCreated; showItems and both click callbacks read from it, so they rely on
     * the view having been created.
     */
    private ImageItemAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Kept in a field so that a sheet still showing can be cancelled before showItemMenu builds a
     * new one, and so the click listener can dismiss it.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Passes its constructor arguments straight to MyGridLayoutManager and adds no behaviour of
     * its own.
     */
    static class PhotoGridLayoutManager extends MyGridLayoutManager {

        public PhotoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }
    }

    /**
     * Replaces the adapter's items and redraws the whole grid. It writes the size as a bracketed
     * count, so 12 images give "(12)", then shows the empty view for an empty list and the grid
     * otherwise. Any exception is caught and printed, so a failed refresh leaves the screen as it
     * was.
     */
    private void showItems(List<MediaFile> list) {
        try {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            countView.setText("(" + list.size() + ")");
            if (list == null || list.isEmpty()) {
                showEmptyView();
            } else {
                showContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh bottom sheet for one file on each call. It returns at once when the fragment
     * has no activity, because every step needs one.
     */
    private void showItemMenu(final MediaFile mediaFile) {
        if (getActivity() == null) {
            return;
        }
        try {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = View.inflate(getActivity(), R.layout.bottom_sheet_media, null);
        // One listener serves every row and dispatches on the clicked view's id. Each action
        // records a sampled analytics event under "ImageListFragment", and the sheet is dismissed
        // after any click.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.vt_share:
                        FileActions.shareFile(getActivity(), new File(mediaFile.path), "image/*");
                        EventLogger.recordWithSampling(getActivity(), "ImageListFragment", "share");
                        break;
                    case R.id.vt_rename:
                        FileActions.showRenameDialog(getActivity(), mediaFile);
                        EventLogger.recordWithSampling(getActivity(), "ImageListFragment", "rename");
                        break;
                    case R.id.vt_move_to_private:
                        FileActions.lockVideo(getActivity(), mediaFile);
                        EventLogger.recordWithSampling(getActivity(), "ImageListFragment", "private");
                        break;
                    case R.id.vt_property:
                        FileActions.showImageProperties(getActivity(), mediaFile);
                        EventLogger.recordWithSampling(getActivity(), "ImageListFragment", "show property");
                        break;
                    case R.id.vt_delete:
                        FileActions.deleteDownload(getActivity(), mediaFile);
                        EventLogger.recordWithSampling(getActivity(), "ImageListFragment", "delete");
                        break;
                }
                bottomSheetDialog.dismiss();
            }
        };
        sheetView.findViewById(R.id.vt_share).setOnClickListener(onClickListener);
        sheetView.findViewById(R.id.vt_rename).setOnClickListener(onClickListener);
        // The properties row is forced visible, whatever the layout's default.
        sheetView.findViewById(R.id.vt_property).setVisibility(View.VISIBLE);
        sheetView.findViewById(R.id.vt_property).setOnClickListener(onClickListener);
        // On legacy storage the move-to-private row is hidden and gets no listener, so that action
        // cannot be reached there.
        if (StorageHelper.isLegacyStorage()) {
            sheetView.findViewById(R.id.vt_move_to_private).setVisibility(View.GONE);
        } else {
            sheetView.findViewById(R.id.vt_move_to_private).setOnClickListener(onClickListener);
        }
        sheetView.findViewById(R.id.vt_delete).setOnClickListener(onClickListener);
        ((TextView) sheetView.findViewById(R.id.sheet_title)).setText(mediaFile.getName2());

        // The content must be set before getParent(), because the parent is the sheet container
        // that the dialog adds around sheetView.
        bottomSheetDialog.setContentView(sheetView);
        View parent = (View) sheetView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with unspecified specs gives the sheet its natural height. Using that height
        // as the peek height, together with the expanded state, makes the sheet open fully instead
        // of half-way.
        sheetView.measure(0, 0);
        behavior.setPeekHeight(sheetView.getMeasuredHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The container is pinned to the top and centred horizontally through its
        // CoordinatorLayout params.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
        bottomSheetDialog.show();
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads only for status code 5, and only while the image tab index is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusEvent event) {
        if (event.code == 5) {
            if (ImageFragment.currentTab == 0) {
                reload();
            }
        }
    }

    /**
     * Reacts only to status -3 whose source's tag is an AdInfo with content type 3, while tab 0 is
     * current. The reload runs 500 ms later on a new main-thread Handler instead of at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfo event) {
        if (event.status == -3) {
            if (ImageFragment.currentTab == 0) {
                if (((AdInfo) event.source.getTag()).getContentType() == 3) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reload();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Reloads when the held context's content type is 3 and tab 0 is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContextHolder holder) {
        if (holder.context.getContentType() == 3) {
            if (ImageFragment.currentTab == 0) {
                reload();
            }
        }
    }

    /**
     * Same rule as the ContextHolder subscriber, applied to ContextWrapper2 events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContextWrapper2 wrapper) {
        if (wrapper.context.getContentType() == 3) {
            if (ImageFragment.currentTab == 0) {
                reload();
            }
        }
    }

    /**
     * Registering here pairs with unregistering in onDestroyView, so each view lifetime holds
     * exactly one registration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    /**
     * Opens ImageListActivity with an empty "parent" extra and the tapped file's name as "name".
     */
    @Override
    public void onItemClick(View view, int position) {
        MediaFile mediaFile = (MediaFile) adapter.getItem(position);

        Intent intent = new Intent(getContext(), ImageListActivity.class);
        intent.putExtra("parent", "");
        intent.putExtra("name", mediaFile.fileName);
        getContext().startActivity(intent);
    }

    /**
     * The spacing unit is 1 dp converted to pixels. The decoration receives 20, 20, 6, 6 and 6
     * times that unit.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countView = view.findViewById(R.id.count);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.photo);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        int spacing = ImageLoader.dpToPx(getActivity(), 1.0F);
        layoutManager = new PhotoGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing * 20, spacing * 20, spacing * 6, spacing * 6, spacing * 6));
        adapter = new ImageItemAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_layout);
        contentView = view.findViewById(R.id.top);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // Showing the cached list first fills the grid at once; the reload below then replaces it
        // with freshly loaded data.
        if (MediaListCache.getImages() != null) {
            showItems(MediaListCache.getImages());
        }
        reload();
    }

    /**
     * Opens the action sheet for the long-pressed file.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        showItemMenu((MediaFile) adapter.getItem(position));

    }

    /**
     * Each call starts a new MediaLoader. The callback writes the cache before painting, so the
     * next view creation can show this result immediately.
     */
    public void reload() {
        new MediaLoader().loadImages(new ResultCallback<MediaFile>() {
            @Override
            public void onLoaded(List<MediaFile> items, MediaSource<MediaFile> mediaSource) {
                MediaListCache.setImages(items);
                showItems(items);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
