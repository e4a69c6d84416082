/*
 * At startup, initializes Firebase, starts a consent check, configures the file downloader with an
 * OkHttp-based connection factory and records whether stored download ids exist. Then, only in the
 * main process, it fetches the hosted config and creates the app-open ad manager. RemoteConfig and
 * AppSettings are reset when consent is granted or when new hosted config arrives. The block-rule
 * cache starts when the ads override is off, on new config or on no update, but not on error.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.supprot.design.widgit.open_ad.AppOpenManager;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.services.ForegroundServiceConfig;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import kit.ads.sdk.PrivacyChecker;
import kit.ads.sdk.consent.ConsentCallbacks;
import app.mediation.ads.AdItem;
import app.config.AppSettings;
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
 * Subclasses supply the hosted config's base URL and file names, the download notification and the
 * ad items.
 * onCreate uses them to wire startup.
 */
public abstract class BaseApplication extends Application {

  /**
   * Set to true in onCreate when RecentIds returns at least one id; this class never sets it back
   * to false.
   */
  public static boolean hasPendingDownloads;

  public abstract String getConfigBaseUrl(Context context);

  public abstract Notification buildForegroundNotification();

  public abstract String getVersionFileName(Context context);

  public abstract String getCommonConfigFileName(Context context);

  public abstract ArrayList<AdItem> getAdItems();

  public abstract boolean canShowAdOn(Activity activity);

  /**
   * Each call builds a new FileWeigher bound to this application; each downloader branch calls it
   * once.
   */
  private FileDownloadHelper.ConnectionCountAdapter createResultCallback() {
    return new FileWeigher(this);
  }

  /**
   * Connect, read and write timeouts are each 30000 ms (30 s), and failed connections are retried.
   * Both branches register the same connection factory, result callback and status callback. Only
   * Oreo or later also attaches the notification from buildForegroundNotification().
   */
  private void initFileDownloader() {
    try {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
      builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
      builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
      builder.retryOnConnectionFailure(true);

      // On Oreo or later the downloader's service gets a foreground notification with id 1001 on
      // the channel "DownloaderService", which is recreated.
      if (AppUtils.isOreoOrLater()) {
        ForegroundServiceConfig.Builder notificationBuilder = new ForegroundServiceConfig.Builder();
        notificationBuilder.notification(buildForegroundNotification());
        notificationBuilder.notificationId(1001);
        notificationBuilder.notificationChannelName("Downloader");
        notificationBuilder.notificationChannelId("DownloaderService");
        notificationBuilder.needRecreateChannelId(true);
        // The small icon comes with the notification itself: the library's builder takes none.
        ForegroundServiceConfig service = notificationBuilder.build();

        DownloadMgrInitialParams.InitCustomMaker downloader = FileDownloader.setupOnApplicationOnCreate(this);
        downloader.connectionCreator(new HttpConnection.ConnectionFactory(builder));
        downloader.connectionCountAdapter(createResultCallback());
        downloader.foregroundServiceConfig(service);
        downloader.idGenerator(new FileDownloadHelper.IdGenerator() {
          @Override
          public int transOldId(final int retCode, final String wholePath,
                                      final String summary, final boolean actualEnd) {
            // retCode is dropped, and summary is passed as generateId's path argument. The returned
            // int therefore depends only on summary.
            return generateId(wholePath, summary, actualEnd);
          }

          @Override
          public int generateId(final String taskKey, final String wholePath, final boolean actualEnd) {
            // The id is the String.hashCode of the MD5 hex of the path argument; taskKey and
            // actualEnd are ignored, so equal paths always map to the same id.
            final String storageDir = FileDownloadUtils.md5(wholePath);
            return storageDir.hashCode();
          }
        });
      } else {
        // Same setup as the Oreo branch except that no foreground service config is attached.
        DownloadMgrInitialParams.InitCustomMaker downloader = FileDownloader.setupOnApplicationOnCreate(this);
        downloader.connectionCreator(new HttpConnection.ConnectionFactory(builder));
        downloader.connectionCountAdapter(createResultCallback());
        downloader.idGenerator(new FileDownloadHelper.IdGenerator() {
          @Override
          public int transOldId(final int retCode, final String wholePath,
                                      final String summary, final boolean actualEnd) {
            return generateId(wholePath, summary, actualEnd);
          }

          @Override
          public int generateId(final String taskKey, final String wholePath, final boolean actualEnd) {
            final String storageDir = FileDownloadUtils.md5(wholePath);
            return storageDir.hashCode();
          }
        });
      }
    } catch (Exception exception) {
      // Any exception in the custom setup falls back to the library's default setup, which drops
      // the OkHttp timeouts, the id generator and the count adapter.
      FileDownloader.setup(this.getApplicationContext());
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

  private void checkForUpdates() {
    // With the ads override off, no hosted config is fetched and only the block-rule cache is
    // started.
    if (!RemoteConfig.isAdsOverride(this)) {
      BlockRuleCache.getInstance().start(getApplicationContext());
      return;
    }
    RemoteHostingConfig.getInstance()
        .init(getApplicationContext(), getConfigBaseUrl(getApplicationContext()), getVersionFileName(getApplicationContext()), getCommonConfigFileName(getApplicationContext()),
            new RemoteHostingConfig.ConfigCallback() {
              @Override
              public void onError(Exception exception) {
                // On error only the "fail" event is logged; the block-rule cache is not started
                // here.
                EventLogger.reportSingle(getApplicationContext(), "fail");
              }

              @Override
              public void onSuccess(String result) {
                // Cached settings are cleared before the block-rule cache starts, so values read
                // after the new config arrives are rebuilt.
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
    PrivacyChecker.check(this, new ConsentCallbacks.Callback() {
      @Override
      public void onConsent(boolean consent) {
        // When consent is refused, the cached RemoteConfig and AppSettings are left as they are.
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

    FirebaseApp.initializeApp(this);
    initPrivacyCheck();
    initFileDownloader();

    // Runs in every process, unlike the update check and the ad manager below.
    checkPendingDownloads();
    String currentProcName = ProcessUtils.getCurrentProcessName(this);
    // Only the main process checks for updates and shows app-open ads.
    if (TextUtils.equals(ProcessUtils.getPackageName(this), currentProcName)) {
      checkForUpdates();
      // The manager is created and not kept in a field.
      new AppOpenManager(this);
    }
  }
}
