package android.supprot.design.widgit.life;

import android.content.Context;
import android.supprot.design.widgit.app.CommonApp;

import androidx.lifecycle.u;
import androidx.lifecycle.v;
import androidx.lifecycle.y;

import unnamed.bwq;
import unnamed.cbp;
import unnamed.cbt;
import unnamed.cca;

public class RateFileLife implements y {
    private Context context;
    public static boolean rateRequested = false;
    public static boolean rateDeferred = false;

    public RateFileLife(Context context) {
        this.context = context;
    }

    @v(u.a.ON_CREATE)
    public void onCreate() {
        cbt.eb(context);
    }
    @v(u.a.ON_START)
    public void onStart() {
    }

    @v(u.a.ON_RESUME)
    public void onResume() {
        boolean pendingCache = false;
        if (rateDeferred) {
            cbp pop = new cbp();
            pendingCache = pop.a(this.context);
        }
        rateDeferred=false;
        if (!pendingCache) {
            if (CommonApp.hasPendingCache) {
                if (cca.a(this.context).cy() == 1) {
                    bwq.a(this.context,true);
                }
            }
        }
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
