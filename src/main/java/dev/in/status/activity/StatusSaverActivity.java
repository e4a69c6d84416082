/*
 * Lists saved statuses in a two-column grid, lets the user select several and copy them into the
 * app cache directory, and handles theme, help banner, ads and menu. Loading picks a path by
 * platform level: on API 30 and above it needs folder access granted through a tree-URI picker,
 * below that it reads through StatusStorageLegacy. Both loaders fill allStatuses on a worker
 * thread under its lock, then post message 0 so statusHandler copies it into displayedStatuses,
 * the list the adapter holds, and refreshes the grid, empty view and menu. Selection mode lives in
 * the adapter and drives the title and menu items.
 */
package dev.in.status.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.supprot.design.widgit.open_ad.AppOpenManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;

import app.ads.base.IntervalAd;
import app.ads.config.DialogHelper;
import app.ads.config.EventLogger;
import app.ads.config.FileUtils;
import app.ads.config.ToastUtils;
import app.ads.config.AppUtils;
import app.ads.config.LocaleHelper;
import app.ads.config.SettingsStore;
import app.ads.config.UrlUtils;
import app.dialog.callback.CompletionListener;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StatusSaverSettings;
import app.resources2.StringResources;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.status.storage.StatusFile;
import app.status.storage.StatusStorage;
import app.status.storage.StatusStorageLegacy;
import app.status.ui.GridSpacingItemDecoration;
import app.status.ui.StatusAdapter;
import app.status.permission.StatusSaverDialog;
import app.status.permission.StoragePermissions;

import androidx.core.view.MenuItemCompat;
import androidx.documentfile.provider.DocumentFile;

public class StatusSaverActivity extends AppCompatActivity {
    /**
     * Filled by the loader threads; every read and write is done while holding its own monitor.
     */
    private ArrayList<StatusFile> allStatuses = new ArrayList<>();//全部图片列表
    /**
     * The same list object is given to StatusAdapter, so it is only ever cleared and refilled on
     * the main thread, never replaced.
     */
    private ArrayList<StatusFile> displayedStatuses = new ArrayList();//显示的图片列表
    private SwipeRefreshLayout swipeRefreshLayout;
    private View helpLayout;
    private StatusAdapter adapter;
    private boolean darkTheme;
    private Toolbar toolbar;

    private View emptyView;

