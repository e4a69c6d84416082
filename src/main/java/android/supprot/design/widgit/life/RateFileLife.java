/*
 * Lifecycle observer that, on each resume, may show a rate dialog and otherwise falls back to a
 * rating-or-feedback prompt. The static flags are shared with RateMainLife. This class reads and
 * clears rateDeferred in onResume, while RateMainLife reads and clears both flags.
 */
package android.supprot.design.widgit.life;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.ads.config.RatePromptManager;
import app.bootstrap.BaseApplication;
import app.dialog.callback.FeedbackCallback;
import app.dialog.prompt.PromptManager;

public class RateFileLife implements LifecycleObserver {
    private Context context;
    private String appName;
    private FeedbackCallback feedbackCallback;
    public static boolean rateRequested = false;
    public static boolean rateDeferred = false;

    public RateFileLife(Context context, String appName, FeedbackCallback feedbackCallback) {
        this.context = context;
        this.appName = appName;
        this.feedbackCallback = feedbackCallback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Stays false when rateDeferred was not set, so the fallback prompt below is still
        // considered.
        boolean pendingCache = false;
        if (rateDeferred) {
            RatePromptManager pop = new RatePromptManager();
            pendingCache = pop.maybeShowRateDialog(this.context, feedbackCallback);
        }
        // Cleared whether or not a dialog was shown, so each deferred request gets at most one
        // attempt here.
        rateDeferred=false;
        if (!pendingCache) {
            if (BaseApplication.hasPendingDownloads) {
                // The cast requires the Context given to the constructor to be an Activity; any
                // other Context throws ClassCastException here.
                PromptManager.showRatingOrFeedback((Activity) this.context, appName);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

}
