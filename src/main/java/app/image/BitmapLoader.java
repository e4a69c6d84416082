package app.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import rx.Completable;
import rx.Single;

/**
 * Favicons of the pages visited, kept as PNG files per host in the app's cache and decoded with
 * {@link BitmapDecoder}. Each task runs when it is subscribed to.
 */
public class BitmapLoader {

    private final Application application;
    private final BitmapDecoder decoder = new BitmapDecoder();

    public BitmapLoader(Application application) {
        this.application = application;
    }

    private File iconFile(String url) {
        String host = Uri.parse(url).getHost();
        File dir = new File(application.getCacheDir(), "favicons");
        return new File(dir, String.valueOf(host).hashCode() + ".png");
    }

    /**
     * The stored favicon of the URL's host, or null when there is none.
     */
    public Single<Bitmap> load(final String url) {
        return Single.fromCallable(() -> {
            File file = iconFile(url);
            return file.exists() ? decoder.decodeFile(file) : null;
        });
    }

    /**
     * Stores the favicon of the URL's host.
     */
    public Completable load(final Bitmap bitmap, final String url) {
        return Completable.fromAction(() -> {
            File file = iconFile(url);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
