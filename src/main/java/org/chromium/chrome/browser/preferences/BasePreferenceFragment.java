/*
 * Reports each preference screen's resume and pause to PageTracker, keyed by the runtime class
 * name so every subclass is counted under its own name.
 */
package org.chromium.chrome.browser.preferences;

import android.preference.PreferenceFragment;

import com.download.lib.utils.PageTracker;

public class BasePreferenceFragment extends PreferenceFragment {

    @Override
    public void onResume() {
        //用于Fragment统计
        super.onResume();
        PageTracker.trackResume(getActivity(), getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.trackPause(getActivity(), getClass().getName());
    }
}
