/*
 * Callback for the confirm dialog's copy button: copies the owning row's file path, resolved
 * through the adapter's activity, to the clipboard labelled "path".
 */
package app.gallery.grid;

import app.download.dialogs.FileActions;
import app.ads.config.DownloadUtils;

class DownloadLocationClickListener implements FileActions.ClickCallback {
        final ItemClickListener owner;
        DownloadLocationClickListener(ItemClickListener o) {
            this.owner = o;
        }

        @Override
        public void onClick() {
            DownloadUtils.copyToClipboard(owner.adapter.activity, "path", owner.info.getFilePath(owner.adapter.activity));
        }
    }
