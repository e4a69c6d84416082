/*
 * Watches the system clipboard and, when the copied text is a web URL while the static
 * BaseActivity.isVisible flag is false, posts a notification for that URL through
 * NotificationHelper2. getInstance keeps one watcher per process, and startWatching builds the
 * listener once and registers it through attachListener. The listener is static and keeps the
 * context of the watcher that created it, so every clipboard read uses that context.
 */
package app.download.dialogs;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.config.MiscUtils;
import app.ads.config.UrlUtils;

public class ClipboardWatcher {

    private static ClipboardWatcher instance;
    private        Context          context;
    /**
     * Static, so a watcher made with the public constructor finds it already set and neither
     * builds nor registers another listener.
     */
    private static ClipboardManager.OnPrimaryClipChangedListener clipListener;

    public ClipboardWatcher(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is stored; later calls return the same watcher and ignore
     * their argument.
     */
    public synchronized static ClipboardWatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ClipboardWatcher(context);
        }
        return instance;
    }

    public void startWatching() {
        // Repeated calls do nothing once the listener exists, so it is created and attached a
        // single time.
        if (clipListener == null) {
            clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    try {
                        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        String url = MiscUtils.getClipboardText(context, clip);
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }

                        // Copies made while the flag says an activity is visible, and text that
                        // UrlUtils.isWebUrl rejects, produce no notification.
                        if (!androidx.core.app.BaseActivity.isVisible && UrlUtils.isWebUrl(url)) {
                            NotificationHelper2.getInstance().showCopiedNotification(
                                    context, url
                            );
                        }
                    } catch (Exception e) {
                        // The failure is only printed, so it does not escape into the clipboard
                        // callback.
                        e.printStackTrace();
                    }
                }
            };
            attachListener();
        }
    }

    /**
     * Can be called again to register the static listener; it does nothing before startWatching
     * has built the listener or when no clipboard service is returned.
     */
    public void attachListener() {
        try {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null && clipListener != null) {
                clip.addPrimaryClipChangedListener(clipListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
