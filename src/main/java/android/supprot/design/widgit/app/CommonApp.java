/*
 * Application base class. In onCreate it calls biw.c, starts an SDK through beg.f, sets up a file
 * downloader through bkh, and then checks for a pending cache. The downloader is built from a yr.b
 * builder that may also get a DownloadTrustManager. It is registered with a foreground service
 * config when ccb.l() is true and without one otherwise. If any setup step throws, it falls back
 * to bkh.e with the application context. Subclasses supply the notification that the foreground
 * service uses.
 */
package android.supprot.design.widgit.app;

import android.app.Application;
import android.app.Notification;

import com.liulishuo.filedownloader.services.ForegroundServiceConfig;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.amy;
import unnamed.ask;
import unnamed.bdl;
import unnamed.beg;
import unnamed.biw;
import unnamed.bkh;
import unnamed.cbr;
import unnamed.cbv;
import unnamed.cca;
import unnamed.ccb;
import unnamed.ccs;
import unnamed.ckq;
import unnamed.czq;
import unnamed.yr;

public abstract class CommonApp extends Application {
    private void initDownloader() {
        try {
            yr.b builder = new yr.b();
            // Each of these three calls receives 30 * 1000 = 30000 milliseconds.
            builder.ao(30 * 1000, TimeUnit.MILLISECONDS);
            builder.ad(30 * 1000, TimeUnit.MILLISECONDS);
            builder.ac(30 * 1000, TimeUnit.MILLISECONDS);
            builder.ae(true);
            boolean isPledgeUser = cbv.b(this);
            // The DownloadTrustManager is attached only when cbv.b returns false. A failure while
            // building it is printed, and setup continues without it.
            if (!isPledgeUser) {
                try {
                    DownloadTrustManager listener = new DownloadTrustManager(this);
                    builder.ag(new ccs(listener), listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 前台服务
            if (ccb.l()) {
                ForegroundServiceConfig config =
                        new ForegroundServiceConfig.Builder()
                                .b(createNotification())
                                .a(1001)
                                .c(czq.a(""))
                                .f(czq.a(""))
                                .d(true)
                                .a(amy.ic_file_download_white_24dp_noti)
                                .e();
                // Both branches chain the same builder and download setting. Only this branch adds
                // the foreground config and uses ForegroundDownloaderCallback instead of
                // DownloaderCallback.
                bkh.d(this).k(new ckq.a(builder)).j(createDownloadSetting()).h(config).i(
                        new ForegroundDownloaderCallback(this));
            } else {
                // 不使用前台服务
                bkh.d(this).k(new ckq.a(builder)).j(createDownloadSetting()).i(new DownloaderCallback(this));
            }
        } catch (Exception e) {
            bkh.e(getApplicationContext());
            e.printStackTrace();
        }
    }

    private void initSdk() {
        beg.f(this, new SdkInitCallback(this));
    }

    public bdl.d createDownloadSetting() {
        return new ask(this);
    }
    /**
     * Static so that other classes can read it. checkPendingCache sets it to true, and nothing in
     * this class clears it.
     */
    public static boolean hasPendingCache;
    public abstract Notification createNotification();

    @Override
    public void onCreate() {
        super.onCreate();
        biw.c(this);
        initSdk();
        initDownloader();
        checkPendingCache();
    }

    private void checkPendingCache() {
        // The check runs only when cy() returns exactly 1. A null or empty list from cbr leaves
        // the flag unchanged.
        if (cca.a(this).cy() != 1) {
            return;
        }
        ArrayList<Integer> list = cbr.a(this).b(this);
        if (list != null && list.size() > 0) {
            hasPendingCache = true;
        }
    }
}
