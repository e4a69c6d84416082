/*
 * Lifecycle observer whose constructor ignores its Context and whose six handlers, one per event
 * from ON_CREATE to ON_DESTROY, all have empty bodies, so registering it changes nothing.
 */
package android.supprot.design.widgit.life;

import android.content.Context;

import androidx.lifecycle.u;
import androidx.lifecycle.v;
import androidx.lifecycle.y;

public class FileLife implements y {
    public FileLife(Context context) {
    }

    @v(u.a.ON_CREATE)
    public void onCreate() {
    }
    @v(u.a.ON_START)
    public void onStart() {
    }

    @v(u.a.ON_RESUME)
    public void onResume() {
    }

    @v(u.a.ON_PAUSE)
    public void onPause() {
    }

    @v(u.a.ON_STOP)
    public void onStop() {
    }

    @v(u.a.ON_DESTROY)
    public void onDestroy() {
    }
}
