/*
 * Acts on a tapped shortcut according to its version code, then dismisses the tips dialog whatever
 * that code was.
 */
package app.ui.tips;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import app.model2.TextHolder;
import app.data.model.VersionInfo;
import app.ads.config.EventLogger;
import app.ads.config.AppUtils;

import app.util.text.StringDecoder;

class WebsiteItemClickListener implements AdapterView.OnItemClickListener {

    final TipsDialogCallback callback;
    final ArrayList items;

    WebsiteItemClickListener(TipsDialogCallback callback, ArrayList items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // A position past the end of the list is ignored and leaves the dialog open.
        if (position >= items.size()) {
            return;
        }
        switch (((VersionInfo) items.get(position)).getVersionCode()) {
            // Code 3 starts the target activity with an extra telling whether the user is VIP and
            // logs an event. With no target class, nothing is launched.
            case 3:
                if (callback.target != null) {
                    Intent intent = new Intent(callback.activity, callback.target);
                    intent.putExtra(StringDecoder.decode(""), AppUtils.isVipUser(callback.activity));
                    callback.activity.startActivity(intent);
                    EventLogger.recordWithSampling(callback.activity, StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                }
                break;
            case 5:
                // Code 5 posts the item's checksum in a TextHolder on the default EventBus and
                // logs the item name. Any other code only closes the dialog.
                EventBus.getDefault().post(new TextHolder(((VersionInfo) items.get(position)).getChecksum()));
                EventLogger.recordWithSampling(callback.activity, StringDecoder.decode(""), StringDecoder.decode("") + ((VersionInfo) items.get(position)).getName());
                break;
        }
        if (callback.tipsDialog.dialog != null) {
            callback.tipsDialog.dialog.dismiss();
        }
    }
}
