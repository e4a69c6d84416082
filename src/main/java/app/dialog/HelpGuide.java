/*
 * Supplies the content of a bottom prompt that points the user to the download tips screen, with
 * title, description, icon, button label and a fixed source tag coming from the overrides below.
 * Accepting opens the tips activity, clears the stored guide flag and reloads browser tabs.
 * Dismissing starts an update check.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.BrowserActivity;
import com.downloader.privatebrowser.self.activity.PrivateTipsActivity;

import app.ads.base.UpdatePrompter;
import app.ads.config.AppUtils;
import app.ads.config.SettingsStore;
import app.dialog.callback.CompletionListener;
import app.dialog.prompt.BaseBottomDialog;

public class HelpGuide extends BaseBottomDialog {

    @Override
    public String getTitle(Context context) {
        // The question mark is appended only in left-to-right layouts; in right-to-left layouts
        // the bare string is returned.
        if (AppUtils.isRtlLayout()) {
            return context.getString(R.string.how_to_download);
        }
        return context.getString(R.string.how_to_download) + "?";
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.two_steps_to_download);
    }

    @Override
    public String getSource() {
        return "HelpGuideDialog";
    }

    @Override
    public void onAllow(Context context) {
        context.startActivity(new Intent(context, PrivateTipsActivity.class));
        // Clears the guide flag and then persists it. Tabs are reloaded only when the context is
        // the browser activity.
        SettingsStore.getInstance(context).setGuideShown(false);
        SettingsStore.getInstance(context).save(context);

        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).reloadTabs();
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.common_ic_howto;
    }

    @Override
    public String getButtonText(Context context) {
        return context.getString(R.string.view);
    }

    @Override
    public void onDismissed(Context context) {
        // The update check needs an Activity, so any other Context type skips it; null is passed
        // as the completion listener.
        if (context instanceof Activity) {
            UpdatePrompter.getInstance().checkUpdate((Activity) context, (CompletionListener) null);
        }
    }
}
