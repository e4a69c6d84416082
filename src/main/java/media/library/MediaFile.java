/*
 * Holds one scanned media file: its path, name, parent folder, size and type code, plus a
 * MediaDetails record filled per kind.
 */
package media.library;

public class MediaFile implements MediaItem {
    public String path;
    public String fileName;
    public String folder;
    public long size;
    public int mediaType;
    public MediaDetails details;

    @Override
    public CharSequence getName2() {
        // Maps null to "", so name-based sorting of files does not hit a null.
        return fileName == null ? "" : fileName;
    }

    @Override
    public String getPath() {
        return path == null ? "" : path;
    }

    public int getMediaType() {
        return mediaType;
    }

    public static class MediaDetails {
        public long dateAdded;
        public String artist;
        public long duration;
        public int width;
        public int height;
        public long id;
    }
}
