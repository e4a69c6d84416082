/*
 * Estimates per-URL download speed from samples in a lazily created static map keyed by URL.
 * sample creates or periodically resets a TimeRange holding a start time and the byte count at
 * that moment. getSpeed divides bytes received since then by elapsed milliseconds, and remove
 * drops the entry when the caller is done. The map is a plain HashMap with no locking.
 */
package app.ads.config;

import android.text.TextUtils;

import java.util.HashMap;

import app.data.model.TimeRange;

public class SpeedMonitor {
    /**
     * 用于保存任务下载速度的记录
     */
    private static HashMap<String, TimeRange> speedRecords;

    /**
     * Only updates a record that already exists and never creates one, so sample must have run for
     * this URL first.
     */
    public static void recordProgress(String url, long downloadedBytes) {
        if (contains(url)) {
            TimeRange timeRange = speedRecords.get(url);
            if (timeRange != null) {
                timeRange.setOffset(downloadedBytes);
            }
        }
    }

    private static void initRecords() {
        if (speedRecords == null) {
            speedRecords = new HashMap<>(3);
        }
    }

    /**
     * 采样下载量：没有记录时新建；距上次采样超过6秒时，以当前时间和当前下载量重置采样起点。
     *
     * @param url        url
     * @param downloaded downloaded
     */
    public static void sample(String url, long downloaded) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        initRecords();
        TimeRange record = speedRecords.get(url);
        if (record == null) {
            speedRecords.put(url, new TimeRange(System.currentTimeMillis(), downloaded));
        } else {
            // Within 6 seconds of the start the sample is kept, so getSpeed averages over up to
            // about 6 seconds. After that the start moves to now and the byte baseline to the
            // current count.
            if (System.currentTimeMillis() - record.getStart() > 6 * 1000) {
                record.setStart(System.currentTimeMillis());
                record.setEnd(downloaded);
            }
        }
    }

    public static boolean contains(String url) {
        if (TextUtils.isEmpty(url) || speedRecords == null) {
            return false;
        }
        return speedRecords.containsKey(url);
    }

    /**
     * 获取下载速度
     *
     * @param url
     */
    public static long getSpeed(String url, long downloaded) {
        long speed = 0;
        // An empty URL or no sample for it yields 0.
        if (TextUtils.isEmpty(url)) {
            return speed;
        }
        initRecords();
        TimeRange record = speedRecords.get(url);
        if (record == null) {
            return speed;
        }
        // 采样起点为0时速度为0
        if (record.getStart() != 0) {
            long timeSlice = System.currentTimeMillis() - record.getStart();
            if (timeSlice != 0) {
                // Bytes per millisecond rounded half up, e.g. 300000 bytes over 3000 ms gives 100.
                speed = (long) ((downloaded - record.getEnd()) * 1.0 / timeSlice + 0.5);
            }
        }
        // Scaled by 1024, so the 100 above becomes 102400.
        speed = speed * 1024;
        return speed;
    }

    public static void remove(String url) {
        if (speedRecords != null && !TextUtils.isEmpty(url)) {
            speedRecords.remove(url);
        }
    }
}
