package app.briverex;

import androidx.fragment.app.Fragment;

/**
 * The base of the vault's screens: tells whether the screen may still act on its activity.
 */
public class BaseFragment extends Fragment {

    /** Attached to an activity. */
    public boolean isAlive() {
        return isAdded() && getActivity() != null;
    }

    /** Attached to an activity that is not finishing. */
    public boolean isActive() {
        return isAlive() && !getActivity().isFinishing();
    }

    /** The activity's fragments can no longer change, because it is gone or its state is saved. */
    public boolean isLocked() {
        return getActivity() == null || getActivity().getSupportFragmentManager().isStateSaved();
    }
}
