/*
 * Shows the how-it-works screen in the dark or light style chosen by the "dark" extra. Its toolbar
 * is titled with how_it_works, and the home button goes back. Setup runs in a fixed order:
 * language first, then setTheme and system bar colours, then the layout, so locale and theme reach
 * the inflated views. The open button's listener is handed this activity.
 */
package android.supprot.design.statussaver.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import unnamed.AppSettings;
import unnamed.LocaleHelper;
import unnamed.StatusColors;
import unnamed.StatusDrawables;
import unnamed.StatusIds;
import unnamed.StatusLayouts;
import unnamed.StatusStrings;
import unnamed.StatusStyles;

public class StatusSaverHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before any string is read or layout inflated.
        LocaleHelper.apply(this, AppSettings.getInstance(this).getLanguage());
        boolean darkTheme = getIntent().getBooleanExtra("dark", false);
        if (darkTheme) {
            setTheme(StatusStyles.status_saver_BaseDarkTheme);

            // On API 23 and up, the status bar is painted black and system UI flags are set to 0,
            // which clears the light-status-bar flag so icons stay light. Painting the navigation
            // bar black needs only API 21.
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

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setNavigationBarColor(Color.parseColor("#000000"));
            }
        } else {
            // Paints the status bar white and sets the light-status-bar flag so its icons turn
            // dark; the navigation bar keeps its default colour.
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
        setContentView(StatusLayouts.activity_status_saver_help);
        Toolbar toolbar = (Toolbar) findViewById(StatusIds.toolbar);
        toolbar.setTitle(getString(StatusStrings.how_it_works));
        setSupportActionBar(toolbar);
        getSupportActionBar().b(true);

        // Dark theme also gives the how_it_works_layout view the black background drawable.
        if (darkTheme) {
            this.findViewById(StatusIds.how_it_works_layout).setBackgroundResource(StatusDrawables.status_black_background);
        }

        findViewById(StatusIds.tv_open_whatsapp).setOnClickListener(new HelpOpenWhatsAppListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home acts like back and is reported handled. Every other item falls through to the
            // superclass, unlike StatusSaverActivity, which returns true for all items.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
