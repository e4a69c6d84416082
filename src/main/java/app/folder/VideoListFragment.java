/*
 * Lists the device's videos under a header with their count and total size, loading them through
 * MediaLoader and caching the result in MediaListCache. onViewCreated shows any cached list at
 * once, then starts a fresh load whose callback stores the list and redraws through
 * showVideoSummary. Between onCreateView and onDestroyView the fragment is registered on the
 * default EventBus, and four main-thread subscribers reload on status, download and content
 * events, but only while VideoFragment.mode is 0. Tapping a row opens that file through
 * FileActions.openVideo.
 */
package app.folder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.view.MyLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.gallery.grid.BaseClickableAdapter;
import app.gallery.grid.VideoListAdapter;
import app.download.dialogs.FileActions;
import app.model.StatusEvent;
import app.model2.DownloadInfo;
import app.data.model.AdInfo;
import app.holder.ContextHolder;
import app.holder.ContextWrapper2;
import media.library.MediaFile;
import media.library.MediaListCache;
import media.library.MediaLoader;
import media.library.MediaSource;
import media.library.ResultCallback;

public class VideoListFragment extends MediaBaseFragment implements BaseClickableAdapter.OnItemClickListener {
    private View topLayout;
    private View emptyLayout;
    private TextView sizeText;
    private TextView countText;
    private VideoListAdapter adapter;
    private LinearLayoutManager layoutManager;


    /**
     * Hands the list to the adapter, then toggles between header and empty layout; a null or empty
     * list shows the empty layout with blank texts, and any exception in the body is only printed.
     */
    private void showVideoSummary(List<MediaFile> videoList) {
        try {
            adapter.setItems(videoList);
            adapter.notifyDataSetChanged();

            if (videoList == null || videoList.isEmpty()) {
                showEmpty();
                countText.setText("");
                sizeText.setText("");
            } else {
                showContent();

                // One video uses the singular string; otherwise the count fills n_videos, so three
                // files format it with "3".
                if (videoList.size() == 1) {
                    countText.setText(getString(R.string.one_video));
                } else {
                    countText.setText(getString(R.string.n_videos, String.valueOf(videoList.size())));
                }

                // Sizes are summed in a long; files of 1,500,000 and 2,500,000 bytes total
                // 4,000,000, which Formatter renders as a human-readable size for the context's
                // locale.
                long totalSize = 0;

                for (int i = 0; i < videoList.size(); i++) {
                    MediaFile mediaFile = videoList.get(i);
                    totalSize += mediaFile.size;
                }

                sizeText.setText(Formatter.formatFileSize(getContext(), totalSize));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showContent() {
        topLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showEmpty() {
        topLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusEvent event) {
        // Status code 3 triggers an immediate reload.
        if (event.code == 3 && VideoFragment.mode == 0) {
            reloadVideos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfo info) {
        // Status -3 reloads only when the download's source tag, an AdInfo, has content type 2,
        // and then waits 500 ms before reloading.
        if (info.status == -3 && VideoFragment.mode == 0) {
            AdInfo baseInfo = (AdInfo) info.source.getTag();
            if (baseInfo.getContentType() == 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadVideos();
                    }
                }, 500);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContextHolder context) {
        // Content type 2 is the same value checked for downloads; both holder types reload at
        // once.
        if (context.context.getContentType() == 2 && VideoFragment.mode == 0) {
            reloadVideos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContextWrapper2 context) {
        if (context.context.getContentType() == 2 && VideoFragment.mode == 0) {
            reloadVideos();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView so events arrive only while the view exists;
        // EventBus rejects registering the same subscriber twice, so the two calls must stay
        // balanced.
        EventBus.getDefault().register(this);


        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's current items as last set by showVideoSummary.
        MediaFile mediaFile = (MediaFile) adapter.getItem(position);

        FileActions.openVideo(getContext(), mediaFile);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        countText = (TextView) view.findViewById(R.id.tv_videos_count);
        sizeText = (TextView) view.findViewById(R.id.tv_videos_size);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        layoutManager = new VideoLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoListAdapter(this);
        recyclerView.setAdapter(adapter);

        emptyLayout = view.findViewById(R.id.empty_layout);
        topLayout = view.findViewById(R.id.top);

        adapter.setOnItemClickListener(this);

        // A list cached by an earlier load is drawn at once so the screen is not blank while
        // reloadVideos runs.
        if (MediaListCache.getVideos() != null) {
            showVideoSummary(MediaListCache.getVideos());
        }

        reloadVideos();
    }

    public void reloadVideos() {
        // Each call uses its own loader; onLoaded overwrites the shared cache and redraws with
        // whatever list it receives.
        final MediaLoader mediaLoader = new MediaLoader();

        mediaLoader.loadVideos(new ResultCallback<MediaFile>() {
            @Override
            public void onLoaded(List<MediaFile> videos, MediaSource<MediaFile> mediaSource) {

                MediaListCache.setVideos(videos);

                showVideoSummary(videos);
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Only forwards its constructor arguments to MyLinearLayoutManager.
     */
    static class VideoLayoutManager extends MyLinearLayoutManager {

        public VideoLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
    }
}
