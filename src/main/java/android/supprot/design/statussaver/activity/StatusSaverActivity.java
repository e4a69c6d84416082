/*
 * Lists status items in a two-column grid, lets the user select several and save them, and themes
 * itself dark or light from the "dark" intent extra. Loading and saving each run on a new named
 * thread behind a progress message. The Handler, created on the main thread, applies results
 * there; message 0 copies loadedStatuses into statuses, the list given to the adapter. Selection
 * mode lives in adapter.selectionMode and each item's selected flag. updateSelectionTitle and
 * onCreateOptionsMenu read them, so each change is followed by supportInvalidateOptionsMenu.
 * Statuses reload on every onResume.
 */
package android.supprot.design.statussaver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.AdHelper;
import unnamed.AppSettings;
import unnamed.DisplayUtils;
import app.ads.config.EventLogger;
import unnamed.GridSpacingDecoration;
import unnamed.LocaleHelper;
import unnamed.MenuItemHelper;
import unnamed.PermissionHelper;
import unnamed.ProgressHelper;
import unnamed.StatusAdapter;
import unnamed.StatusColors;
import unnamed.StatusDrawables;
import unnamed.StatusIds;
import unnamed.StatusItem;
import unnamed.StatusLayouts;
import unnamed.StatusSaver;
import unnamed.StatusStrings;
import unnamed.StatusStyles;
import unnamed.ToastHelper;

