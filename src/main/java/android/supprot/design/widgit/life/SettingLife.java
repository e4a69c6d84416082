package android.supprot.design.widgit.life;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

/**
 * The settings screen's lifecycle observer, beside the other screens' ones in this package. Its
 * callers give it nothing to do on any lifecycle event.
 */
public class SettingLife implements LifecycleObserver {
    public SettingLife(Context context) {
    }
}
