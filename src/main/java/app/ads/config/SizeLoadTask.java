/*
 * Reads a media file's duration off the main thread and stores a positive result on the AdInfo and
 * in RecordDao. It then shows the formatted duration in the given TextView.
 */
package app.ads.config;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.util.text.StringDecoder;

public class SizeLoadTask extends AsyncTask<String, Void, Long> {

    private Context context;
    private TextView view;
    private AdInfo item;

    public SizeLoadTask(Context context, TextView view, AdInfo item) {
        this.context = context;
        this.view = view;
        this.item = item;
    }

    @Override
    protected Long doInBackground(String... strings) {
        // For a duration of zero or less, nothing is written to the item or the database, and
        // onPostExecute leaves the view as it is.
        long duration = AppUtils.getMediaDuration(item.getFilePath(context));
        if (duration > 0) {
            item.setExpireTime(duration);
            RecordDao.getInstance().update(context, item);
        }
        return duration;
    }

    @Override
    protected void onPostExecute(Long duration) {
        if (duration > 0) {
            if (item != null) {
                // The tag check skips the update when the view has since been bound to a different
                // file, so a reused view does not show another item's duration.
                if (view.getTag() != null && view.getTag().equals(item.getFilePath(context))) {
                    String durationStr = AppUtils.formatDuration(duration);
                    if (!TextUtils.isEmpty(durationStr) && !durationStr.equals(StringDecoder.decode(""))) {
                        view.setVisibility(View.VISIBLE);
                        view.setText(durationStr);
                    }
                }
            }
        }
    }
}
