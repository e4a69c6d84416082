/*
 * Marker type the loaders pass to ResultCallback to identify themselves.
 */
package media.library;

public interface MediaSource<T> {
}
