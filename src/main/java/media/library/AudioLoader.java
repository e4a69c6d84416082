/*
 * Reads music rows from the device's external audio MediaStore table, keeps those whose file
 * exists and is non-empty, and turns each into a MediaFile with id, duration and artist details.
 * queryAudios blocks on the calling thread and needs only a Context; loadAudios runs it in the
 * background, reorders the result by name, and delivers it on the main thread through a
 * ResultCallback.
 */
package media.library;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.downloader.privatebrowser.app.PrivateApp;

import java.io.File;
import java.util.ArrayList;

import app.ads.config.UrlUtils;

public class AudioLoader implements MediaSource<MediaFile> {

    AudioLoader() {
    }

    /**
     * Any exception from the query or a column read is printed, and the rows gathered so far are
     * returned, so the result is never null.
     */
    @SuppressLint("Range")
    public static ArrayList<MediaFile> queryAudios(Context context) {
        ArrayList<MediaFile> audios = new ArrayList<>();

        ContentResolver resolver = context.getContentResolver();
        String[] keys = new String[]{MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, "artist", MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.SIZE};
        Cursor cur = null;
        try {
            cur = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, keys, null, null, "title_key");
            while (cur != null && cur.moveToNext()) {
                String path = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
                if (path == null) {
                    continue;
                }

                long duration = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String artist = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                int isMusic = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
                long id = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media._ID));
                long size = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.SIZE));

                File audioFile = new File(path);
                // Rows not flagged as music, and rows whose file is missing or zero bytes on disk,
                // are skipped; the size stored below still comes from the MediaStore column, not
                // from the file.
                if (isMusic == 0 || !audioFile.exists() || audioFile.length() == 0) {
                    continue;
                }

                MediaFile video = new MediaFile();
                video.path = path;
                video.folder = audioFile.getParent();
                video.fileName = audioFile.getName();
                video.size = size;

                MediaFile.MediaDetails details = new MediaFile.MediaDetails();
                details.id = id;
                details.duration = duration;
                details.artist = artist;
                video.details = details;

                // media type of an audio file
                video.mediaType = 4;
                audios.add(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sits in finally so the cursor is handed over even when a read throws, and also when
            // query returned null.
            UrlUtils.closeQuietly(cur);
        }

        return audios;
    }

    /**
     * Tests only ASCII letters: "Song.mp3" gives true, while "01 Intro.mp3", "Élan.mp3", "" and
     * null give false.
     */
    public static boolean startsWithLetter(String str) {
        if (TextUtils.isEmpty(str)) return false;
        char c = str.charAt(0);
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    public void loadAudios(final ResultCallback<MediaFile> callback) {
        PrivateApp.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList<MediaFile> data = queryAudios(PrivateApp.getInstance());

                // Names starting with a Latin letter are listed after all other names.
                ArrayList<MediaFile> withLetter = new ArrayList<>();
                for (MediaFile item : data) {
                    if (startsWithLetter(item.getName2().toString())) {
                        withLetter.add(item);
                    }
                }
                // removeAll matches by equals, which MediaFile does not override, so exactly the
                // collected objects leave data.
                data.removeAll(withLetter);

                final ArrayList<MediaFile> mediaFiles = new ArrayList<>();
                // Each group is sorted by NameComparator on its own before being appended; for
                // "b.mp3", "_x.mp3", "A.mp3" and "1.mp3" the result is "1.mp3", "_x.mp3", "A.mp3",
                // "b.mp3", since '1' (49) sorts below '_' (95).
                MediaUtils.sortMedia(2, data);
                mediaFiles.addAll(data);

                MediaUtils.sortMedia(2, withLetter);
                mediaFiles.addAll(withLetter);

                PrivateApp.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback drops the list; the loader passes itself as the source.
                        if (callback != null) callback.onLoaded(mediaFiles, AudioLoader.this);
                    }
                });
            }
        });
    }
}
