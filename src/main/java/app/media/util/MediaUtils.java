/*
 * Media and formatting utilities for a video grid. loadVideos queries the MediaStore for large
 * existing videos and labels each one with formatDate. groupByDate then turns that list into
 * header-separated runs whose items cycle three view types, and getItemWidth gives a third of the
 * screen width for each cell. getHostUrl reduces a URL to its scheme and host.
 */
package app.media.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.VideoItem;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.res.drawable.StringResources;

public class MediaUtils {

    private static int itemWidth;

    /**
     * Rounds to nearest using the system density. For example, 20dp at density 2.0 gives 40.5,
     * which the cast truncates to 40.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    /**
     * Computed on the first call and cached for the process, so later width changes are not picked
     * up. For example, 1080px at density 3 gives (1080 - 18) / 3 = 354.
     */
    public static int getItemWidth(Context mContext) {
        if (itemWidth == 0) {
            itemWidth = (mContext.getResources().getDisplayMetrics().widthPixels - MediaUtils.dpToPx(6)) / 3;
        }
        return itemWidth;
    }

    /**
     * viewType values that groupByDate cycles through for the items within each date group.
     */
    public static int viewTypeFirst = 0, viewTypeSecond = 1, viewTypeLast = 2;

    /* 生成按日期分组用的标签 */
    public static String formatDate(Context context, long timeStamp) {

        //注意item.dateModified是秒   ，需要*1000
        if (DateUtils.isToday(timeStamp * 1000)) {
            return context.getString(StringResources.today);
        }
        // Adding one day to the timestamp makes the check true exactly when the original time fell
        // on the day before today.
        if (DateUtils.isToday(timeStamp * 1000 + 24 * 60 * 60 * 1000)) {
            return context.getString(StringResources.yesterday);
        }
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timeStamp * 1000);
        // Timestamps in the current year omit the year from the label.
        if (isSameYear(timeStamp * 1000)) {
            return DateFormat.format("dd.MM", calendar).toString();
        }
        return DateFormat.format("dd.MM.yyyy", calendar).toString();
    }


    public static String getHostUrl(String url) {
        if (url == null || url.isEmpty() || url.equals("about:blank")) {
            return "";
        }

        String protocol = "http://";
        String domainUrl;
        if (url.startsWith("https://")) {
            protocol = "https://";
        }
        //从href中复制host和port部分到domainUrl中  , 一般为 http://www.xxx.com:8888（这里截取最简单的例子,最多截取到.com处）
        int length = "https://".length();
        int index = url.indexOf('/', length);
        if (index != -1) {
            url = url.substring(0, index);
        }
        domainUrl = url;

        URI uri = null;
        String host = null;
        try {
            uri = new URI(domainUrl);
            host = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        //如果创建成功，则直接返回
        if (host != null && !host.isEmpty()) {
            return protocol + host;
        }

        //否则返回截取后的url
        return domainUrl;
    }

    /**
     * Returns a new list with a header item before each run of equal date labels. Items with an empty
     * label are dropped. Equal labels must be contiguous, or a label gets a second header. Each
     * kept item's viewType cycles first, second, last, restarting after every header.
     */
    public static ArrayList<VideoItem> groupByDate(ArrayList<VideoItem> videoItems) {
        ArrayList<VideoItem> videoItems2 = new ArrayList<>();
        if (videoItems == null || videoItems.isEmpty()) {
            return videoItems2;
        }

        String lastDate = "";
        int group = 0;
        for (int i = 0; i < videoItems.size(); i++) {
            if (TextUtils.isEmpty(videoItems.get(i).date)) {
                continue;
            }
            // 每个新日期前插入一个标题项
            if (lastDate.equals(videoItems.get(i).date)) {
            } else {
                lastDate = videoItems.get(i).date;
                VideoItem videoItem = new VideoItem();
                videoItem.isHeader = true;
                videoItem.date = videoItems.get(i).date;
                videoItems2.add(videoItem);
                group = 0;
            }
            // For example, labels A,A,A,A,B give header A, then first, second, last, first, then
            // header B and first.
            int divisor = (group % 3);
            if (divisor == 0) {
                // viewType is written onto the caller's item objects, and those same objects are
                // added to the returned list.
                videoItems.get(i).viewType = viewTypeFirst;
            } else if (divisor == 1) {
                videoItems.get(i).viewType = viewTypeSecond;
            } else {
                videoItems.get(i).viewType = viewTypeLast;
            }

            group++;
            videoItems2.add(videoItems.get(i));
        }
        return videoItems2;
    }

    /**
     * Compares calendar years in the default time zone using the legacy Time class.
     */
    public static boolean isSameYear(long timeMillis) {
        Time time = new Time();
        time.set(timeMillis);
        int thenYear = time.year;
        time.set(System.currentTimeMillis());
        return (thenYear == time.year);
    }

    @SuppressLint("Range")
    public static ArrayList<VideoItem> loadVideos(Context context) {
        ArrayList<VideoItem> results = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        final String[] videoColumns = {MediaStore.Video.Media.SIZE, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                if (fileName == null) {
                    continue;
                }
                long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                // 50 * 1024 * 1024 is 52,428,800 bytes.
                if (fileSize < 50 * 1024 * 1024) {
                    continue;
                }
                long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                File file = new File(fileName);
                if (file.exists() && file.length() != 0) {
                    VideoItem videoEntity = new VideoItem();
                    videoEntity.name = file.getName();
                    videoEntity.path = fileName;
                    videoEntity.dateModified = dateModified;
                    // DATE_MODIFIED is in seconds, which is what formatDate expects.
                    videoEntity.date = MediaUtils.formatDate(context, dateModified);
                    videoEntity.id = id;
                    videoEntity.size = fileSize;
                    results.add(videoEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }
}
