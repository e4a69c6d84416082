/*
 * Holds extension sets for video, audio and image files, groups scanned files into folders, and
 * sorts lists of files or folders in place by name or modification time. AudioLoader calls
 * sortMedia with type 2; groupByFolder takes any MediaFile list and returns one MediaFolder per
 * distinct parent directory.
 */
package media.library;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MediaUtils {
    /**
     * Lower-case extensions without the leading dot, filled once in the static block below.
     */
    private static final Set<String> videoExtensions = new HashSet<>();
    private static final Set<String> audioExtensions = new HashSet<>();
    private static final Set<String> imageExtensions = new HashSet<>();

    static {
        videoExtensions.add("mp4");
        videoExtensions.add("3gp");
        videoExtensions.add("flv");
        videoExtensions.add("rmvb");
        videoExtensions.add("mkv");
        videoExtensions.add("mov");
        videoExtensions.add("ts");
        videoExtensions.add("3gpp");
        videoExtensions.add("avi");
        videoExtensions.add("wmv");
        videoExtensions.add("rm");
        videoExtensions.add("webm");
        videoExtensions.add("asf");
        videoExtensions.add("mpg");
        videoExtensions.add("dat");
        videoExtensions.add("m4v");

        audioExtensions.add("ogg");
        audioExtensions.add("mp3");
        audioExtensions.add("flac");
        audioExtensions.add("aac");
        audioExtensions.add("ape");
        audioExtensions.add("mid");
        audioExtensions.add("wav");
        audioExtensions.add("m4a");
        audioExtensions.add("amr");
        audioExtensions.add("mp2");
        audioExtensions.add("wma");

        imageExtensions.add("png");
        imageExtensions.add("jpg");
        imageExtensions.add("jpeg");
        imageExtensions.add("bmp");
        imageExtensions.add("gif");
    }


    /**
     * Keeps folders in order of first appearance and files in input order within each folder; null
     * gives null and an empty list an empty result. Example: /a/1.mp4, /b/2.mp4, /a/3.mp4 yields
     * /a with 1 and 3, then /b with 2.
     */
    public static List<MediaFolder> groupByFolder(List<MediaFile> items) {
        if (items == null) return null;

        ArrayList<MediaFolder> folders = new ArrayList<>();
        for (MediaFile item : items) {
            boolean exist = false;
            for (MediaFolder f : folders) {
                // TextUtils.equals treats two nulls as equal, so files with no parent share one
                // folder; a folder is created only when none matched, so each folderPath occurs
                // once and at most one folder matches.
                if (TextUtils.equals(item.folder, f.folderPath)) {
                    f.files.add(item);
                    f.paths.add(item.getPath());
                    exist = true;
                }
            }

            if (!exist) {
                List<MediaFile> videos = new ArrayList<>();
                videos.add(item);

                List<String> paths = new ArrayList<>();
                paths.add(item.getPath());

                MediaFolder folder = new MediaFolder();
                folder.files = videos;
                folder.folderPath = item.folder;
                folder.paths = paths;

                int type = item.mediaType;

                folders.add(folder);
            }
        }

        return folders;
    }

    // type 1 sorts by modification time, type 2 by name; other values leave the list as is
    public static void sortMedia(int type, List<? extends MediaItem> items) {
        Comparator<MediaItem> conparator;

        switch (type) {
            case 1:
                try {
                    conparator = new ModifiedTimeComparator();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 2:
                try {
                    conparator = new NameComparator();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            default:
                return;
        }

        try {
            Collections.sort(items, conparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
