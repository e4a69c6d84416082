/*
 * Hosts one of two child fragments in R.id.fragment_container: VideoListFragment, the playlist
 * view, or VideoFolderFragment, the folder view. Two clickable rows switch between them and toggle
 * the matching selection markers. The static mode field records which child is showing, 0 for the
 * playlist and 1 for the folder, so that reload() rebuilds the same one. An options item with id 0
 * opens the private-files screen and marks the private folder unlocked in SettingsStore the first
 * time.
 */
package app.folder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.downloader.privatebrowser.R;
import com.twitter.sdk.android.core.identity.TwitterPsdActivity;

import app.ads.config.EventLogger;
import app.ads.config.SettingsStore;
import androidx.fragment.app.FragmentTransaction;
import app.gallery.grid.ProgressAdapter;

import androidx.core.view.MenuItemCompat;

public class VideoFragment extends MediaBaseFragment implements View.OnClickListener {

    private View folderView;
    private View playlistView;

    /**
     * Static, so every VideoFragment instance shares it and it outlives the fragment.
     */
    public static int mode;

    /**
     * Returns when the fragment is detached, because both the delayed runnable and reload() can
     * call it late. Each call commits a new VideoFolderFragment in place of the current child.
     */
    private void showFolderView() {

        if (!isAdded() || getActivity() == null) return;

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, new VideoFolderFragment());
        fragmentTransaction.commit();
    }

    /**
     * Same guard as showFolderView, committing a new VideoListFragment.
     */
    private void showPlaylistView() {

        if (!isAdded() || getActivity() == null) return;

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, new VideoListFragment());
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        // Updates mode before swapping children, so a later reload() shows the child that was
        // chosen.
        switch (view.getId()) {
            case R.id.rl_folder:
                mode = 1;
                playlistView.setVisibility(View.GONE);
                folderView.setVisibility(View.VISIBLE);
                showFolderView();
                break;
            case R.id.rl_playlist:
                mode = 0;
                playlistView.setVisibility(View.VISIBLE);
                folderView.setVisibility(View.GONE);
                showPlaylistView();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isAdded() || getActivity() == null || menu == null) return;

        // Clearing first leaves this single private-files item as the menu's only entry.
        menu.clear();
        MenuItem menuItem = menu.add(Menu.NONE, 0, 0, getString(R.string.private_files).toLowerCase());
        menuItem.setIcon(R.drawable.ic_locked_folder);

        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clicks are wired only after 500 ms, and the playlist child is always shown first,
        // with mode reset to 0 to match it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.findViewById(R.id.rl_playlist).setOnClickListener(VideoFragment.this);
                view.findViewById(R.id.rl_folder).setOnClickListener(VideoFragment.this);
                playlistView = view.findViewById(R.id.selected_playlist);
                folderView = view.findViewById(R.id.selected_folder);
                mode = 0;
                showPlaylistView();
            }
        }, 500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns true for every item, so this fragment consumes all option selections.
        int id = menuItem.getItemId();
        if (id == 0) {
            EventLogger.recordWithSampling(getActivity(), "Video Fragment", "private folder");
            startActivity(new Intent(getContext(), TwitterPsdActivity.class));
            // The unlocked flag is saved only once. The menu is then rebuilt so it reflects the
            // new state.
            if (!SettingsStore.getInstance(getActivity()).isPrivateFolderUnlocked()) {
                SettingsStore.getInstance(getActivity()).setPrivateFolderUnlocked(true);
                SettingsStore.getInstance(getActivity()).save(getActivity());
                getActivity().invalidateOptionsMenu();
            }
        }
        return true;
    }

    /**
     * Resets ProgressAdapter.lastSelectedType to -1, then rebuilds whichever child mode names.
     */
    public void reload() {
        ProgressAdapter.lastSelectedType = -1;
        if (mode == 0) {
            showPlaylistView();
        } else {
            showFolderView();
        }
    }
}
