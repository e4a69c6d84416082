/*
 * Fills the tips dialog once its view is inflated: it wires closing, the optional record-now row,
 * the title and a grid of website shortcuts. One shortcut list is built here and shared by the
 * adapter and the click listener.
 */
package app.ui.tips;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import app.resources.ViewIds;
import app.ads.config.ShortcutFactory;
import app.ads.config.SettingsStore;
import app.data.model.VersionInfo;
import androidx.fragment.app.FragmentActivity;

import ext.dialog.bottom.DialogBuilder;

class TipsDialogCallback implements DialogBuilder.OnViewCreatedListener {

    /**
     * These hold the values given to TipsDialog.show, and RecordNowClickListener and
     * WebsiteItemClickListener read them through this object.
     */
    final TipsDialog tipsDialog;
    final boolean recordEnabled;
    final FragmentActivity activity;
    final String recordTag;
    final String title;
    final Class target;

    TipsDialogCallback(TipsDialog tipsDialog, boolean recordEnabled, FragmentActivity activity, String recordTag, String title, Class target) {
        this.tipsDialog = tipsDialog;
        this.recordEnabled = recordEnabled;
        this.activity = activity;
        this.recordTag = recordTag;
        this.title = title;
        this.target = target;
    }

    @Override
    public void onViewCreated(View view) {
        // The outer tips area and the close icon both dismiss the dialog, while taps on the bottom
        // layout are consumed by a listener that does nothing.
        view.findViewById(ViewIds.common_yt_tips).setOnClickListener(tipsDialog.closeListener);
        view.findViewById(ViewIds.bottom_layout).setOnClickListener(tipsDialog.emptyListener);
        view.findViewById(ViewIds.common_iv_close).setOnClickListener(tipsDialog.closeListener);
        final TextView titleView = (TextView) view.findViewById(ViewIds.title);
        // The record row is wired only when the caller enabled it and the stored record state is
        // 0. In every other case the whole recorder block is hidden.
        if (recordEnabled && SettingsStore.getInstance(activity).getRecordState() == 0) {
            view.findViewById(ViewIds.yt_tips_record_now).setOnClickListener(new RecordNowClickListener(this));
        } else {
            view.findViewById(ViewIds.yt_tips_recorder).setVisibility(View.GONE);
        }
        titleView.setText(title);
        // Any shortcut factory may return null, and only non-null items are added, so the list
        // holds anywhere from zero to seven entries.
        ArrayList<VersionInfo> items = new ArrayList<>();
        VersionInfo item = ShortcutFactory.facebookItem(activity);
        if (item != null) {
            items.add(item);
        }
        item = ShortcutFactory.instagramItem(activity);
        if (item != null) {
            items.add(item);
        }
        item = ShortcutFactory.vimeoItem(activity);
        if (item != null) {
            items.add(item);
        }
        item = ShortcutFactory.dailymotionItem(activity);
        if (item != null) {
            items.add(item);
        }
        item = ShortcutFactory.twitterItem(activity);
        if (item != null) {
            items.add(item);
        }
        item = ShortcutFactory.tubidyItem(activity);
        if (item != null) {
            items.add(item);
        }
        // Without a target class the WhatsApp shortcut is skipped, so the grid then shows at most
        // six items.
        if (target != null) {
            item = ShortcutFactory.whatsappItem(activity);
            if (item != null) {
                items.add(item);
            }
        }

        // Because the same list backs the adapter and the click listener, grid positions line up
        // with list indices.
        GridView gridView = (GridView) view.findViewById(ViewIds.common_website_list);
        gridView.setAdapter(new WebsiteAdapter(activity, items));
        gridView.setOnItemClickListener(new WebsiteItemClickListener(this, items));
    }

}
