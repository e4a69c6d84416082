package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.supprot.design.widgit.open_ad.AppOpenManager;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.services.u2c8_2;
import com.liulishuo.filedownloader.services.u6e5_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import http.HttpClient;

import kit.ads.sdk.PrivacyChecker;
import kit.ads.sdk.consent.ConsentCallbacks;
import app.mediation.ads.AdItem;
import kit.downloader.core.AppSession;
import app.config.AppSettings;
import kit.downloader.core.util.DownloadHelper;
import kit.downloader.core.util.TaskKeys;
import app.resources.DrawableIds;
import app.web.bridge.BlockRuleCache;
import app.ads.config.AppUtils;
import app.ads.config.EventLogger;
import app.ads.config.HttpConnection;
import app.ads.config.ProcessUtils;
import app.ads.config.RecentIds;
import app.ads.config.RemoteConfig;
import app.ui.list.FileWeigher;
import app.remoteconfig.RemoteHostingConfig;

/**
 * Subclasses supply the channel, device id, app key, download notification and ad modules.
 * onCreate uses them to wire startup.
 */
public abstract class BaseApplication extends Application {

  /**
   * Set to true at startup when RecentIds returns a non-empty list. Nothing shown ever sets it
   * back to false.
   */
  public static boolean hasPendingDownloads;

  public abstract String getChannelId(Context context);

  public abstract Notification createDownloadNotification();

  public abstract String getDeviceId(Context context);

  public abstract String getAppKey(Context context);

  public abstract ArrayList<AdItem> getModules();

  public abstract boolean isActivityExcluded(Activity activity);

  private DownloadHelper.ResultCallback createResultCallback() {
    return new FileWeigher(this);
  }

  /**
   * Connect, read and write timeouts are each 30000 ms (30 s), and failed connections are retried.
   * Both branches register the same connection factory, result callback and status callback. Only
   * Oreo or later also attaches the notification from createDownloadNotification().
   */
  private void initFileDownloader() {
    try {
      HttpClient.HttpClientBuilder builder = new HttpClient.HttpClientBuilder();
      builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
      builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
      builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
      builder.retryOnConnectionFailure(true);

      if (AppUtils.isOreoOrLater()) {
        u6e5_2.u674_2 notificationBuilder = new u6e5_2.u674_2();
        notificationBuilder.ˑ(createDownloadNotification());
        notificationBuilder.ˑ(1001);
        notificationBuilder.ˑ("Downloader");
        notificationBuilder.ٴ("DownloaderService");
        notificationBuilder.ˑ(true);
        notificationBuilder.ˑ(DrawableIds.ic_file_download_white_24dp_noti);
        u6e5_2 service = notificationBuilder.ˑ();

        u2c8_2.u2d1_2 downloader = AppSession.createDownloader(this);
        downloader.ˑ(new HttpConnection.ConnectionFactory(builder));
        downloader.ˑ(createResultCallback());
        downloader.ˑ(service);
        downloader.ˑ(new DownloadHelper.StatusCallback() {
          @Override
          public int onResultWithFlag(final int retCode, final String wholePath,
                                      final String summary, final boolean actualEnd) {
            // retCode is dropped, and summary is passed as onStatus's path argument. The returned
            // int therefore depends only on summary.
            return onStatus(wholePath, summary, actualEnd);
          }

          @Override
          public int onStatus(final String taskKey, final String wholePath, final boolean actualEnd) {
            final String storageDir = TaskKeys.keyFor(wholePath);
            // The same key always gives the same int. Distinct keys may collide, and the value may
            // be negative.
            return storageDir.hashCode();
          }
        });
      } else {
        u2c8_2.u2d1_2 downloader = AppSession.createDownloader(this);
        downloader.ˑ(new HttpConnection.ConnectionFactory(builder));
        downloader.ˑ(createResultCallback());
        downloader.ˑ(new DownloadHelper.StatusCallback() {
          @Override
          public int onResultWithFlag(final int retCode, final String wholePath,
                                      final String summary, final boolean actualEnd) {
            return onStatus(wholePath, summary, actualEnd);
          }

          @Override
          public int onStatus(final String taskKey, final String wholePath, final boolean actualEnd) {
            final String storageDir = TaskKeys.keyFor(wholePath);
            return storageDir.hashCode();
          }
        });
      }
    } catch (Exception exception) {
      // On any exception the downloader is still created, but without the factory or callbacks, so
      // startup continues.
      AppSession.createDownloader(this.getApplicationContext());
      exception.printStackTrace();
    }
  }

  private void checkPendingDownloads() {
    // A null or empty list leaves hasPendingDownloads unchanged.
    ArrayList<Integer> slots = RecentIds.getInstance(this).getIds(this);
    if (slots != null && slots.size() > 0) {
      hasPendingDownloads = true;
    }
  }

  /**
   * Without the ads override, only the block-rule cache starts. Otherwise the cache starts only on
   * success or no-update; onError reports "fail" and does not start it.
   */
  private void checkForUpdates() {
    if (!RemoteConfig.isAdsOverride(this)) {
      BlockRuleCache.getInstance().start(getApplicationContext());
      return;
    }
    RemoteHostingConfig.getInstance()
        .init(getApplicationContext(), getChannelId(getApplicationContext()), getDeviceId(getApplicationContext()), getAppKey(getApplicationContext()),
            new RemoteHostingConfig.ConfigCallback() {
              @Override
              public void onError(Exception exception) {
                EventLogger.reportSingle(getApplicationContext(), "fail");
              }

              @Override
              public void onSuccess(String result) {
                // Both resets run before the block-rule cache starts.
                RemoteConfig.reset();
                AppSettings.reset();

                BlockRuleCache.getInstance().start(getApplicationContext());
                EventLogger.reportSingle(getApplicationContext(), "success");
              }

              @Override
              public void onNoUpdate() {
                BlockRuleCache.getInstance().start(getApplicationContext());
                EventLogger.reportSingle(getApplicationContext(), "no_changed");
              }
            });
  }

  private void initPrivacyCheck() {
    // A declined consent changes nothing; only consent resets both configs.
    PrivacyChecker.check(this, new ConsentCallbacks.Callback() {
      @Override
      public void onConsent(boolean consent) {
        if (consent) {
          RemoteConfig.reset();
          AppSettings.reset();
        }
      }
    });
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Firebase is initialized before anything that may report events.
    FirebaseApp.initializeApp(this);
    initPrivacyCheck();
    initFileDownloader();

    // This check and downloader setup run in every process, not just the main one.
    checkPendingDownloads();
    String currentProcName = ProcessUtils.getCurrentProcessName(this);
    // Only the main process checks for updates and shows app-open ads.
    if (TextUtils.equals(ProcessUtils.getPackageName(this), currentProcName)) {
      checkForUpdates();
      new AppOpenManager(this);
    }
  }
}
