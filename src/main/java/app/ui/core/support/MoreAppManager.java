package app.ui.core.support;

/**
 * Holds the callback of the more-apps page while the page is open.
 */
public final class MoreAppManager {
    private static final MoreAppManager INSTANCE = new MoreAppManager();
    private MoreAppCallback callback;

    public static MoreAppManager getInstance() {
        return INSTANCE;
    }

    public MoreAppCallback getCallback() {
        return callback;
    }

    /** Drops the callback when the page closes. */
    public void release() {
        callback = null;
    }
}
