/*
 * Creates a fresh loader per call, since the loader constructors are package-private, and forwards
 * the callback; results arrive asynchronously.
 */
package media.library;

public class MediaLoader {
    public void loadVideos(ResultCallback<MediaFile> callback) {
        VideoLoader videoLoader = new VideoLoader();
        videoLoader.loadVideos(callback);
    }

    public void loadAudios(ResultCallback<MediaFile> callback) {
        AudioLoader audioLoader = new AudioLoader();
        audioLoader.loadAudios(callback);
    }

    public void loadImages(ResultCallback<MediaFile> callback) {
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.loadImages(callback);
    }
}