    /**
     * Bound to the main looper; 0 means a load finished, 1 means a save finished, and 2 means at
     * least one file was copied.
     */
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    swipeRefreshLayout.setRefreshing(false);
                    displayedStatuses.clear();
                    // Locked because a new loader thread may be rewriting allStatuses while this
                    // copy is made.
                    synchronized (allStatuses) {
                        displayedStatuses.addAll(allStatuses);
                    }
                    if (adapter != null) {
                        adapter.refresh();
                    }
                    // An empty result hides the grid and shows the help view in its place, so the
                    // two are never visible together.
                    if (displayedStatuses.isEmpty()) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                    }
                    // The menu depends on whether the list is empty, so it is rebuilt after every
                    // load.
                    supportInvalidateOptionsMenu();
                    break;
                case 1:
                    DialogHelper.cancelDialog(StatusSaverActivity.this);
                    // While still in selection mode this leaves it and clears every selection
                    // rather than closing the screen.
                    onBackPressed();
                    break;
                case 2:
                    IntervalAd.getInstance().showAd(StatusSaverActivity.this, (CompletionListener) null);
                    ToastUtils.showToast(StatusSaverActivity.this, getString(StringResources.saved_to_gallery), Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    private void loadStatuses() {
        // API 30 is Android 11; from there the status folder is read only through storage access
        // granted by the user.
        if (Build.VERSION.SDK_INT >= 30) {
            if (StatusStorage.hasStatusesAccess(this)) {
                swipeRefreshLayout.setRefreshing(true);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loaded list is copied before taking the lock so the lock is held
                        // only for the swap.
                        ArrayList<StatusFile> loaded = new ArrayList<>(StatusStorage.loadStatuses(StatusSaverActivity.this));
                        synchronized (allStatuses) {
                            allStatuses.clear();
                            allStatuses.addAll(loaded);
                        }
                        statusHandler.sendEmptyMessage(0);
                    }
                }, "status_saver_get_all_11").start();
            } else {

                // Without access, a dialog naming the folder to pick is shown when a path is
                // known, and the grid stays hidden.
                String dir = StatusStorage.getNewerStatusesPath();
                if (!TextUtils.isEmpty(dir)) {
                    StatusSaverDialog.showDialog(this, dir, darkTheme);
                }
                swipeRefreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            loadAllStatuses();
        }

    }

    /**
     * Android 11 需要单独托管文件夹 获取权限
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data is handled; cancelled or empty picks do nothing.
        if (requestCode == 10236 &&
                resultCode == RESULT_OK &&
                data != null) {
            AppOpenManager.skipNextOpen = true;
            Uri uri = data.getData();

            DocumentFile documentFile = DocumentFile.fromTreeUri(this, uri);
            // Only a folder whose name equals ".Statuses" is kept. Any other choice just
            // shows a toast.
            if (documentFile == null || documentFile.getName() == null || !documentFile.getName().equals(".Statuses")) {
                ToastUtils.showToast(this, getString(StringResources.wrong_folder_selected), Toast.LENGTH_LONG);
            } else {
                // A persisted read grant survives restarts; onResume runs after this and calls
                // loadStatuses again.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, unselecting every item, and only a second back leaves
        // the screen.
        if (adapter != null && adapter.selectionMode) {
            adapter.selectionMode = false;
            for (int i = 0; i < displayedStatuses.size(); i++) {
                displayedStatuses.get(i).setSelected(false);
            }
            adapter.refresh();
            updateTitle(false);
        } else {
            // Finishing waits for the ad: it happens on completion, or straight away when onResult
            // reports no ad was shown.
            IntervalAd.getInstance().showAd(this, new CompletionListener() {
                @Override
                public void onComplete() {
                    finish();
                }

                @Override
                public void onResult(boolean isAdShown) {
                    if (!isAdShown) {
                        finish();
                    }
                }
            });

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared settings hooks are set up once if nothing has set them yet, since the
        // open-app and ad calls below read them.
        if (StatusSaverSettings.hooks == null) {
            StatusSaverSettings.init(this);
        }
        LocaleHelper.applyLocale(this, SettingsStore.getInstance(this).getLanguageCode());

        darkTheme = getIntent().getBooleanExtra("dark", false);
        // The theme must be set before setContentView to apply; the "dark" extra picks the dark or
        // light style and bar colours.
        if (darkTheme) {
            setTheme(StyleIds.status_saver_BaseDarkTheme);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorIds.status_saver_black));
            getWindow().getDecorView().setSystemUiVisibility(0);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        } else {
            setTheme(StyleIds.status_saver_BaseLightTheme);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorIds.status_saver_white));
            // 0x00002000 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, giving dark icons on the white
            // status bar; the dark branch passes 0 to keep light icons.
            getWindow().getDecorView().setSystemUiVisibility(0x00002000);
        }

        setContentView(LayoutIds.activity_status_saver);

        RecyclerView rvStatus = findViewById(ViewIds.rv_status);

        // Two columns with 4 dp spacing, matching the GridLayoutManager span of 2 below.
        rvStatus.addItemDecoration(new GridSpacingItemDecoration(2, UrlUtils.dpToPx(4.0F)));
        emptyView = findViewById(ViewIds.status_saver_help_layout);

        rvStatus.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new StatusAdapter(this, displayedStatuses);
        rvStatus.setAdapter(adapter);
        toolbar = findViewById(ViewIds.toolbar);
        toolbar.setTitle(getString(StringResources.status_saver_app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (darkTheme) {
            findViewById(ViewIds.how_it_works_layout).setBackgroundResource(DrawableIds.status_black_background);
        }
        findViewById(ViewIds.tv_open_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StatusSaverSettings.hooks != null) {
                    StatusSaverSettings.hooks.openApp("com.whatsapp", false);
                }
            }
        });


        LinearLayout adLayout = findViewById(ViewIds.ad_layout);
        if (StatusSaverSettings.hooks != null) {
            StatusSaverSettings.hooks.loadAd(adLayout);
            // An ad is shown on entry only when the hooks supply a listener for it.
            if (StatusSaverSettings.hooks.getAdListener() != null) {
                IntervalAd.getInstance().showAd(StatusSaverActivity.this, StatusSaverSettings.hooks.getAdListener());
            }
        }

        helpLayout = findViewById(ViewIds.help_layout);
        // The banner shows only when the caller asks for it and the user has not yet opened help;
        // a tap marks it seen and saves that, and onResume then hides it.
        if (getIntent().getBooleanExtra("showHelp", false) && !SettingsStore.getInstance(this).isHelpSeen()) {
            helpLayout.setVisibility(View.VISIBLE);
            helpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StatusSaverActivity.this, StatusSaverHelpActivity.class);
                    intent.putExtra("dark", darkTheme);
                    startActivity(intent);

                    SettingsStore.getInstance(StatusSaverActivity.this).setHelpSeen(true);
                    SettingsStore.getInstance(StatusSaverActivity.this).save(StatusSaverActivity.this);


                }
            });
        }

        swipeRefreshLayout = findViewById(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is reset here and turned back on by whichever loader starts,
                        // so it stays off when access is missing.
                        swipeRefreshLayout.setRefreshing(false);
                        loadStatuses();
                    }
                });


        // Passing no callback only prompts for permission; nothing runs after the grant.
        StoragePermissions.requestPermission(this, null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // No menu items are added while the list is empty.
        if (displayedStatuses.size() > 0) {
            MenuItem it;
            Drawable nDrawableRotate;
            // In selection mode the only item is id 2, save; otherwise ids 0 and 1 are shown, and
            // onOptionsItemSelected switches on these ids.
            if (adapter != null && adapter.selectionMode) {
                it = menu.add(0, 2, 0, "");

                it.setIcon(DrawableIds.status_ic_save_black_24dp);
                nDrawableRotate = it.getIcon();
                if (nDrawableRotate != null && darkTheme) {
                    // mutate gives this icon its own drawable state, so the white tint does not
                    // spread to other users of the same resource.
                    nDrawableRotate.mutate();
                    nDrawableRotate.setColorFilter(getResources().getColor(ColorIds.status_saver_white), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                it = menu.add(0, 0, 0, getString(StringResources.select).toLowerCase());
                it.setIcon(DrawableIds.status_ic_action_tabs);
                nDrawableRotate = it.getIcon();
                if (nDrawableRotate != null && darkTheme) {
                    nDrawableRotate.mutate();
                    nDrawableRotate.setColorFilter(getResources().getColor(ColorIds.status_saver_white), PorterDuff.Mode.SRC_ATOP);
                }
                MenuItemCompat.setShowAsAction(it, MenuItem.SHOW_AS_ACTION_ALWAYS);
                it = menu.add(0, 1, 0, getString(StringResources.delete).toLowerCase());

                it.setIcon(DrawableIds.status_ic_help_black_24dp);
                nDrawableRotate = it.getIcon();
                if (nDrawableRotate != null && darkTheme) {
                    nDrawableRotate.mutate();
                    nDrawableRotate.setColorFilter(getResources().getColor(ColorIds.status_saver_white), PorterDuff.Mode.SRC_ATOP);
                }


            }
            MenuItemCompat.setShowAsAction(it, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only actions that set msg are logged; entering selection mode is not.
        String msg = "";
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                msg = "click home back";
                break;
            case 0:
                // Turns on selection mode in the adapter and swaps the title and menu to the
                // selection form.
                if (adapter != null) {
                    adapter.selectionMode = true;
                    adapter.refresh();
                    updateTitle(true);
                }
                break;
            case 1:
                // Item 1 opens the help screen, passing the current theme.
                Intent intent = new Intent(this, StatusSaverHelpActivity.class);
                intent.putExtra("dark", darkTheme);
                startActivity(intent);
                msg = "click help";
                break;
            case 2:
                // Copying needs storage permission, so it runs from the grant callback.
                StoragePermissions.requestPermission(this, new StoragePermissions.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        saveSelectedStatuses();
                    }
                });
                msg = "click download";
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            EventLogger.recordWithSampling(StatusSaverActivity.this, "status saver", msg);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        StoragePermissions.onPermissionResult(requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which also picks up access granted in the folder picker.
        loadStatuses();

        if (SettingsStore.getInstance(this).isHelpSeen()) {
            helpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pre-API-30 path: reads statuses through StatusStorageLegacy on a worker thread, then posts
     * message 0 like the newer path.
     */
    public void loadAllStatuses() {
        swipeRefreshLayout.setRefreshing(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<StatusFile> loaded = new ArrayList<>(StatusStorageLegacy.getAllStatuses());
                synchronized (allStatuses) {
                    allStatuses.clear();
                    allStatuses.addAll(loaded);
                }
                statusHandler.sendEmptyMessage(0);
            }
        }, "status saver activity get all").start();
    }

    /**
     * In selection mode the title shows how many displayed items are selected, e.g. 3 of 10 gives
     * the selected string formatted with "3"; otherwise the app name comes back.
     */
    public void updateTitle(boolean selecting) {
        if (toolbar == null) {
            return;
        }
        if (selecting) {
            int selectedCount = 0;
            for (int i = 0; i < displayedStatuses.size(); i++) {
                if (displayedStatuses.get(i).isSelected()) {
                    selectedCount++;
                }
            }
            toolbar.setTitle(getString(StringResources.selected, selectedCount + ""));
        } else {
            toolbar.setTitle(getString(StringResources.status_saver_app_name));
        }
        // Rebuilds the menu so the select and help items change to save, or back.
        supportInvalidateOptionsMenu();
    }


    public void onSelectionStarted() {
        updateTitle(true);
    }


    public void onSelectionChanged() {
        updateTitle(true);
    }

    /**
     * Shows a waiting dialog, copies each selected status into the cache directory off the main
     * thread, then closes the dialog and reports.
     */
    public void saveSelectedStatuses() {
        DialogHelper.showOrUpdate(this, getString(StringResources.waiting).toLowerCase() + "...", false);
        // A snapshot, so the worker loops over a fixed list even if a reload refills
        // displayedStatuses meanwhile.
        final ArrayList<StatusFile> statuses = new ArrayList<>(displayedStatuses);

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSelected = false;
                for (int i = 0; i < statuses.size(); i++) {
                    if (statuses.get(i).isSelected()) {
                        Uri uri = statuses.get(i).getUri();
                        // Items without a content URI carry a file path, which is turned into a
                        // URI under the hooks' app package, or this app's package when hooks are
                        // unset.
                        if (uri == null) {
                            String targetPackage = StatusSaverSettings.hooks != null ? StatusSaverSettings.hooks.getAppPackage() : getPackageName();
                            uri = AppUtils.getFileUri(StatusSaverActivity.this, new File(statuses.get(i).getPath()), targetPackage);
                        }
                        // Each copy is named after its status, so copies with the same name end up
                        // as the same file.
                        File file = new File(FileUtils.getCacheDirectory(StatusSaverActivity.this), statuses.get(i).getName());
                        AppUtils.copyUriToFile(StatusSaverActivity.this, uri, file);
                        isSelected = true;
                    }
                }

                // Always sent, even when nothing was selected, so the waiting dialog closes and
                // selection mode ends.
                statusHandler.sendEmptyMessage(1);

                // Message 2 is queued after 1, so the ad and toast come only after the dialog
                // closes, and only if at least one file was copied.
                if (isSelected) {
                    statusHandler.sendEmptyMessage(2);
                }
            }
        }, "status saver activity save").start();
    }

}
