/*
 * Orders media items oldest first by the on-disk modification time of their paths, with null items
 * and paths placed before all others.
 */
package media.library;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public class ModifiedTimeComparator implements Comparator<MediaItem> {

    @Override
    public Comparator<MediaItem> reversed() {
        // Gives newest-first order.
        return Collections.reverseOrder(this);
    }

    @Override
    public int compare(MediaItem o1, MediaItem o2) {
        if (o1 == null && o2 == null) return 0;
        if (o1 == null) return -1;
        if (o2 == null) return 1;
        if (o1 == o2) return 0;

        if (o1.getPath() == null && o2.getPath() == null) return 0;
        if (o1.getPath() == null) return -1;
        if (o2.getPath() == null) return 1;
        if (o1.getPath() == o2.getPath()) return 0;

        File file1 = new File(o1.getPath());
        File file2 = new File(o2.getPath());

        if (file1 == file2) return 0;

        // File.lastModified returns 0 for a missing file, so such items sort as oldest; times 1000
        // and 2000 give -1.
        if (file1.lastModified() < file2.lastModified()) return -1;
        if (file1.lastModified() > file2.lastModified()) return 1;
        return 0;
    }
}
