/*
 * Shows one media category as a grid and lets the user import files into it or select files to
 * export. The host must call setItems before the view is created; it stores and sorts the shared
 * list and sets the type code, which picks the import routine and the ad label. The menu and
 * toolbar title follow mode, which moves between idle and export; each switch rebuilds the menu
 * and refreshes the adapter, which shares selectedItems with this fragment. Ad or empty-state
 * views are filled only while the fragment is flagged active, and they are cleared on pause.
 */
package com.download.lib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.download.lib.DrawableRes;
import com.download.lib.IdRes;
import com.download.lib.ImportExportActivity;
import com.download.lib.LayoutRes;
import com.download.lib.Obj.FileInfo;
import com.download.lib.StringRes;
import com.download.lib.ad.BannerAdLoader;
import com.download.lib.ad.NativeAd;
import com.download.lib.ad.NativeAdManager;
import com.download.lib.ad.NativeAdRenderer;
import com.download.lib.adapter.FileGridAdapter;
import com.download.lib.utils.EmptyViewHelper;
import com.download.lib.utils.FileOperator;

import java.util.ArrayList;
import java.util.Collections;

public class FilesFragment extends Fragment {

    /**
     * Menu item ids 0 to 3. They serve as switch case labels, so they must stay distinct constant
     * values.
     */
    private final int menuImport = 0;
    private final int menuExport = 1;
    /**
     * Request code matched in onActivityResult for a reply that carries a path extra.
     */
    public final int pickRequestCode = 100;
    /**
     * Holds idleState or exportState. onCreateOptionsMenu and updateTitle read it; the export,
     * finish and cancel items change it.
     */
    public int mode = 0;
    public final int idleState = 0;
    /**
     * Used only as the message code of the delayed handler message, and shares the value 0 with
     * idleState.
     */
    private final int loadedState = 0;
    public final int exportState = 1;
    private final int menuCancel = 3;
    private final int menuFinish = 2;
    private LinearLayout adLayout;
    private LinearLayout adCardLayout;
    GridView gridView;
    /**
     * Handed to the adapter at creation. It is cleared on entering export mode and on cancel, and
     * passed to exportFiles on finish.
     */
    ArrayList<FileInfo> selectedItems = new ArrayList<>();
    ArrayList<FileInfo> items;
    FileGridAdapter adapter;
    private int type;
    /**
     * Set by the activity on the fragment shown first; while false, updateAdView returns at once.
     */
    public boolean active;
    /**
     * True from setItems until the first onResume, so that resume skips updateAdView.
     */
    private boolean dataLoaded;

    /**
     * Stores the index only as an argument; the type the fragment acts on comes from setItems.
     */
    public static FilesFragment newInstance(int index) {
        FilesFragment fragment = new FilesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run before onCreateView builds the adapter from items. The list is kept by reference
     * and sorted in place with FileComparator, so the caller's list changes order too.
     */
    public void setItems(ArrayList<FileInfo> items, int type) {
        this.items = items;
        this.type = type;
        Collections.sort(this.items, new FileComparator(this));
        dataLoaded = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutRes.fragment_files_list, null);
        mode = idleState;
        gridView = (GridView) rootView.findViewById(IdRes.grid_view);
        adapter = new FileGridAdapter(this, items, selectedItems);
        gridView.setAdapter(adapter);
        adLayout = (LinearLayout) rootView.findViewById(IdRes.ad_layout);
        adCardLayout = (LinearLayout) rootView.findViewById(IdRes.ad_card_layout);

        // Posts a loadedState message, with a 500 ms delay, to the handler bound to this fragment.
        handler.sendEmptyMessageDelayed(loadedState, 500);
        return rootView;
    }

