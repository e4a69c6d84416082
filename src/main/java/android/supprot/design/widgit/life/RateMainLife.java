/*
 * Lifecycle observer whose onResume may call bwz.b with the stored promo source and URL. It then
 * handles the rate flags shared with RateFileLife.
 */
package android.supprot.design.widgit.life;

import android.content.Context;

import androidx.lifecycle.u;
import androidx.lifecycle.v;
import androidx.lifecycle.y;

import unnamed.bwz;
import unnamed.cbp;
import unnamed.cbt;
import unnamed.cca;

public class RateMainLife implements y {
    private Context context;
    private String promoSource;
    private String promoUrl;
    public RateMainLife(Context context,String promoSource,String promoUrl) {
        this.context = context;
        this.promoSource = promoSource;
        this.promoUrl = promoUrl;
    }
    @v(u.a.ON_CREATE)
    public void onCreate() {

    }
    @v(u.a.ON_START)
    public void onStart() {
    }

    @v(u.a.ON_RESUME)
    public void onResume() {

        // All four cca checks must pass: dc() at least cbt.bi, eb() above zero, do__2() true and
        // cx() false. Then cb(true) and by(context) are called after bwz.b.
        if (cca.a(context).dc() >= cbt.bi(context)) {
            if (cca.a(context).eb() > 0) {
                if(cca.a(context).do__2()) {
                    if (!cca.a(context).cx()) {
                        bwz.b(context,promoSource,promoUrl);
                        cca.a(context).cb(true);
                        cca.a(context).by(context);
                    }
                }
            }
        }

        handleRatePending();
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

    /**
     * rateRequested takes priority. If both flags are set, only rateRequested is cleared, and
     * rateDeferred stays set for a later resume or for RateFileLife. Either flag alone leads to
     * exactly one cbp.a call.
     */
    private void handleRatePending() {
        if (RateFileLife.rateRequested) {
            RateFileLife.rateRequested = false;
            cbp pop = new cbp();
            pop.a(context);
        } else if (RateFileLife.rateDeferred) {
            RateFileLife.rateDeferred = false;
            cbp pop = new cbp();
            pop.a(context);
        }
    }

}
