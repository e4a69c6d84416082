/*
 * Shows short messages, either a toast through the application context that VideoApp keeps, or a
 * snackbar with one action on a given view.
 */
package app.videoplayer.base.util;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import app.videoplayer.base.app.VideoApp;

public class ToastUtil {
    public static void show(int resId) {
        // VideoApp.init must have run first, or the context is null.
        Toast.makeText(VideoApp.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A snackbar on the view with one action.
     */
    public static void showWithAction(View view, int resId, String action, View.OnClickListener listener) {
        Snackbar.make(view, resId, Snackbar.LENGTH_LONG).setAction(action, listener).show();
    }
}
