package app.folder;

import app.bootstrap.ConfigItem;

/**
 * Common base type for the media fragments; it adds nothing to ConfigItem.
 */
public class MediaBaseFragment extends ConfigItem {
}