    private Handler handler = new DelayedLoadHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        // With no items, for example when the fragment is recreated without a new setItems call,
        // there is nothing to show, so the host activity is closed.
        if (items == null || adapter == null) {
            getActivity().finish();
            return;
        }
        // The first resume after setItems skips the ad refresh and clears the flag, so every later
        // resume does refresh it.
        if (!dataLoaded)
            updateAdView();
        dataLoaded = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes ad views while the fragment is hidden; updateAdView fills them again on a later
        // resume.
        clearAdViews();
    }

    public void clearAdViews() {
        if (adCardLayout != null) {
            adCardLayout.removeAllViews();
        }
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
    }

    /**
     * When the list is empty, this hides adLayout and tries a native ad in adCardLayout, then a
     * banner. If the banner loader returns false, it falls back to EmptyViewHelper in adLayout.
     * When the list is non-empty, it shows EmptyViewHelper output in adLayout and clears
     * adCardLayout. It does nothing while inactive, before both views exist, or with null items.
     */
    public void updateAdView() {
        if (!active)
            return;
        if (adLayout != null && adCardLayout != null) {
            if (items != null) {
                if (items.size() == 0) {
                    adLayout.removeAllViews();
                    adLayout.setVisibility(View.GONE);

                    adCardLayout.setVisibility(View.VISIBLE);
                    adCardLayout.removeAllViews();
                    NativeAd nativeAd = NativeAdManager.getInstance().getAd(getActivity());
                    if (nativeAd != null) {
                        NativeAdRenderer.renderCard(getActivity(), nativeAd, adCardLayout, getTypeTitle());
                    } else {
                        if (!BannerAdLoader.load(this.getActivity(), adCardLayout, getTypeTitle())) {
                            adLayout.setVisibility(View.VISIBLE);
                            EmptyViewHelper.show(getActivity(), adLayout, getTypeTitle());
                            adCardLayout.removeAllViews();
                            adCardLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    adLayout.setVisibility(View.VISIBLE);
                    EmptyViewHelper.show(getActivity(), adLayout, getTypeTitle());
                    adCardLayout.removeAllViews();
                    adCardLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Maps type 0, 1 and 2 to the labels given to the ad and empty-view helpers; any other type
     * yields an empty string.
     */
    private String getTypeTitle() {
        String typeTitle = "";
        switch (type) {
            case 0:
                typeTitle = "保险箱-音频页面";
                break;
            case 1:
                typeTitle = "保险箱-视频页面";
                break;
            case 2:
                typeTitle = "保险箱-图片页面";
                break;
        }
        return typeTitle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids are the constants added in onCreateOptionsMenu plus the toolbar home button. Every
        // branch, unknown ids included, ends in return true and so consumes the event.
        switch (item.getItemId()) {
            case menuImport:
                // The import routine follows the type code; a type outside 0 to 2 does nothing.
                switch (type) {
                    case 0:
                        FileOperator.getInstance().importAudio(getActivity(), FilesFragment.this);
                        break;
                    case 1:
                        FileOperator.getInstance().importVideo(getActivity(), FilesFragment.this);
                        break;
                    case 2:
                        FileOperator.getInstance().importImage(getActivity(), FilesFragment.this);
                        break;
                }
                break;
            case menuExport:
                // Entering export drops any earlier selection. Invalidating the menu makes
                // onCreateOptionsMenu swap in cancel and finish.
                selectedItems.clear();
                mode = exportState;
                updateTitle();
                getActivity().supportInvalidateOptionsMenu();
                adapter.notifyDataSetChanged();
                break;
            case menuFinish:
                // Exports the current selection and returns to idle. selectedItems is left as is
                // here and is only cleared when export mode is entered again.
                FileOperator.getInstance().exportFiles(getActivity(), selectedItems);
                mode = idleState;
                updateTitle();
                getActivity().supportInvalidateOptionsMenu();
                adapter.notifyDataSetChanged();
                break;
            case menuCancel:
                mode = idleState;
                updateTitle();
                getActivity().supportInvalidateOptionsMenu();
                adapter.notifyDataSetChanged();
                // Cancel discards the selection without exporting anything.
                selectedItems.clear();
                break;
            case android.R.id.home:
                getActivity().finish();
                break;
            default:

                break;
        }
        return true;
    }

    /**
     * Does nothing once the fragment is detached. It casts the host to ImportExportActivity to
     * reach its public toolbar.
     */
    public void updateTitle() {
        if (getActivity() != null) {
            if (mode == exportState) {
                ((ImportExportActivity) getActivity()).toolbar.setTitle(getString(StringRes.lib_export));
            } else {
                ((ImportExportActivity) getActivity()).toolbar.setTitle(getString(StringRes.lib_files));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Idle mode offers import and export; export mode offers cancel and finish, all shown as
        // always-visible actions.
        if (mode == idleState) {
            MenuItem item = menu.add(0, menuImport, 0, StringRes.lib_import);
            item.setIcon(DrawableRes.lib_action_import);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            MenuItem menuExport = menu.add(0, FilesFragment.this.menuExport, 0, StringRes.lib_export);
            menuExport.setIcon(DrawableRes.lib_action_export);
            MenuItemCompat.setShowAsAction(menuExport, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        } else {
            MenuItem menuCancel = menu.add(0, FilesFragment.this.menuCancel, 0, StringRes.lib_cancel);
            menuCancel.setIcon(DrawableRes.lib_action_undo);
            MenuItemCompat.setShowAsAction(menuCancel, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            MenuItem menuFinish = menu.add(0, FilesFragment.this.menuFinish, 0, StringRes.lib_finish);
            menuFinish.setIcon(DrawableRes.lib_action_done);
            MenuItemCompat.setShowAsAction(menuFinish, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 to 2 match the type codes and are passed to FileOperator with a callback bound
        // to this fragment.
        switch (requestCode) {
            case 0:
            case 1:
            case 2:
                FileOperator.getInstance().handleResult(getActivity(), requestCode, data, new ActivityResultCallback(this));
                break;
            case pickRequestCode:
                String savedPath;
                // Only a RESULT_OK reply is read. Its path extra is compared with each item's
                // name, and the first item whose getName() equals it is passed to adapter.update;
                // the loop then stops.
                if (resultCode == Activity.RESULT_OK) {
                    savedPath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(savedPath) && items != null && adapter != null) {
                        for (FileInfo item : items) {
                            if (item != null && item.getName().equals(savedPath)) {
                                adapter.update(item);
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }
}
