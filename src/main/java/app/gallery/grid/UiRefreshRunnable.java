/*
 * Runs on the UI thread after a lock attempt and cancels the dialog shown for the adapter's
 * activity.
 */
package app.gallery.grid;

import app.ads.config.DialogHelper;

class UiRefreshRunnable implements Runnable {
        final LockFileRunnable lockRunnable;
        UiRefreshRunnable(LockFileRunnable r) {
            this.lockRunnable = r;
        }

        @Override
        public void run() {
            DialogHelper.cancelDialog(lockRunnable.owner.adapter.activity);
        }
    }
