/*
 * Groups the files sharing one parent directory, as built by MediaUtils.groupByFolder.
 */
package media.library;

import java.io.File;
import java.util.List;

public class MediaFolder implements MediaItem {
    public List<MediaFile> files;
    public List<String> paths;
    public String folderPath;
    public boolean selected;

    @Override
    public CharSequence getName2() {
        // Last path segment, e.g. "/sdcard/Movies" gives "Movies".
        return new File(folderPath).getName();
    }

    @Override
    public String getPath() {
        return folderPath;
    }
}
