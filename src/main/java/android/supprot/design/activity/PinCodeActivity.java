package android.supprot.design.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import unnamed.AppSettings;
import unnamed.Colors;
import unnamed.ExitHelper;
import unnamed.Ids;
import unnamed.Layouts;
import unnamed.LocaleHelper;
import unnamed.PinCodeFragment;
import unnamed.PinSettingsFragment;

/**
 * Hosts the PIN flow. Every screen is a fragment swapped into the body container, so onBackPressed
 * inspects whichever fragment is there.
 */
public class PinCodeActivity extends AppCompatActivity{

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language is applied before the layout inflates so the views use the chosen locale.
        // onResume applies it again in case it changed while away.
        LocaleHelper.apply(this, AppSettings.getInstance(this).getLanguage());
        setContentView(Layouts.activity_app);
        final Toolbar toolbar = (Toolbar) findViewById(Ids.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // A true "bSetEmailSuc" extra always opens settings first. Without it, a stored PIN opens
        // mode 0 and an empty PIN opens mode 2. None of these first screens is added to the back
        // stack.
        if ((getIntent() != null && getIntent().hasExtra("bSetEmailSuc"))
                ? getIntent().getBooleanExtra("bSetEmailSuc", false) : false) {
            showFragment(getSupportFragmentManager(), PinSettingsFragment.newInstance(0), false);
        } else if (!TextUtils.isEmpty(AppSettings.getInstance(this).getPinCode())) {
            showFragment(getSupportFragmentManager(),PinCodeFragment.newInstance(0),false);
        } else {
            showFragment(getSupportFragmentManager(),PinCodeFragment.newInstance(2),false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor( getResources().getColor(Colors.dark_theme_bg_color));
        }
    }

    /**
     * Back closes an open panel (state 1) inside settings before anything else, and the email
     * panel is checked before the wait panel.
     */
    @Override public void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.f(Ids.body);

        if (fragment instanceof PinSettingsFragment) {
            final PinSettingsFragment fragment2 = (PinSettingsFragment) fragment;
            if (fragment2.emailPanel.state == 1) {
                fragment2.emailPanel.goBack();
                return;
            } else if (fragment2.waitPanel.state == 1) {
                fragment2.waitPanel.goBack();
                return;
            }
        }

        if (fragment instanceof PinCodeFragment) {
            final PinCodeFragment fragment2 = (PinCodeFragment) fragment;
            // Mode 1 returns to settings instead of leaving, and this time settings is added with
            // a back stack entry.
            if (fragment2.mode == 1) {
                fm.d();
                showFragment(fm, PinSettingsFragment.newInstance(0), true);
                return;
            }
        }

        // When fm.c() returns 1, leaving goes through an exit confirmation instead of the default
        // back handling.
        if (fm.c() == 1) {
            {
                ExitHelper.getInstance().confirmExit(this, new ExitConfirmListener(this));
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * When backStack is true, the entry is named by the fragment's simple class name, so two
     * fragments of one class share a name.
     */
    public static void showFragment(FragmentManager fm,
                                    Fragment fragmen, boolean backStack) {
        final FragmentTransaction transaction = fm.i();
        transaction.j(Ids.body, fragmen);
        if (backStack) {
            transaction.h(fragmen.getClass().getSimpleName());
        }
        transaction.i();
    }
    @Override public void onDestroy() {
        super.onDestroy();
    }
    @Override protected void onResume() {
        super.onResume();
        LocaleHelper.apply(this, AppSettings.getInstance(this).getLanguage());
    }


}
