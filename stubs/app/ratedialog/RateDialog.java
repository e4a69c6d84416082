/*
 * Pressing OK reads the star count as a whole number and sends it to onFeedback when below four,
 * or to onRated otherwise; onRated still follows onError when no app can open the link. Any
 * dismissal calls onDismissed, and onShown fires right after show().
 */
package app.ratedialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import app.ratedialog.listener.RateDialogListener;

/**
 * Small replacement for the rate-dialog library, which no registry serves: a message and five
 * stars. Four or five stars open the rating link (when one is set) and count as rated; fewer stars
 * ask for feedback instead.
 */
public class RateDialog {
    public static final int LINK_TYPE = 1;
    private static final int GOOD_RATING = 4;
    private final Context context;
    private final boolean showLink;
    private String link;
    private String message;

    public RateDialog(Context context, boolean showLink, boolean dark) {
        this.context = context;
        this.showLink = showLink;
    }

    public void setLink(String link, int linkType, int unusedA, int unusedB) {
        this.link = link;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void show(final Context context, final RateDialogListener listener) {
        final RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        // A RatingBar as wide as the dialog draws as many stars as fit: wrapped, it draws five.
        FrameLayout starsFrame = new FrameLayout(context);
        starsFrame.addView(stars, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(starsFrame)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int rating = (int) stars.getRating();
                        if (rating < GOOD_RATING) {
                            listener.onFeedback(rating);
                            return;
                        }
                        if (showLink && link != null) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } catch (ActivityNotFoundException e) {
                                listener.onError(e);
                            }
                        }
                        listener.onRated(rating);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onDismissed();
                    }
                })
                .create();
        dialog.show();
        listener.onShown();
    }
}