public class StatusSaverActivity extends AppCompatActivity {
    /**
     * Staging list kept apart from statuses. Message 0 copies its contents into statuses, which is
     * cleared and refilled in place rather than reassigned.
     */
    ArrayList<StatusItem> loadedStatuses = new ArrayList<StatusItem>();
    ArrayList<StatusItem> statuses = new ArrayList<StatusItem>();
    private StatusAdapter adapter;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Set from the "dark" extra in onCreate. It also decides whether menu icons get a white tint.
     */
    boolean darkTheme;
    private View helpLayout;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Replaces the shown list and refreshes the grid. It then swaps between the grid
                // and the empty view, and rebuilds the menu, whose items depend on whether the
                // list is empty.
                case 0:
                    ProgressHelper.dismiss(StatusSaverActivity.this);
                    statuses.clear();
                    statuses.addAll(loadedStatuses);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (statuses.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    supportInvalidateOptionsMenu();
                    break;
                // Dismisses progress, then runs the same back handling as the back button: it
                // leaves selection mode if that is on, else shows the ad path.
                case 1:
                    ProgressHelper.dismiss(StatusSaverActivity.this);
                    onBackPressed();
                    break;
                // Shows an ad and confirms the save with a toast.
                case 2:
                    AdHelper.getInstance().show(StatusSaverActivity.this, null);
                    ToastHelper.show(StatusSaverActivity.this, getString(StatusStrings.saved_to_gallery), Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Recounts selected items into the toolbar title and rebuilds the menu; it changes no
     * selection flags.
     */
    public void startSelection() {
        updateSelectionTitle(true);
    }

    /**
     * Shows a progress message made of the lowercased waiting string plus "...". It then starts
     * SaveStatusesTask on its own thread and returns at once.
     */
    public void saveSelected() {
        ProgressHelper.show(StatusSaverActivity.this, getString(StatusStrings.waiting).toLowerCase() + "...", false);
        new Thread(new SaveStatusesTask(StatusSaverActivity.this), "status saver activity save").start();
    }

    public void restartSelection() {
        updateSelectionTitle(true);
    }

    /**
     * Called from onResume, so each return to this screen starts a fresh load thread with its own
     * progress message.
     */
    public void loadStatuses() {
        ProgressHelper.show(StatusSaverActivity.this, getString(StatusStrings.waiting).toLowerCase() + "...", false);
        new Thread(new LoadStatusesTask(StatusSaverActivity.this), "status saver activity get all").start();
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back clears every item's selected flag and leaves selection mode
        // instead of leaving the screen. Otherwise an ad is shown and BackPressedAdListener
        // receives what follows.
        if (adapter != null && adapter.selectionMode) {
            adapter.selectionMode = false;
            for (int i = 0; i < statuses.size(); i++) {
                statuses.get(i).setSelected(false);
            }
            adapter.notifyDataSetChanged();
            updateSelectionTitle(false);
        } else {
            AdHelper.getInstance().show(StatusSaverActivity.this, new BackPressedAdListener(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before any string is read or layout inflated.
        LocaleHelper.apply(this, AppSettings.getInstance(this).getLanguage());
        darkTheme = getIntent().getBooleanExtra("dark", false);
        // setTheme must run before setContentView for the theme to reach the inflated views.
        if (darkTheme) {
            setTheme(StatusStyles.status_saver_BaseDarkTheme);

            // On API 23 and up, the status bar is painted black. System UI flags are set to 0,
            // which clears the light-status-bar flag so its icons stay light.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = this.getWindow();

                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(ContextCompat.n(this, StatusColors.status_saver_black));

                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(0);
            }

            // The navigation bar colour needs only API 21; the light branch leaves the navigation
            // bar unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setNavigationBarColor(Color.parseColor("#000000"));
            }
        } else {
            setTheme(StatusStyles.status_saver_BaseLightTheme);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = this.getWindow();

                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(ContextCompat.n(this, StatusColors.status_saver_white));

                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(StatusLayouts.activity_status_saver);

        recyclerView = (RecyclerView) this.findViewById(StatusIds.rv_status);
        int spa = DisplayUtils.dpToPx(4.0F);
        // The decoration is given the same column count, 2, as the GridLayoutManager below; change
        // both together.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, spa));
        // The view found by status_saver_help_layout serves as the empty view that message 0 shows
        // when no statuses are loaded.
        emptyView = this.findViewById(StatusIds.status_saver_help_layout);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new StatusAdapter(this, statuses);
        recyclerView.setAdapter(adapter);

        toolbar = (Toolbar) findViewById(StatusIds.toolbar);
        toolbar.setTitle(getString(StatusStrings.status_saver_app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().b(true);

        if (darkTheme) {
            this.findViewById(StatusIds.how_it_works_layout).setBackgroundResource(StatusDrawables.status_black_background);
        }

        findViewById(StatusIds.tv_open_whatsapp).setOnClickListener(new OpenWhatsAppListener(this));

        LinearLayout adlayout = (LinearLayout) this.findViewById(StatusIds.ad_layout);
        // The ad layout is filled only when StatusSaver.host is set. An ad is loaded only if that
        // host also has an ad source.
        if (StatusSaver.host != null) {
            StatusSaver.host.fillAdLayout(adlayout);
            if(null!=StatusSaver.host.getAdSource()){
                AdHelper.getInstance().load(StatusSaverActivity.this,  StatusSaver.host.getAdSource());
            }
        }
        // Checked with a null callback and its result ignored; onResume starts loading regardless.
        PermissionHelper.checkStoragePermission(StatusSaverActivity.this, null);
        helpLayout = findViewById(StatusIds.help_layout);
        // The help overlay appears only when "showHelp" is true and settings say help has not been
        // shown yet. onResume hides it once that setting turns true.
        boolean bShow = getIntent().getBooleanExtra("showHelp", false);
        if(bShow ){
            if (!AppSettings.getInstance(this).isHelpShown()) {
                helpLayout.setVisibility(View.VISIBLE);
                helpLayout.setOnClickListener(new HelpLayoutClickListener(this));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Rebuilt from scratch on each invalidate. An empty list gives no items. Selection mode
        // gives only the save item, id 2. Otherwise there are select, id 0, and id 1, which
        // onOptionsItemSelected uses to open the help screen.
        menu.clear();
        if (statuses.size() > 0) {
            if (adapter != null && adapter.selectionMode) {
                MenuItem menuItem = menu.add(0, 2, 0, "");

                menuItem.setIcon(StatusDrawables.status_ic_save_black_24dp);
                Drawable drawable = menuItem.getIcon();
                if (drawable != null && darkTheme) {
                    // mutate gives this icon its own drawable state, so the white tint does not
                    // spread to other uses of the same resource.
                    drawable.mutate();
                    drawable.setColorFilter(getResources().getColor(StatusColors.status_saver_white), PorterDuff.Mode.SRC_ATOP);
                }
                MenuItemHelper.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                MenuItem menuItem = menu.add(0, 0, 0, getString(StatusStrings.select).toLowerCase());

                menuItem.setIcon(StatusDrawables.status_ic_action_tabs);
                Drawable drawable = menuItem.getIcon();
                if (drawable != null && darkTheme) {
                    drawable.mutate();
                    drawable.setColorFilter(getResources().getColor(StatusColors.status_saver_white), PorterDuff.Mode.SRC_ATOP);
                }
                MenuItemHelper.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

                menuItem = menu.add(0, 1, 0, getString(StatusStrings.delete).toLowerCase());

                menuItem.setIcon(StatusDrawables.status_ic_help_black_24dp);
                drawable = menuItem.getIcon();
                if (drawable != null && darkTheme) {
                    drawable.mutate();
                    drawable.setColorFilter(getResources().getColor(StatusColors.status_saver_white), PorterDuff.Mode.SRC_ATOP);
                }
                MenuItemHelper.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                EventLogger.logEvent(this, "status saver", "click home back");
                break;
            // Enters selection mode and sets the title to the current selected count, for example
            // "0" right after a back press cleared all flags.
            case 0:

                if (adapter != null) {
                    adapter.selectionMode = true;
                    adapter.notifyDataSetChanged();

                    updateSelectionTitle(true);
                }
                break;
            case 1:

                Intent helpintent = new Intent(StatusSaverActivity.this, StatusSaverHelpActivity.class);
                helpintent.putExtra("dark", darkTheme);
                startActivity(helpintent);
                EventLogger.logEvent(this, "status saver", "click help");
                break;
            case 2:

                // Saves at once when storage permission is held; otherwise
                // DownloadPermissionCallback goes to PermissionHelper. The click is logged either
                // way.
                if (PermissionHelper.checkStoragePermission(StatusSaverActivity.this, new DownloadPermissionCallback(this))) {
                    saveSelected();
                }
                EventLogger.logEvent(this, "status saver", "click download");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the return from the help screen, so the grid reflects
        // current files.
        super.onResume();
        loadStatuses();
        if (AppSettings.getInstance(this).isHelpShown()) {
            helpLayout.setVisibility(View.GONE);
        }
    }

    public void updateSelectionTitle(boolean start) {
        // Does nothing until onCreate has found the toolbar.
        if (toolbar == null) return;

        // A true argument scans the whole list and formats the selected string with the count: 3
        // of 10 items selected passes "3". A false argument restores the app name.
        if (start) {
            int selected = 0;
            for (int i = 0; i < statuses.size(); i++) {
                StatusItem record = statuses.get(i);
                if (record.isSelected()) selected++;
            }

            toolbar.setTitle(getString(StatusStrings.selected, "" + selected));
        } else {
            toolbar.setTitle(getString(StatusStrings.status_saver_app_name));
        }
        supportInvalidateOptionsMenu();
    }
}
