/*
 * Setters only store values, so set them before show(); the fragment then inflates layoutRes,
 * hands the view to the listener, and onStart pins its window to the bottom, full width, with the
 * stored dim.
 */
package ext.dialog.bottom;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Replacement for the bottom-dialog library's builder, which isn't served: a DialogFragment at the
 * bottom of the screen that shows one layout and hands its view to a listener. Called members only.
 */
public class DialogBuilder extends DialogFragment {

    public interface OnViewCreatedListener {
        void onViewCreated(View view);
    }

    private FragmentManager fragmentManager;
    private int layoutRes;
    private float dimAmount = 0.2f;
    private OnViewCreatedListener viewListener;

    public static DialogBuilder create(FragmentManager manager) {
        DialogBuilder builder = new DialogBuilder();
        builder.fragmentManager = manager;
        return builder;
    }

    public DialogBuilder setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public DialogBuilder setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public DialogBuilder setViewListener(OnViewCreatedListener listener) {
        this.viewListener = listener;
        return this;
    }

    public DialogBuilder show() {
        show(fragmentManager, "bottom_dialog");
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes, container, false);
        if (viewListener != null) {
            viewListener.onViewCreated(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(dimAmount);
        }
    }
}
