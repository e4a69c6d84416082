/*
 * Application entry point that builds the dependency graph and sets process-wide behaviour at
 * startup. onCreate records the instance and a main-thread Handler and watches the clipboard only
 * in the main process. It sets crash reporting and ad gating by whether the app is debuggable,
 * chains a crash handler, then builds and injects the AppComponent. After injection it queues
 * bookmark migration or seeding and DataProvider setup on an RxJava IO worker. It then registers
 * per-activity cleanup and sets up analytics and the default EventBus. The static instance and
 * component stay null until onCreate has run.
 */
package com.downloader.privatebrowser.app;

import android.app.Activity;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.self.activity.NativeSplashActivity;
import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import app.ads.config.LinkOpener;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import com.ads.base.AppEnv;
import app.mediation.ads.AdItem;
import app.ads.loader.AdLoader;
import com.ads.policy.AdGate;
import com.browser.lib.database.HistoryItem;
import com.browser.lib.database.bookmark.BookmarkRepository;
import com.browser.lib.database.bookmark.DefaultBookmarks;
import com.browser.lib.database.bookmark.legacy.LegacyBookmarks;
import com.browser.lib.database.data.DataProviderSetup;
import app.download.dialogs.ClipboardWatcher;
import app.download.dialogs.FileActions;
import app.download.dialogs.ProcessUtils;
import app.util.Preconditions;
import com.browser.lib.util.FrameworkCleanup;
import com.bumptech.glide.Glide;
import com.kit.core.analytics.google.AnalyticsTracker;
import com.kit.core.context.ContextHolder;
import com.logging.core.DebugLog;
import com.logging.core.LogLevel;
import rx.Completable;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import com.liulishuo.filedownloader.FileDownloader;
import app.bootstrap.BaseApplication;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class PrivateApp extends BaseApplication {
    /**
     * Null until onCreate builds it; getAppComponent passes it through requireNonNull before
     * returning it.
     */
    private static AppComponent appComponent;

    public static AppComponent getAppComponent() {
        Preconditions.requireNonNull(appComponent);
        return appComponent;
    }

    private static PrivateApp instance;
    private Handler mainHandler;

    static {
        // Runs once when the class loads, before onCreate: true when SDK_INT is at most KitKat
        // (API 19), false from API 21 on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT);
    }

    /**
     * Replaces the current primary clip with the string as plain text, labelled URL.
     */
    public static void copyToClipboard(Context context, String string) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("URL", string));

    }

    /**
     * Set by PrivateAppMembersInjector during appComponent.inject(this); package-private so that
     * class can reach it, and null before that call.
     */
    BookmarkRepository appSettings;

    public static PrivateApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before anything else so runOnMainThread can post to the main looper from any
        // thread once onCreate has run.
        mainHandler = new Handler(Looper.getMainLooper());
        instance = this;
        ContextHolder.init(getApplicationContext());
        String currentProcess = ProcessUtils.getProcessName(this);
        // Clipboard watching starts only when the process name equals the package name, that is in
        // the main process; the app's other processes skip it.
        if (TextUtils.equals(ProcessUtils.getPackageNameSafe(this), currentProcess)) {
            ClipboardWatcher.getInstance(this)
                    .startWatching();
        }
        // Crash collection is off for debuggable builds and on otherwise; an exception here is
        // only printed and startup continues.
        try {
            if (AppEnv.isDebuggable(this)) {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            } else {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            }

            DebugLog.getInstance().setLevel(LogLevel.NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ads are allowed only when the app is not debuggable; the check is made each time isMet
        // is called.
        AdGate.setCondition(new AdGate.Condition() {
            @Override
            public boolean isMet() {
                return !AppEnv.isDebuggable(PrivateApp.this);
            }
        });
        // The existing default handler is captured before being replaced so crashes still reach
        // it; with none, the process exits with status 2.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable throwable) {
                // Unless the session is kept, all download task data is cleared before the crash
                // is passed on.
                if (!SettingsStore.getInstance(PrivateApp.this).isSessionKept()) {
                    FileDownloader.getImpl().clearAllTaskData();
                }
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                } else {
                    System.exit(2);
                }
            }
        });


        // The component must be built and injected before the worker below is scheduled, because
        // the worker reads appSettings.
        DaggerAppComponent.AppComponentBuilder builder = DaggerAppComponent.builder();
        builder.appModule(new AppModule(this));

        appComponent = builder.build();
        appComponent.inject(this);
        // Off the main thread: legacy bookmarks found means they are added; none found with an
        // empty repository means the defaults are added; none found with existing bookmarks means
        // nothing is added.
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {

                List<HistoryItem> imported = LegacyBookmarks.read(PrivateApp.this);
                if (imported.isEmpty()) {
                    // Nothing to migrate: on first run, fill up bookmarks with the defaults
                    if (appSettings.count() == 0L) {
                        imported = DefaultBookmarks.load(PrivateApp.this);

                        Completable initialize = appSettings.addAll(imported);
                        initialize = initialize.subscribeOn(Schedulers.io());
                        initialize.subscribe();
                    }
                } else {

                    Completable initialize = appSettings.addAll(imported);
                    initialize = initialize.subscribeOn(Schedulers.io());
                    initialize.subscribe();
                }
                // DataProvider setup runs on every start, whichever bookmark branch was taken.
                Completable initialize = DataProviderSetup.run(PrivateApp.this);
                initialize = initialize.subscribeOn(Schedulers.io());
                initialize.subscribe();
            }
        });
        // Hands each destroyed activity, together with this app, to FrameworkCleanup.cleanUp.
        registerActivityLifecycleCallbacks(new FrameworkCleanup.LifecycleAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("PrivateApp", "Cleaning up after the Android framework");
                FrameworkCleanup.cleanUp(activity, PrivateApp.this);
            }
        });

        AnalyticsTracker.init(getString(R.string.GA_ID));
        // Subscriber exceptions are not rethrown; installDefaultEventBus fails if the default bus
        // already exists, so this must run before EventBus.getDefault() is first used.
        EventBusBuilder eventHubBuilder = EventBus.builder();
        eventHubBuilder.throwSubscriberException(false);
        eventHubBuilder.installDefaultEventBus();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide's memory cache is cleared on low memory unless RemoteConfig.isAndroid11Brand
        // returns true.
        if (!RemoteConfig.isAndroid11Brand(this)) {
            Glide.get(this).clearMemory();
        }
    }

    @Override
    public String getVersionFileName(Context context) {
        return "version.json";
    }

    @Override
    public String getCommonConfigFileName(Context context) {
        return "common_config.json";
    }

    @Override
    public ArrayList<AdItem> getAdItems() {
        return AdLoader.load(this, LinkOpener.getContact(this, 2));
    }


    /**
     * On the main thread it starts a new Thread per call; on any other thread it runs inline and
     * blocks the caller until it finishes.
     */
    public void runInBackground(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(runnable).start();
        } else {
            runnable.run();
        }
    }


    @Override
    public boolean canShowAdOn(Activity activity) {
        // Refuses null and activities that are themselves ad or splash screens; for example an
        // AdActivity gives false.
        return activity != null && !(activity instanceof AdActivity) && !(activity instanceof AudienceNetworkActivity) && !(activity instanceof NativeSplashActivity);
    }

    @Override
    public Notification buildForegroundNotification() {
        return FileActions.getServiceNotification(this);
    }

    @Override
    public String getConfigBaseUrl(Context context) {
        // The host is a placeholder: the system property config.base.url points it at a server.
        return System.getProperty("config.base.url", "https://config-server.example");
    }

    /**
     * Runs inline on the main thread; otherwise it posts to mainHandler, so it runs later and
     * needs onCreate to have set the handler.
     */
    public void runOnMainThread(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
