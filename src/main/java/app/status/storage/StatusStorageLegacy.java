/*
 * Scans two fixed folders under external storage for status files and returns them as StatusFile
 * items. Each item holds a path, name, MIME type and modification time. Files are kept only when
 * their extension maps to an image or video type, and the list is sorted newest first.
 */
package app.status.storage;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reads the statuses straight from the two .Statuses folders, as storage allows below API 30.
 * Items carry a path and no uri.
 */
public class StatusStorageLegacy {

    /** The image and video files of both folders, newest first. */
    public static ArrayList<StatusFile> getAllStatuses() {
        ArrayList<StatusFile> statuses = new ArrayList<>();
        // Both locations are scanned in turn, and nothing removes a file found under both, so it
        // would appear twice.
        String[] dirs = {"/WhatsApp/Media/.Statuses", "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses"};
        for (String dir : dirs) {
            File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
            // listFiles returns null when the folder is missing or cannot be read; that folder is
            // then skipped.
            if (files == null) {
                continue;
            }
            for (File file : files) {
                String name = file.getName();
                // The type comes from the text after the last dot, lowercased, so "a.JPG" maps to
                // image/jpeg. A name with no dot uses the whole name, which usually maps to
                // nothing and is dropped.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        name.substring(name.lastIndexOf('.') + 1).toLowerCase());
                if (file.isFile() && mimeType != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {
                    StatusFile statusFile = new StatusFile();
                    statusFile.setPath(file.getAbsolutePath());
                    statusFile.setName(name);
                    statusFile.setMimeType(mimeType);
                    statusFile.setLastModified(file.lastModified());
                    statuses.add(statusFile);
                }
            }
        }
        Collections.sort(statuses, new Comparator<StatusFile>() {
            @Override
            public int compare(StatusFile t1, StatusFile t2) {
                // The arguments are swapped for descending order. Long.compare avoids the overflow
                // that subtracting times could cause.
                return Long.compare(t2.getLastModified(), t1.getLastModified());
            }
        });
        return statuses;
    }
}
