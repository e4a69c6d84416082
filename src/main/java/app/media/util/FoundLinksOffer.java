/*
 * Puts a button over the browser's content that shows how many links the current page has. Tapping
 * it either lists the links or shows the no-video tip. Three EventBus handlers on the main thread
 * keep the list in step: ListResult replaces the page URL and links, SelectionEvent refreshes the
 * label, and LabelCount of 0 for the same page empties the list. start must be called to receive
 * events and stop to end them. Picking a link builds its task info and opens the rename dialog.
 */
package app.media.util;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.BrowserActivity;
import com.downloader.privatebrowser.view.PrivateTabManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.ads.config.AppUtils;
import app.data.model.AdInfo;
import app.dialog.NoVideoDialog;
import app.download.dialogs.FileActions;
import app.model.LabelCount;
import app.model.SelectionEvent;
import app.model2.ListResult;
import app.net.model.StreamInfo;

/**
 * Offers the links found on the browser's page: a button over the page shows how many there are,
 * and choosing one starts its download through the name dialog; on a page without links it shows
 * the no-video tip. The links come as ListResult events, their sizes as SelectionEvents, and a
 * LabelCount of 0 for a page that starts again clears them.
 */
public class FoundLinksOffer {
    private final BrowserActivity activity;
    private final Button button;
    private String pageUrl;
    /**
     * Starts empty, so a tap before any ListResult shows the no-video tip.
     */
    private List<StreamInfo> links = new ArrayList<>();

    public FoundLinksOffer(BrowserActivity activity) {
        this.activity = activity;
        button = new Button(activity);
        button.setId(R.id.found_links);
        // Sets the "0 links" label before the button is shown.
        update();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (links.isEmpty()) {
                    // The tip gets the current tab's URL, or null when no tab is open.
                    PrivateTabManager tab = activity.tabManager.getCurrentTab(activity.isIncognito());
                    new NoVideoDialog().showNoResourceTip(activity, tab == null ? null : tab.getUrl());
                } else {
                    showLinks();
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
    }

    public void start() {
        // The check lets start run more than once, since EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListResult(ListResult result) {
        pageUrl = result.getName();
        // Copied so later changes to the event's list do not reach this class.
        links = new ArrayList<>(result.getItems());
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectionEvent(SelectionEvent event) {
        // Only refreshes the label when the event's target is one of this page's links. Sizes are
        // read again each time the dialog opens.
        if (links.contains(event.target)) {
            update();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabelCount(LabelCount labelCount) {
        // Only a zero count for the page whose links are held clears them; counts for other pages
        // are ignored.
        if (labelCount.count == 0 && TextUtils.equals(labelCount.label, pageUrl)) {
            links.clear();
            update();
        }
    }

    private void update() {
        button.setText(activity.getString(R.string.found_links, links.size()));
    }

    private void showLinks() {
        // The dialog works on a copy, so an event that replaces or clears links while it is open
        // cannot shift the index passed to onClick.
        final List<StreamInfo> shown = new ArrayList<>(links);
        String[] labels = new String[shown.size()];
        for (int i = 0; i < shown.size(); i++) {
            StreamInfo link = shown.get(i);
            // The label is getReferer, or getRawJson when that is empty. A positive getDuration is
            // appended formatted as a file size, such as "(1.2 MB)".
            String name = TextUtils.isEmpty(link.getReferer()) ? link.getRawJson() : link.getReferer();
            labels[i] = link.getDuration() > 0 ? name + " (" + Formatter.formatFileSize(activity, link.getDuration()) + ")" : name;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.found_links_title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choose(shown.get(which));
                    }
                })
                .show();
    }

    private void choose(StreamInfo link) {
        // Passes the link's raw JSON, cover URL, quality and referer to build the task that the
        // rename dialog then starts.
        AdInfo info = AppUtils.buildTaskInfo(activity, link.getRawJson(), link.getCoverUrl(), link.getQuality(), link.getReferer());
        FileActions.showRenameDialog(activity, info);
    }
}
