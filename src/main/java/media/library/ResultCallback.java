/*
 * Receives a loaded list together with the loader that produced it.
 */
package media.library;

import java.util.List;

public interface ResultCallback<T> {
    void onLoaded(List<T> items, MediaSource<T> source);
}
