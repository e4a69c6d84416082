/*
 * Lists audio files in a vertical list, showing the cached list from MediaListCache first and then
 * reloading through MediaLoader, which also refreshes the cache. All view setup is deferred by
 * 1000 ms after view creation. A tap offers to open the file with any app that views audio. The
 * fragment registers with EventBus in onCreateView and unregisters in onDestroyView, and reloads
 * whenever a StatusEvent with code 4 arrives.
 */
package app.folder;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.view.MyLinearLayoutManager;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.config.ErrorReporter;

import app.ads.config.AppUtils;
import app.gallery.grid.BaseClickableAdapter;
import app.gallery.grid.MusicListAdapter;
import app.gallery.grid.ProgressAdapter;
import app.model.StatusEvent;
import media.library.MediaFile;
import media.library.MediaListCache;
import media.library.MediaLoader;
import media.library.MediaSource;
import media.library.ResultCallback;

public class SongListFragment extends MediaBaseFragment implements BaseClickableAdapter.OnItemClickListener {

    private View contentView;
    private View emptyView;

    private TextView countView;

    private MusicListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Passes its constructor arguments straight to MyLinearLayoutManager and adds no behaviour of
     * its own.
     */
    static class SongLinearLayoutManager extends MyLinearLayoutManager {
        public SongLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
    }

    /**
     * Treats a null list as zero for the count, so null shows "(0)" and the empty view. If it runs
     * before the delayed setup in onViewCreated, adapter is still null; the exception is caught
     * and printed and nothing changes.
     */
    private void setItems(List<MediaFile> list) {
        try {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            countView.setText("(" + (list == null ? 0 : list.size()) + ")");
            if (list == null || list.isEmpty()) {
                showEmptyView();
            } else {
                contentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the loaded audio list in MediaListCache before painting it, so a later view creation
     * can show it at once.
     */
    private void loadSongs() {
        new MediaLoader().loadAudios(new ResultCallback<MediaFile>() {
            @Override
            public void onLoaded(List<MediaFile> items, MediaSource<MediaFile> mediaSource) {
                MediaListCache.setAudios(items);
                setItems(items);
            }
        });
    }

    private void showEmptyView() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Code 4 reloads the list no matter which tab is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusEvent event) {
        if (event.code == 4) {
            loadSongs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            MediaFile mediaFile = (MediaFile) adapter.getItem(position);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // From API 24 the receiving app needs read permission on the content URI. Older
            // versions get the new-task flag instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(AppUtils.getFileUri(getContext(), new File(mediaFile.path), "com.downloader.privatebrowser"), "audio/*");
            getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.open_with)));
        } catch (Exception e) {
            ErrorReporter.getInstance().report(getContext(), e);
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every view lookup, the adapter and the first load run only after 1000 ms. Until then
        // adapter, countView, contentView and emptyView are null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TextView) view.findViewById(R.id.title)).setText(R.string.song);
                countView = view.findViewById(R.id.count);
                RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
                layoutManager = new SongLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new MusicListAdapter(SongListFragment.this);
                recyclerView.setAdapter(adapter);
                emptyView = view.findViewById(R.id.empty_layout);
                contentView = view.findViewById(R.id.top);
                adapter.setOnItemClickListener(SongListFragment.this);
                if (MediaListCache.getAudios() != null) {
                    setItems(MediaListCache.getAudios());
                }
                loadSongs();
            }
        }, 1000);

    }

    /**
     * Resets ProgressAdapter.lastSelectedType to -1 before reloading.
     */
    public void reload() {
        ProgressAdapter.lastSelectedType = -1;
        loadSongs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
