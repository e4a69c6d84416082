/*
 * Declares what a media list screen provides: refreshing, showing messages, an action message and
 * an info dialog, receiving video items, binding an adapter to named paths, and dismissing itself.
 */
package app.media.util;

import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VideoItem;

import java.util.List;

public interface MediaListView {
    void refresh();

    void setTitles(TextView textView, TextView textView2);

    void showMessage(String message);

    void showMessageWithAction(String message, String actionText);

    void setVideos(List<VideoItem> videos);

    void bindAdapter(List<NamedPath> namedPaths, BaseAdapter bindAdapter);

    boolean hasContent(LinearLayout linearLayout);

    void dismissView();

    void showInfoDialog(String title, String message);
}
