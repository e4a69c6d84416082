/*
 * Finishes the given activity on every click of the view this listener is set on, and holds that
 * activity for as long as the listener lives.
 */
package android.supprot.desgin.widget.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it was made for.
 */
public class CloseClickListener implements View.OnClickListener {
    private final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
