/*
 * Shows device images as a three-column grid of folder headers that expand in place to reveal
 * their files; tapping a file opens an image viewer and long-pressing it opens an action sheet.
 * Data comes first from the cached list, if any, and then from a fresh MediaLoader query, and both
 * go through showFolders, which groups the files by folder, sorts the folders and binds them to
 * the adapter. A header tap edits the adapter's item list by splicing that folder's files in right
 * after the header, and MediaFolder.selected records which folders are open. EventBus events
 * delivered on the main thread trigger a reload while ImageFragment.currentTab is 1; the fragment
 * registers in onCreateView and unregisters in onDestroyView.
 */
package app.folder;

import android.annotation.SuppressLint;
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.config.ImageLoader;
import app.data.model.AdInfo;
import app.download.dialogs.FileActions;
import app.gallery.grid.BaseClickableAdapter;
import app.gallery.grid.GridSpacingItemDecoration;
import app.gallery.grid.MediaListAdapter;
import app.model.StatusEvent;
import media.library.MediaFile;
import media.library.MediaFolder;
import media.library.MediaListCache;
import media.library.MediaLoader;
import media.library.MediaSource;
import media.library.MediaUtils;
import media.library.ResultCallback;
import app.model2.DownloadInfo;
import app.ads.config.EventLogger;
import app.util2.StorageHelper;
import app.holder.ContextHolder;
import app.holder.ContextWrapper2;

