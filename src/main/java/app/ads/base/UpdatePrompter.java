/*
 * Keeps one lazily created instance that loads and shows an app-open ad. It is gated by a remote
 * enable flag, a minimum time since the last prompt and a stored prompt state of 0. checkAndShow
 * loads the given items through showPrompt, and checkUpdate later shows what the loader holds and
 * reports the outcome to a CompletionListener. The ad listener built in showPrompt forwards load
 * and failure to the PromptListener and, on dismissal, calls the listener that checkUpdate stored.
 */
package app.ads.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import app.ads.config.HostBlocker;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.dialog.callback.CompletionListener;
import app.mediation.ads.AdError;
import app.mediation.ads.AdItem;
import app.mediation.ads.show.ShowSupport.LoadCallback;
import app.mediation.ads.listener.AppOpenListener;
import app.mediation.ads.loader.AppOpenLoader;
import app.mediation.request.AdBatch;
import app.log.AppLog;
import app.util.text.StringDecoder;

public class UpdatePrompter extends CooldownAd {
    public interface PromptListener {
        void onConfirm();
        void onCancel();
    }
    private PromptListener listener;
    private static UpdatePrompter instance;
    /**
     * Written by every checkUpdate call, even one that returns early, and read by the dismissal
     * handler, which calls it once and then nulls it; a load failure nulls it without calling it.
     */
    private CompletionListener callback;

    public static synchronized UpdatePrompter getInstance() {
        if (instance == null) {
            instance = new UpdatePrompter();
        }
        return instance;
    }

    private void showPrompt(final Activity activity, final ArrayList<AdItem> items) {
        AdBatch batch = new AdBatch(new AppOpenListener() {
            @Override
            public void onAdShown(final Context context) {
                HostBlocker.pauseBlocking();
            }
            @Override
            public void onAdDismissed(final Context context) {
                // The callback fires before destroy and reset, then is cleared so a second
                // dismissal event cannot call it again.
                if (callback != null) {
                    callback.onComplete();
                }
                destroy(activity);
                callback = null;
                reset();
            }
            @Override
            public void onAdFailed(final Context context, final AdError error) {
                destroy(activity);
                callback = null;
                if (listener != null) {
                    listener.onCancel();
                }
            }
            @Override
            public void onAdLoaded(final Context context) {
                if (listener != null) {
                    listener.onConfirm();
                }
                setInterval(System.currentTimeMillis());
            }
        });
        batch.addAll(items);
        // Each call replaces the shared loader field with a fresh AppOpenLoader, and checkUpdate
        // shows through whichever loader was assigned last.
        loader = new AppOpenLoader();
        loader.load(activity, batch, true);
        setLoadTime(System.currentTimeMillis());
    }

    public boolean isIntervalElapsed(final Context context) {
        // The wait is the remote ad cache time in milliseconds, cut to 5000 in fast mode; the
        // comparison is strict, so with fast mode and a last prompt at 10000, a call at 15000
        // gives false and one at 15001 gives true.
        int interval = RemoteConfig.getAdCacheMs(context);
        if (SettingsStore.getInstance(context).isFastMode()) {
            interval = 5000;
        }
        return System.currentTimeMillis() - SettingsStore.getInstance(context).getLastPromptTime() > interval;
    }

    public void checkAndShow(final Activity activity, final ArrayList<AdItem> items) {
        // All three gates must pass; if tryShow reports true nothing is marked or loaded,
        // otherwise markShown runs before the new load starts.
        if (RemoteConfig.isAppOpenAdEnabled(activity) && isIntervalElapsed(activity) && SettingsStore.getInstance(activity).getPromptState() == 0) {
            if (tryShow(activity)) return;
            markShown(activity);
            showPrompt(activity, items);
        }
    }

    public void checkUpdate(final Activity activity, final CompletionListener completionListener) {
        callback = completionListener;
        // Unlike checkAndShow, the remote enable flag is not checked here; a null activity, an
        // unelapsed interval or a nonzero prompt state each report false at once.
        if (activity == null || !isIntervalElapsed(activity) || SettingsStore.getInstance(activity).getPromptState() != 0) {
            if (completionListener != null) {
                completionListener.onResult(false);
            }
            return;
        }
        try {
            if (isReady(activity)) {
                setSkipNext(true);
                loader.show(activity, new LoadCallback() {
                    @Override
                    public void onResult(final boolean loaded) {
                        if (loaded) {
                            markShown(activity);
                            AppLog.log(StringDecoder.decode(""));
                            if (completionListener != null) {
                                completionListener.onResult(true);
                            }
                        } else if (completionListener != null) {
                            completionListener.onResult(false);
                        }
                        setInterval(0);
                    }
                }, false, 3000);
                // Recorded right after show is requested, before its result callback reports
                // whether the ad appeared.
                recordShowTime(activity, System.currentTimeMillis());
            } else if (completionListener != null) {
                completionListener.onResult(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (completionListener != null) {
                completionListener.onResult(false);
            }
        }
    }

    public void setListener(final PromptListener promptListener) {
        this.listener = promptListener;
    }
}
