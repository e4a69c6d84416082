package app.folder;

import androidx.fragment.app.Fragment;

/**
 * Common base type for the media fragments; it adds nothing to Fragment.
 */
public class MediaBaseFragment extends Fragment {
}
