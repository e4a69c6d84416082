package android.supprot.design.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.Colors;
import unnamed.ConfirmDialog;
import unnamed.Drawables;
import unnamed.Ids;
import unnamed.Layouts;
import unnamed.LocaleHelper;
import unnamed.MediaAdapter;
import unnamed.MediaRecord;
import unnamed.MenuItemHelper;
import unnamed.ProgressHelper;
import unnamed.ServiceHolder;
import unnamed.Strings;
import unnamed.ToastHelper;

/**
 * Lets the user pick media items to lock. It needs ServiceHolder.service and closes straight away
 * without it.
 */
public class SelectVideoActivity extends AppCompatActivity {
    ListView listView;

    ArrayList<MediaRecord> mediaItems = new ArrayList<MediaRecord>();
    ArrayList<MediaRecord> selectedItems = new ArrayList<MediaRecord>();
    MediaAdapter adapter;
    int mediaType = 0;
    private Toolbar toolbar;

    /**
     * Counts the selection from the items themselves, because selectedItems is only filled when
     * Done is tapped.
     */
    public void updateTitle() {
        int selected = 0;
        for (MediaRecord mediaItem : mediaItems) {
            if (mediaItem.isSelected()) selected++;
        }
        toolbar.setTitle(getString(Strings.selected, "" + selected).toUpperCase());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is colored only on M and later. Visibility 0 also clears the
        // light-status-bar flag, so the icons are drawn light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.n(this, Colors.primary_color));

            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(0);
        }
        LocaleHelper.apply(this, AppSettings.getInstance(this).getLanguage());
        setContentView(Layouts.activity_select_video);
        // This check comes after setContentView, so finishing here still inflates the layout but
        // skips the toolbar, the list and the load.
        if (ServiceHolder.service == null) {
            finish();
            return;
        }
        listView = (ListView) findViewById(Ids.list_view);
        toolbar = (Toolbar) findViewById(Ids.toolbar);
        toolbar.setTitle(getString(Strings.selected, "0").toUpperCase());
        setSupportActionBar(toolbar);
        getSupportActionBar().b(true);
        // mediaType is 0 when the extra is missing.
        mediaType = getIntent().getIntExtra("mediaType", 0);

        // The progress dialog is not cancelable. Handler message 1 dismisses it together with the
        // activity.
        ProgressHelper.show(this, "", false);
        new Thread(new LoadVideosTask(this)).start();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds it, here the main
     * thread. Message 1 means the lock finished; other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String snackbar = getString(Strings.lock_success) + " " + getString(Strings.lock_video_success_desc);

                ToastHelper.show(SelectVideoActivity.this, snackbar, 0);

                ProgressHelper.dismiss(SelectVideoActivity.this);
                SelectVideoActivity.this.finish();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu ids 1 (select all toggle) and 2 (done) must match the cases in
        // onOptionsItemSelected.
        MenuItem menuitem = menu.add(0, 1, 0, getString(Strings.select).toLowerCase());
        menuitem.setIcon(Drawables.ic_select_all_black_24dp_private);
        MenuItemHelper.setShowAsAction(menuitem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        menuitem = menu.add(0, 2, 0, getString(Strings.done).toLowerCase());
        menuitem.setIcon(Drawables.ic_locked_folder);
        MenuItemHelper.setShowAsAction(menuitem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case 1:
                int all = 0, selected = 0;
                for (MediaRecord mediaItem : mediaItems) {
                    all++;
                    if (mediaItem.isSelected()) selected++;
                }
                // When every item is already selected, including an empty list where 0 == 0, all
                // are cleared. Otherwise all are selected.
                if (all == selected) {
                    for (MediaRecord mediaItem : mediaItems) {
                        mediaItem.setSelected(false);
                    }
                } else {
                    for (MediaRecord mediaItem : mediaItems) {
                        mediaItem.setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();

                updateTitle();

                break;
            case 2:

                if (selectedItems == null) {
                    selectedItems = new ArrayList<MediaRecord>();
                }
                // Rebuilt from scratch on each tap, so repeated taps never duplicate entries.
                selectedItems.clear();

                for (MediaRecord mediaItem : mediaItems) {
                    if (mediaItem.isSelected()) {
                        selectedItems.add(mediaItem);
                    }
                }
                if (selectedItems.size() > 0) {
                    String title = getString(Strings.lock_video_title_new);
                    String message = getString(Strings.lock_desc);
                    // Only mediaType 1 switches to the image title. Every other value keeps the
                    // video title.
                    if (mediaType == 1) {
                        title = getString(Strings.lock_image_title);
                    }

                    ConfirmDialog.show(SelectVideoActivity.this,
                            title,
                            message,
                            getString(Strings.lock),
                            new LockConfirmListener(this));
                } else {
                    ToastHelper.show(SelectVideoActivity.this, getString(Strings.please_select_one), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
        // Returns true for every item, so unhandled items are also reported as consumed.
        return true;
    }
}
