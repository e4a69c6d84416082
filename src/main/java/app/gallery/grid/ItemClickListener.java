/*
 * Handles taps on the actions in a row's bottom sheet, holding the adapter and the record the
 * sheet was built for. The tapped view's id picks the action, and each action logs a sampled
 * event, then works through the adapter's activity and static helpers. Every tap, whether or not
 * its id matches a case, ends by dismissing the adapter's current bottom sheet. Rename and delete
 * also store the record's content type in the adapter's static lastSelectedType. The
 * private-folder action either starts a PIN activity or posts a background lock task, then
 * switches the private setting on if it was off.
 */
package app.gallery.grid;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.downloader.privatebrowser.R;
import com.twitter.sdk.android.core.identity.TwitterPsdActivity;

import app.config.TaskExecutor;
import app.download.dialogs.FileActions;
import app.download.dialogs.FileRenameDialog;
import app.download.dialogs.PermissionSource;
import app.data.model.AdInfo;
import app.dialog.prompt.ShareDialog;
import app.ads.config.DialogHelper;
import app.ads.config.DownloadUtils;
import app.ads.config.EventLogger;
import app.ads.config.SettingsStore;

class ItemClickListener implements View.OnClickListener {
        final ProgressAdapter adapter;
        final AdInfo info;
        ItemClickListener(ProgressAdapter a, AdInfo i) {
            this.adapter = a;
            this.info = i;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.vt_inshare:
                    EventLogger.recordWithSampling(this.adapter.activity, "progress fragment", "inshare");
                    // When showShareDialog returns false, the fixed share-app package is opened
                    // through PermissionSource instead.
                    if (!ShareDialog.showShareDialog(this.adapter.activity, PermissionSource.getInstance().getSharePackage(this.adapter.activity))) {
                        PermissionSource.getInstance().openShareApp(this.adapter.activity, "sharefiles.sharemusic.shareapps.filetransfer");
                    }
                    break;
                case R.id.vt_share:
                    EventLogger.recordWithSampling(this.adapter.activity, "progress fragment", "share");
                    DownloadUtils.shareFile(this.adapter.activity, this.info, "com.downloader.privatebrowser", this.adapter.activity.getString(R.string.action_share));
                    break;
                case R.id.vt_rename:
                    EventLogger.recordWithSampling(this.adapter.activity, "progress fragment", "rename");
                    FileRenameDialog.showRenameDialog(this.adapter.activity, this.info, this.adapter);
                    ProgressAdapter.lastSelectedType = this.info.getContentType();
                    break;
                case R.id.vt_to_website:
                    EventLogger.recordWithSampling(this.adapter.activity, "progress fragment", "go to website");
                    FileActions.isNotExcluded(this.adapter.activity, info.getFileName());
                    break;
                case R.id.vt_delete:
                    EventLogger.recordWithSampling(this.adapter.activity, "progress fragment", "delete");
                    this.adapter.confirmDelete(this.info);
                    ProgressAdapter.lastSelectedType = this.info.getContentType();
                    break;
                case R.id.vt_set_wallpaper:
                    EventLogger.recordWithSampling(this.adapter.activity, "progress fragment", "set wallpaper");
                    FileActions.setWallpaper(this.adapter.activity, this.info.getFile(this.adapter.activity));
                    break;
                case R.id.vt_download_location:
                    EventLogger.recordWithSampling(this.adapter.activity, "progress fragment", "download location");
                    // The dialog shows the full file path as its message, and its copy button runs
                    // DownloadLocationClickListener, which copies that same path.
                    FileActions.showConfirmDialog(adapter.activity, adapter.activity.getString(R.string.title_download_location), this.info.getFilePath(this.adapter.activity), this.adapter.activity.getString(R.string.copy), new DownloadLocationClickListener(this));
                    break;
                case R.id.vt_move_to_private:
                    EventLogger.recordWithSampling(this.adapter.activity, "progress Fragment", "lock in private folder");
                    // With no stored PIN, TwitterPsdActivity is started with lockVideo set and the
                    // record's start time, name, folder and content type, and its result comes
                    // back to the activity under request code 1008. With a PIN, a lowercase
                    // "lock..." progress dialog is shown and LockFileRunnable runs on
                    // TaskExecutor, which later cancels that dialog.
                    if (TextUtils.isEmpty(SettingsStore.getInstance(this.adapter.activity).getPin())) {
                        Intent intent = new Intent(this.adapter.activity, TwitterPsdActivity.class);
                        intent.putExtra("lockVideo", true);
                        intent.putExtra("recordId", this.info.getStartTime());
                        intent.putExtra("fileName", this.info.getName());
                        intent.putExtra("fileDir", this.info.getDirPath());
                        intent.putExtra("fileType", this.info.getContentType());
                        this.adapter.activity.startActivityForResult(intent, 1008);
                    } else {
                        DialogHelper.showOrUpdate(this.adapter.activity, this.adapter.activity.getString(R.string.lock).toLowerCase() + "...", false);
                        TaskExecutor.getInstance().post(new LockFileRunnable(this));
                    }
                    // Runs after both branches, so picking this action turns the private feature
                    // on, saves the settings and rebuilds the options menu.
                    if (!SettingsStore.getInstance(this.adapter.activity).isPrivateEnabled()) {
                        SettingsStore.getInstance(this.adapter.activity).setPrivateEnabled(true);
                        SettingsStore.getInstance(this.adapter.activity).save(this.adapter.activity);
                        this.adapter.activity.invalidateOptionsMenu();
                    }
                    break;
            }
            // Reached for every id, including ids without a case, so the sheet closes after any
            // tap.
            this.adapter.bottomSheet.dismiss();
        }
    }
