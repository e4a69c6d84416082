/*
 * Background task that locks the row's file, then posts UiRefreshRunnable to the UI thread from a
 * finally block, so it runs even if locking throws.
 */
package app.gallery.grid;

import app.dialog2.DialogHelper;

class LockFileRunnable implements Runnable {
        final ItemClickListener owner;
        LockFileRunnable(ItemClickListener o) {
            this.owner = o;
        }
        @Override
        public void run() {
            try {
                DialogHelper.lockVideo(owner.adapter.activity, owner.info, true);
            } finally {
                this.owner.adapter.activity.runOnUiThread(new UiRefreshRunnable(this));
            }
        }
    }
