/*
 * Shows a help screen whose light or dark look comes from the boolean "dark" intent extra,
 * defaulting to light, after applying the locale stored in SettingsStore. onCreate sets the theme
 * and system bar colours before inflating the layout. It then installs a toolbar with an up arrow
 * and wires a button that hands a fixed package name to the launcher held in
 * StatusSaverSettings.instance.
 */
package dev.in.status.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.ads.config.LocaleHelper;
import app.ads.config.SettingsStore;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StatusSaverSettings;
import app.resources2.StringResources;
import app.resources2.StyleIds;
import app.resources2.ViewIds;

public class StatusSaverHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the layout is inflated and before the title string is read.
        LocaleHelper.applyLocale(this, SettingsStore.getInstance(this).getLocale());
        boolean booleanExtra = getIntent().getBooleanExtra("dark", false);
        // setTheme comes before setContentView so the inflated views take the chosen theme. The
        // window changes need API 23 or later, and only the dark branch also blackens the
        // navigation bar, from API 21.
        if (booleanExtra) {
            setTheme(StyleIds.status_saver_BaseDarkTheme);
            if (Build.VERSION.SDK_INT >= 23) {
                // Clear the translucent status flag and draw the system bar backgrounds
                getWindow().clearFlags(67108864);
                getWindow().addFlags(Integer.MIN_VALUE);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorIds.status_saver_black));
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            }
        } else {
            setTheme(StyleIds.status_saver_BaseLightTheme);
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().clearFlags(67108864);
                getWindow().addFlags(Integer.MIN_VALUE);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorIds.status_saver_white));
                // Besides the colour, the light branch differs only in passing 8192 rather than 0
                // as the system UI visibility.
                getWindow().getDecorView().setSystemUiVisibility(8192);
            }
        }

        setContentView(LayoutIds.activity_status_saver_help);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        toolbar.setTitle(getString(StringResources.how_it_works));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (booleanExtra) {
            findViewById(ViewIds.how_it_works_layout).setBackgroundResource(DrawableIds.status_black_background);
        }
        findViewById(ViewIds.tv_open_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// With no launcher registered, the click does nothing.
				StatusSaverSettings.AppLauncher launcher = StatusSaverSettings.instance;
				if (launcher != null) {
					launcher.openApp("com.whatsapp", false);
				}
            }
		});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only item id 16908332 is consumed, by going back; other items fall through to the
        // default handling.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
