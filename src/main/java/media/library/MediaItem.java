/*
 * Common name-and-path view that the comparators sort files and folders by.
 */
package media.library;

public interface MediaItem {
    CharSequence getName2();

    String getPath();
}
