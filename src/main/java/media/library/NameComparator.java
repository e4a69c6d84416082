package media.library;

import java.util.Collections;
import java.util.Comparator;

public class NameComparator implements Comparator<MediaItem> {

    @Override
    public Comparator<MediaItem> reversed() {
        return Collections.reverseOrder(this);
    }

    @Override
    public int compare(MediaItem o1, MediaItem o2) {
        // Both items must be non-null. Characters are compared one by one after lowercasing, not
        // with locale collation.
        String name1 = o1.getName2().toString();
        String name2 = o2.getName2().toString();

        name1 = name1.toLowerCase();
        name2 = name2.toLowerCase();

        int len = Math.min(name1.length(), name2.length());

        for (int i = 0; i < len; i++) {
            char c1 = name1.charAt(i);
            char c2 = name2.charAt(i);
            if (c1 == c2) continue;
            else if (c1 < c2) return -1;
            else return 1;
        }

        // When one name is a prefix of the other, the shorter name comes first. So "a" sorts
        // before "ab".
        return Integer.compare(name1.length(), name2.length());
    }
}