public class ImageFolderFragment extends MediaBaseFragment implements BaseClickableAdapter.OnItemClickListener,
    BaseClickableAdapter.OnItemLongClickListener {

  private MediaListAdapter adapter;
  private BottomSheetDialog bottomSheet;
  private RecyclerView recyclerView;
  private View emptyView;
  private GridLayoutManager layoutManager;
  /**
   * Holds a copy of the sorted folder list, made anew on each showFolders call; header expansion
   * edits the adapter's list, not this copy.
   */
  private ArrayList<MediaFolder> items;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // This pairs with the unregister in onDestroyView, so each view lifetime holds one
    // registration; EventBus rejects registering the same subscriber twice.
    EventBus.getDefault().register(this);
    View v = inflater.inflate(R.layout.folder_list_view, container, false);
    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    emptyView = view.findViewById(R.id.empty_layout);
    recyclerView = view.findViewById(R.id.recyclerview);
    // margin is 1dp converted to pixels, so on a screen with 3 pixels per dp the decoration gets
    // 60, 60 and 18 pixels.
    int margin = ImageLoader.dpToPx(getActivity(), 1);
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(20 * margin, 20 * margin, 6 * margin));
    layoutManager = new FolderGridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {

        // Span 0 is returned only before the adapter exists; it is assigned just below, before the
        // RecyclerView lays out any rows. With rows header, file, file, file, file the spans are
        // 3, 1, 1, 1, 1: the header fills one row, three files fill the next, and the fourth file
        // starts a third row.
        if (adapter == null) {
          return 0;
        }

        // folder headers take the full row
        return (adapter.getItem(position) instanceof MediaFolder ? 3 : 1);
      }
    });
    recyclerView.setLayoutManager(layoutManager);
    adapter = new MediaListAdapter<MediaFile>(this);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(this);
    adapter.setOnItemLongClickListener(this);
    loadData();
  }

  private void loadData() {

    // Cached images are drawn at once and a fresh load always follows, so the grid can be drawn
    // twice: first from the cache, then from the new result.
    if (MediaListCache.getImages() != null) {
      showFolders(MediaListCache.getImages());
    }
    loadFolders();
  }

  private void loadFolders() {
    MediaLoader audioLoader = new MediaLoader();
    audioLoader.loadImages(new ResultCallback<MediaFile>() {
      @Override
      public void onLoaded(List<MediaFile> value, MediaSource<MediaFile> source) {
        // The cache is refreshed before drawing, so the next view created starts from this result.
        MediaListCache.setImages(value);
        showFolders(value);
      }
    });
  }

  private void showFolders(List<MediaFile> result) {
    List<MediaFolder> list = MediaUtils.groupByFolder(result);
    MediaUtils.sortMedia(2, list);
    List<MediaFolder> pinned = new ArrayList<>();
    list.removeAll(pinned);
    list.addAll(0, pinned);
    List<MediaFolder> locked = new ArrayList<>();
    list.removeAll(locked);
    list.addAll(0, locked);
    items = new ArrayList<>();
    items.addAll(list);
    // The adapter gets list itself, while items keeps its own copy.
    adapter.setItems(list);
    adapter.notifyDataSetChanged();
    // The empty view follows the raw file list, not the grouped folders; a null result also shows
    // it.
    if (result == null || result.isEmpty()) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onItemClick(View v, int pos) {
    // This list is edited in place below, and the adapter is then told that the whole data set
    // changed.
    List<Object> media = adapter.getItems();
    Object item = adapter.getItem(pos);
    if (item instanceof MediaFolder) {
      MediaFolder folder = (MediaFolder) item;
      // expand or collapse the folder's files below its header
      if (folder.selected) {
        media.removeAll(folder.files);
        folder.selected = false;
      } else {
        media.addAll(pos + 1, folder.files);
        folder.selected = true;
      }
      adapter.notifyDataSetChanged();
    } else if (item instanceof MediaFile) {
      // The viewer receives the file's folder and file name as the "parent" and "name" extras.
      Intent intent = new Intent(getContext(), ImageListActivity.class);
      MediaFile f = (MediaFile) item;
      intent.putExtra("parent", f.folder);
      intent.putExtra("name", f.fileName);
      getContext().startActivity(intent);
    }
  }

  @Override
  public void onItemLongClick(View v, int pos) {
    // Only files open the action sheet; long-pressing a folder header does nothing.
    Object obj = adapter.getItem(pos);
    if (obj instanceof MediaFile) {
      MediaFile item = (MediaFile) obj;
      showItemSheet(item);
    }
  }

  private void showItemSheet(MediaFile item) {
    // The dialog and the actions need a host activity, so nothing happens while the fragment is
    // detached.
    if (getActivity() == null) {
      return;
    }
    try {
      // A sheet that is still showing is cancelled first so at most one is open; any exception
      // here is printed and the new sheet is still built.
      if (bottomSheet != null && bottomSheet.isShowing()) {
        bottomSheet.cancel();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    bottomSheet = new BottomSheetDialog(getActivity());
    @SuppressLint("InflateParams") View sheetView = View.inflate(getActivity(), R.layout.bottom_sheet_media, null);

    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Each action records an analytics event after it runs. The sheet is dismissed after any
        // click, even for an id that matches no case.
        switch (v.getId()) {
          case R.id.vt_rename: {
            FileActions.showRenameDialog(getActivity(), item);
            EventLogger.recordWithSampling(getActivity(), "ImageFolderFragment", "rename");
            break;
          }
          case R.id.vt_share: {
            FileActions.shareFile(getActivity(), new File(item.path), "image/*");
            EventLogger.recordWithSampling(getActivity(), "ImageFolderFragment", "share");
            break;
          }
          case R.id.vt_delete: {
            FileActions.deleteDownload(getActivity(), item);
            EventLogger.recordWithSampling(getActivity(), "ImageFolderFragment", "delete");
            break;
          }
          case R.id.vt_property: {
            FileActions.showImageProperties(getActivity(), item);
            EventLogger.recordWithSampling(getActivity(), "ImageFolderFragment", "show property");
            break;
          }
          case R.id.vt_move_to_private: {
            FileActions.lockVideo(getActivity(), item);
            EventLogger.recordWithSampling(getActivity(), "ImageFolderFragment", "private");
            break;
          }
        }
        bottomSheet.dismiss();
      }
    };

    sheetView.findViewById(R.id.vt_share).setOnClickListener(listener);
    sheetView.findViewById(R.id.vt_rename).setOnClickListener(listener);
    sheetView.findViewById(R.id.vt_property).setVisibility(View.VISIBLE);
    sheetView.findViewById(R.id.vt_property).setOnClickListener(listener);
    // On legacy storage the move-to-private row is hidden and never gets a listener.
    if (StorageHelper.isLegacyStorage()) {
      sheetView.findViewById(R.id.vt_move_to_private).setVisibility(View.GONE);
    } else {
      sheetView.findViewById(R.id.vt_move_to_private).setOnClickListener(listener);
    }
    sheetView.findViewById(R.id.vt_delete).setOnClickListener(listener);
    ((TextView) sheetView.findViewById(R.id.sheet_title)).setText(item.getName2());
    bottomSheet.setContentView(sheetView);
    // The parent exists only after setContentView. BottomSheetBehavior.from needs it to carry the
    // behavior, and its layout params are cast to CoordinatorLayout params below.
    View parent = (View) sheetView.getParent();
    BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(parent);
    // Measuring with an unspecified size gives the content's full natural height. Using that
    // height as the peek height and setting the expanded state shows the whole sheet at once.
    sheetView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    int height = sheetView.getMeasuredHeight();
    behavior.setPeekHeight(height);
    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    parent.setLayoutParams(params);
    bottomSheet.show();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(StatusEvent bus) {
    // Reloads only when the status code is 5 and ImageFragment.currentTab is 1; other codes and
    // tabs are ignored.
    if (bus.code == 5 && ImageFragment.currentTab == 1) {
      loadFolders();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(DownloadInfo bus) {
    // The source's tag must be a non-null AdInfo for this cast. The reload runs 500 ms later on
    // the main looper, because new Handler() binds to the delivering thread, which MAIN mode makes
    // the main thread.
    if (bus.status == -3 && ImageFragment.currentTab == 1
        && ((AdInfo) bus.source.getTag()).getContentType() == 3) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          loadFolders();
        }
      }, 500);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ContextHolder bus) {
    // Both holder event types trigger the same immediate reload when the content type is 3 and the
    // tab is 1.
    if (bus.context.getContentType() == 3 && ImageFragment.currentTab == 1) {
      loadFolders();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ContextWrapper2 bus) {
    if (bus.context.getContentType() == 3 && ImageFragment.currentTab == 1) {
      loadFolders();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Adds nothing to MyGridLayoutManager; it only passes the span count, orientation and reverse
   * flag through.
   */
  static class FolderGridLayoutManager extends MyGridLayoutManager {

    public FolderGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
      super(context, spanCount, orientation, reverseLayout);
    }

  }

}
