/*
 * Lists device videos as folder rows in a vertical list; tapping a folder shows or hides its files
 * directly below it, and tapping a file hands it to FileActions.openVideo. A cached list is drawn
 * first if one exists, then MediaLoader reloads, refreshes the cache and redraws through
 * showVideos. EventBus events delivered on the main thread also trigger reloads while
 * VideoFragment.mode is 1, with registration lasting from onCreateView to onDestroyView.
 */
package app.folder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.model.AdInfo;
import app.download.dialogs.FileActions;
import app.gallery.grid.BaseClickableAdapter;
import app.gallery.grid.VideoListAdapter2;
import app.model.StatusEvent;
import media.library.MediaFile;
import media.library.MediaFolder;
import media.library.MediaListCache;
import media.library.MediaLoader;
import media.library.MediaSource;
import media.library.MediaUtils;
import media.library.ResultCallback;
import app.model2.DownloadInfo;
import app.holder.ContextHolder;
import app.holder.ContextWrapper2;

public class VideoFolderFragment extends MediaBaseFragment implements BaseClickableAdapter.OnItemClickListener {
  private View emptyView;
  /**
   * A copy of the sorted folder list, replaced on each showVideos call; expanding folders does not
   * change it.
   */
  private List<MediaFolder> videos;
  private LinearLayoutManager layoutManager;
  private VideoListAdapter2 adapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // This pairs with the unregister in onDestroyView so that each view holds one registration.
    EventBus.getDefault().register(this);
    View v = inflater.inflate(R.layout.folder_list_view, container, false);
    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    emptyView = view.findViewById(R.id.empty_layout);
    RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
    layoutManager = new VideoLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new VideoListAdapter2<MediaFolder>(this);
    recyclerView.setAdapter(adapter);
    // Only item clicks are handled; with no long-click listener, this list has no action sheet.
    adapter.setOnItemClickListener(this);
    loadData();
  }

  private void loadData() {

    // The cached list appears at once and a fresh load always follows, so the list can be drawn
    // twice.
    if (MediaListCache.getVideos() != null) {
      showVideos(MediaListCache.getVideos());
    }
    loadVideos();
  }

  private void loadVideos() {
    MediaLoader audioLoader = new MediaLoader();
    audioLoader.loadVideos(new ResultCallback<MediaFile>() {
      @Override
      public void onLoaded(List<MediaFile> value, MediaSource<MediaFile> source) {
        // The cache is updated before drawing so the next view created starts from this result.
        MediaListCache.setVideos(value);
        showVideos(value);
      }
    });
  }

  private void showVideos(List<MediaFile> result) {
    // Any exception while grouping, sorting or binding is caught and printed instead of escaping
    // the loader callback.
    try {
      List<MediaFolder> list = MediaUtils.groupByFolder(result);
      MediaUtils.sortMedia(2, list);
      List<MediaFolder> pinned = new ArrayList<>();
      list.removeAll(pinned);
      list.addAll(0, pinned);
      videos = new ArrayList<>();
      videos.addAll(list);
      adapter.setItems(list);
      adapter.notifyDataSetChanged();
      // Visibility follows the raw file list, so a null or empty result shows the empty view.
      if (result == null || result.isEmpty()) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onItemClick(View v, int pos) {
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
      FileActions.openVideo(getContext(), (MediaFile) item);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(StatusEvent bus) {
    // Reloads only for status code 3 while VideoFragment.mode is 1.
    if (bus.code == 3 && VideoFragment.mode == 1) {
      loadVideos();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(DownloadInfo bus) {
    // The source's tag must be a non-null AdInfo with content type 2; the reload then runs 500 ms
    // later on the main looper that delivered the event.
    if (bus.status == -3 && VideoFragment.mode == 1
        && ((AdInfo) bus.source.getTag()).getContentType() == 2) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          loadVideos();
        }
      }, 500);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ContextHolder bus) {
    // Both holder event types reload at once when the content type is 2 and the mode is 1.
    if (bus.context.getContentType() == 2 && VideoFragment.mode == 1) {
      loadVideos();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ContextWrapper2 bus) {
    if (bus.context.getContentType() == 2 && VideoFragment.mode == 1) {
      loadVideos();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Adds nothing to MyLinearLayoutManager; it only passes the orientation and reverse flag
   * through.
   */
  static class VideoLayoutManager extends MyLinearLayoutManager {

    public VideoLayoutManager(Context context, int orientation, boolean reverseLayout) {
      super(context, orientation, reverseLayout);
    }

  }

}
