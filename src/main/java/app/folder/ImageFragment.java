/*
 * Hosts a two-tab media screen whose fragment_container shows either a photo list or a folder
 * list, plus one always-visible menu item. The static currentTab (0 for photos, 1 for albums) is
 * shared by every instance, so the last chosen tab outlives a rebuilt fragment. onViewCreated
 * reads it after an 800 ms delay to wire the tab rows and pick the child, onClick writes it, and
 * restoreTab replays it. The menu item with id 0 opens another activity and sets a one-time flag
 * in SettingsStore.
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

import app.gallery.grid.ProgressAdapter;

import app.ads.config.EventLogger;
import app.ads.config.SettingsStore;

import androidx.fragment.app.FragmentTransaction;

import androidx.core.view.MenuItemCompat;

public class ImageFragment extends MediaBaseFragment implements View.OnClickListener {
    /**
     * Holds 0 for photos or 1 for albums; in this class only onClick assigns it.
     */
    public static int currentTab = 0;
    private View photosIndicator;
    private View albumsIndicator;

    /**
     * Both show methods replace the child in fragment_container with a fresh instance, so
     * switching tabs discards the previous child's state; the guard skips the transaction when the
     * fragment is not attached to an activity.
     */
    private void showAlbumsFragment() {
        if (isAdded() && getActivity() != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, new ImageFolderFragment());
            transaction.commit();
        }
    }

    private void showPhotosFragment() {
        if (isAdded() && getActivity() != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, new PhotoListFragment());
            transaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so the host calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isAdded() && getActivity() != null && menu != null) {
            // Clearing first leaves only the item added here, whose id 0 is the value
            // onOptionsItemSelected matches.
            menu.clear();

            MenuItem albumsItem = menu.add(0, 0, 0, getString(R.string.private_files).toLowerCase());
            albumsItem.setIcon(R.drawable.ic_locked_folder);
            MenuItemCompat.setShowAsAction(albumsItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tab rows, indicators and first child fragment are set up only after 800 ms, posted
        // to the Handler of the thread running onViewCreated; until then the rows have no click
        // listeners.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.findViewById(R.id.rl_photos).setOnClickListener(ImageFragment.this);
                view.findViewById(R.id.rl_albums).setOnClickListener(ImageFragment.this);
                photosIndicator = view.findViewById(R.id.selected_photos);
                albumsIndicator = view.findViewById(R.id.selected_albums);

                // With currentTab 1 the indicators are flipped to albums and the folder list is
                // shown; otherwise the layout's own indicator state is kept and the photo list is
                // shown.
                if (currentTab == 1) {
                    photosIndicator.setVisibility(View.GONE);
                    albumsIndicator.setVisibility(View.VISIBLE);
                    showAlbumsFragment();
                } else {
                    showPhotosFragment();
                }
            }
        }, 800L);

    }

    @Override
    public void onClick(View view) {
        // Each tab row stores its index in currentTab, swaps the visible indicator and replaces
        // the child; other view ids fall through with no effect.
        switch (view.getId()) {
            case R.id.rl_photos:
                currentTab = 0;
                photosIndicator.setVisibility(View.VISIBLE);
                albumsIndicator.setVisibility(View.GONE);
                showPhotosFragment();
                break;
            case R.id.rl_albums:
                currentTab = 1;
                photosIndicator.setVisibility(View.GONE);
                albumsIndicator.setVisibility(View.VISIBLE);
                showAlbumsFragment();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection returns true, matched or not, so the event is always reported as
        // consumed.
        if (item.getItemId() == 0) {
            EventLogger.logEvent(getActivity(), "Image Fragment", "private folder");

            startActivity(new Intent(getContext(), TwitterPsdActivity.class));

            // The flag is written and saved only the first time; invalidateOptionsMenu then makes
            // the host rebuild the menu, which runs onCreateOptionsMenu again.
            if (!SettingsStore.getInstance(getActivity()).isPrivateFolderOpened()) {
                SettingsStore.getInstance(getActivity()).setPrivateFolderOpened(true);
                SettingsStore.getInstance(getActivity()).save(getActivity());

                getActivity().invalidateOptionsMenu();
            }
        }

        return true;
    }

    /**
     * Resets ProgressAdapter.lastSelectedType to -1 and re-creates the child for the stored tab
     * without touching the indicators; 0 means photos and any other value means albums.
     */
    public void restoreTab() {
        ProgressAdapter.lastSelectedType = -1;

        if (currentTab == 0) {
            showPhotosFragment();
        } else {
            showAlbumsFragment();
        }
    }
}
