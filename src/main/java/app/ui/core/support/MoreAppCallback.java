package app.ui.core.support;

/**
 * Told when an app of the more-apps page is tapped.
 */
public interface MoreAppCallback {
    void onItemClick(String linkInfo, int destination, String promoSource);
}
