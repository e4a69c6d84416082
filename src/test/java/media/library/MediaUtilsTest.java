/*
 * Plain JUnit tests, with no Robolectric, of MediaUtils.groupByFolder and sortMedia in mode 2. The
 * file() helper builds MediaFile values whose path joins folder and name with a slash. Grouping
 * must keep first-seen folder order and each folder's paths in input order. Sorting must order
 * folders by the last segment of their path, as read through getName2.
 */
package media.library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MediaUtilsTest {

    private static MediaFile file(String folder, String name) {
        MediaFile f = new MediaFile();
        f.folder = folder;
        f.fileName = name;
        f.path = folder + "/" + name;
        return f;
    }

    /** The folder views group files by folder in first-seen order, then sort folders by name. */
    @Test
    public void groupsByFolderAndSortsFoldersByName() {
        // Zoo comes first and twice, so it becomes group 0 and holds both its paths in input
        // order.
        List<MediaFile> files = Arrays.asList(file("/s/Zoo", "b.mp4"), file("/s/apps", "a.mp4"), file("/s/Zoo", "c.mp4"));
        List<MediaFolder> folders = MediaUtils.groupByFolder(files);
        assertEquals(2, folders.size());
        assertEquals(Arrays.asList("/s/Zoo/b.mp4", "/s/Zoo/c.mp4"), folders.get(0).paths);

        // Mode 2 must put apps before Zoo, so the order is not plain code-point order, where
        // uppercase Z (90) comes before lowercase a (97).
        MediaUtils.sortMedia(2, folders);
        assertEquals("apps", folders.get(0).getName2().toString());
        assertEquals("Zoo", folders.get(1).getName2().toString());
    }

    /** A name that begins another sorts before it. */
    @Test
    public void sortsAShorterNameBeforeTheNamesItBegins() {
        // The input order is ab, a, aa. The sorted order must be a, aa, ab, so a name sorts before
        // the longer names that begin with it.
        List<MediaFolder> folders = MediaUtils.groupByFolder(Arrays.asList(file("/s/ab", "x.mp4"), file("/s/a", "x.mp4"), file("/s/aa", "x.mp4")));

        MediaUtils.sortMedia(2, folders);
        assertEquals("a", folders.get(0).getName2().toString());
        assertEquals("aa", folders.get(1).getName2().toString());
        assertEquals("ab", folders.get(2).getName2().toString());
    }
}
