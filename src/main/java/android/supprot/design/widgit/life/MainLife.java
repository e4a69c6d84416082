/*
 * Lifecycle observer that works only on ON_CREATE. It calls byc.f().g with the stored context,
 * sends a notification count to bwm, and passes the value of cbt.bq to cbv.a. The other handlers
 * are empty.
 */
package android.supprot.design.widgit.life;

import android.content.Context;

import androidx.lifecycle.u;
import androidx.lifecycle.v;
import androidx.lifecycle.y;

import unnamed.bwm;
import unnamed.byc;
import unnamed.cbt;
import unnamed.cbv;
import unnamed.cck;
import unnamed.ccp;
import unnamed.czq;

public class MainLife implements y {
    private Context context;
    public MainLife(Context context) {
        this.context = context;
    }

    @v(u.a.ON_CREATE)
    public void onCreate() {
        byc.f().g(context);
        collectNotificationLog();
        checkWarnTime();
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

    private void collectNotificationLog() {
        // The cast to int drops any fraction. Counts of 32 or more skip logging entirely. For
        // example, 5 sends "5" to bwm.a, and then cck.h is called.
        int showNotiTimes = (int) ccp.a();
        if(showNotiTimes < 32) {
            bwm pop = new bwm();
            pop.a(context, String.valueOf(showNotiTimes));

            cck.h(context,czq.a(""), czq.a(""));
        }
    }

    private void checkWarnTime() {
        cbv.a(context,cbt.bq(context));
    }
}
