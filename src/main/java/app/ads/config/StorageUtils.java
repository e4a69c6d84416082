/*
 * Reports space via StatFs: free space on the data partition in megabytes or as localized text,
 * and a used-of-total summary for any given path. Each method catches Exception and Error,
 * VerifyError included, and falls back to 100 MB or an empty string.
 */
package app.ads.config;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import java.io.File;

import app.resources.StringResources;
import app.util.text.StringDecoder;

/**
 * 存储空间状况
 */
public class StorageUtils {
    /**
     * 获取数据分区剩余可用容量，单位MB
     *
     * @return 剩余容量，失败或不大于0时返回100
     */
    public static float getFreeSpaceMb() {
        float size = 100;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Multiplies in long before dividing, e.g. 4096-byte blocks × 262144 available =
            // 1073741824 bytes, which becomes 1048576 after /1024 and 1024.0 MB after /1024.0F.
            size = (blockSize * availableBlocks) / 1024 / 1024.0F;
            Log.e(StringDecoder.decode(""), size + StringDecoder.decode(""));
        } catch (VerifyError error) {
            error.printStackTrace();
            return 100;
        } catch (Exception e) {
            e.printStackTrace();
            return 100;
        } catch (Error error) {
            error.printStackTrace();
            return 100;
        }
        // A zero or negative result is also reported as 100, so callers cannot tell a full disk
        // from a failure.
        return size > 0 ? size : 100;
    }

    /**
     * 获取手机内部剩余存储空间文字描述
     *
     * @return 失败时返回空字符串
     */
    public static String getFreeSpaceText(Context context) {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // Formats the available bytes with Formatter into the space_free string.
            return context.getString(StringResources.space_free, Formatter.formatFileSize(context, availableBlocks * blockSize));
        } catch (VerifyError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return "";
    }

    public static String getStorageSummary(Context c, String path) {
        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // Used space is total minus available blocks, e.g. 1000 total and 400 available at
            // 4096 bytes gives 2457600 used of 4096000, both formatted for display.
            return c.getString(StringResources.free, Formatter.formatFileSize(c, (totalBlocks - availableBlocks) * blockSize),
                    Formatter.formatFileSize(c, totalBlocks * blockSize));
        } catch (VerifyError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return "";
    }
}
