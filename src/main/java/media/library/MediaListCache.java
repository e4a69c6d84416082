/*
 * Keeps process-wide static lists of videos, images and audios so loaded results can be reused;
 * setters copy entries in and getters hand out fresh copies, so callers never hold the backing
 * lists.
 */
package media.library;

import java.util.ArrayList;
import java.util.List;

public class MediaListCache {
    private static List<MediaFile> videos = new ArrayList<>();
    private static List<MediaFile> images = new ArrayList<>();
    private static List<MediaFile> audios = new ArrayList<>();

    // Returns a copy of the cached list, or null when nothing is cached.
    public static List<MediaFile> getVideos() {
        if (videos != null && !videos.isEmpty()) {
            List<MediaFile> arrayList = new ArrayList<>();
            arrayList.addAll(videos);
            return arrayList;
        }
        return null;
    }

    /**
     * Replaces the contents in place; a null list is ignored, while an empty list clears the cache
     * so getVideos then returns null.
     */
    public static void setVideos(List<MediaFile> list) {
        if (videos != null && list != null) {
            videos.clear();
            videos.addAll(list);
        }
    }

    /**
     * Same contract as getVideos; the copy is shallow, so the MediaFile objects are shared with
     * the cache.
     */
    public static List<MediaFile> getImages() {
        if (images != null && !images.isEmpty()) {
            List<MediaFile> arrayList = new ArrayList<>();
            arrayList.addAll(images);
            return arrayList;
        }
        return null;
    }

    public static void setImages(List<MediaFile> list) {
        if (images != null && list != null) {
            images.clear();
            images.addAll(list);
        }
    }

    public static List<MediaFile> getAudios() {
        if (audios != null && !audios.isEmpty()) {
            List<MediaFile> arrayList = new ArrayList<>();
            arrayList.addAll(audios);
            return arrayList;
        }
        return null;
    }

    public static void setAudios(List<MediaFile> list) {
        if (audios != null && list != null) {
            audios.clear();
            audios.addAll(list);
        }
    }
}
