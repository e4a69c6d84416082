package com.twitter.sdk.android.core.identity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.config.LocaleHelper;
import app.ads.config.SettingsStore;
import app.briverex.BaseSource;
import app.briverex.PinFragment;
import app.briverex.PrivateListFragment;
import app.res.ids.ColorRes;
import app.res.ids.LayoutRes;
import app.res.ids.ResourceIds;

/**
 * Hosts the PIN flow. Every screen is a fragment swapped into the body container, so onBackPressed
 * inspects whichever fragment is there. Started with the "lockVideo" extra, it is a lock request
 * (request code 1008): once a PIN is set it returns RESULT_OK with the request's extras.
 */
public class TwitterPsdActivity extends AppCompatActivity{

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language is applied before the layout inflates so the views use the chosen locale.
        // onResume applies it again in case it changed while away.
        LocaleHelper.applyLocale(this, SettingsStore.getInstance(this).getLanguage());
        setContentView(LayoutRes.activity_app);
        final Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // A true "bSetEmailSuc" extra always opens settings first. Without it, a stored PIN opens
        // mode 0 and an empty PIN opens mode 2. None of these first screens is added to the back
        // stack.
        if ((getIntent() != null && getIntent().hasExtra("bSetEmailSuc"))
                ? getIntent().getBooleanExtra("bSetEmailSuc", false) : false) {
            showFragment(getSupportFragmentManager(), BaseSource.create(0, null), false);
        } else if (!TextUtils.isEmpty(SettingsStore.getInstance(this).getPin())) {
            showFragment(getSupportFragmentManager(),PinFragment.newInstance(0),false);
        } else {
            showFragment(getSupportFragmentManager(),PinFragment.newInstance(2),false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor( getResources().getColor(ColorRes.dark_theme_bg_color));
        }
    }

    public boolean isLockRequest() {
        return getIntent() != null && getIntent().getBooleanExtra("lockVideo", false);
    }

    /**
     * Called once a PIN is stored. A lock request returns its extras to the caller, which locks
     * the file; otherwise the private lists open.
     */
    public void onPinSet() {
        if (isLockRequest()) {
            setResult(RESULT_OK, new Intent().putExtras(getIntent()));
            finish();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            fm.executePendingTransactions();
            showFragment(fm, PrivateListFragment.newInstance(0), true);
        }
    }

    @Override public void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentById(ResourceIds.body);

        if (fragment instanceof PinFragment) {
            final PinFragment fragment2 = (PinFragment) fragment;
            // Mode 1 returns to the lists instead of leaving, and this time they are added with a
            // back stack entry.
            if (fragment2.mode == 1) {
                fm.popBackStack();
                showFragment(fm, PrivateListFragment.newInstance(0), true);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * When backStack is true, the entry is named by the fragment's simple class name, so two
     * fragments of one class share a name.
     */
    public static void showFragment(FragmentManager fm,
                                    Fragment fragmen, boolean backStack) {
        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(ResourceIds.body, fragmen);
        if (backStack) {
            transaction.addToBackStack(fragmen.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }
    @Override public void onDestroy() {
        super.onDestroy();
    }
    @Override protected void onResume() {
        super.onResume();
        LocaleHelper.applyLocale(this, SettingsStore.getInstance(this).getLanguage());
    }


}
