/*
 * Gives the FileDownloader library the number of connections for a download, from a record found
 * by file name and from the file size.
 */
package app.ui.list;

import android.content.Context;

import app.cache.db.RecordDao;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import app.data.model.AdInfo;

/**
 * 文件权重计算器
 */
public class FileWeigher implements FileDownloadHelper.ConnectionCountAdapter {

    private Context context;

    public FileWeigher(Context context) {
        this.context = context;
    }

    @Override
    public int determineConnectionCount(int taskType, String filename, String filepath, long fileSize) {
        AdInfo adInfo = RecordDao.getInstance().findByName(context, filename);
        int weight = 1;
        if (adInfo != null) {
            int sortType = adInfo.getSortOrder();
            // A positive sort order is used directly as the connection count, except that files
            // under 1 MiB get 1.
            if (sortType > 0) {
                if (fileSize < 1024 * 1024) return 1;
                return sortType;
            }
            // An enabled record doubles the size-based count.
            if (adInfo.isEnabled()) weight = 2;
        }
        // For example, an enabled record and a 20 MiB file give 2 × 3 = 6 connections; no record
        // and a 500 KB file give 1.
        if (fileSize < 1024 * 1024) { //1M
            return weight * 1;
        } else if (fileSize < 1024 * 1024 * 5) { //5M
            return weight * 2;
        } else if (fileSize < 1024 * 1024 * 50) { //50M
            return weight * 3;
        } else {
            return weight * 4; //>50M
        }
    }
}
