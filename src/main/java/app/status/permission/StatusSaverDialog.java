/*
 * Shows a bottom sheet that explains the status saver folder access and offers a button to grant
 * it. A static flag blocks a second sheet until the current one is cancelled. The continue button
 * starts the intent built by StatusStorage.createInitialUriIntent for a result, closes the sheet,
 * and opens the guide screen shortly afterwards. showDialog returns false when it shows nothing.
 */
package app.status.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ads.config.EventLogger;
import app.resources2.LayoutIds;
import app.resources2.StringResources;
import app.resources2.ViewIds;
import app.resources2.ColorIds;
import app.status.storage.StatusStorage;
import ext.host.screens.guide.GuideActivity;

public class StatusSaverDialog {

  /**
   * Static, so it is shared by every activity; it is set after show and cleared only by the cancel
   * listener.
   */
  private static boolean permissionDialogShown;

  public static boolean showDialog(final Activity activity, final String statusSaverPath, boolean dark) {
    if (permissionDialogShown) {
      return false;
    }
    final BottomSheetDialog dialog = new BottomSheetDialog(activity);
    View dialogView = LayoutInflater.from(activity).inflate(LayoutIds.status_saver_permission_dialog, null);
    dialogView.findViewById(ViewIds.status_saver_permission_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
      }
    });
    // The folder name ".Statuses" is passed into the string, and the text is rendered as HTML so
    // any markup in the resource shows as styled text.
    String html = activity.getString(StringResources.status_saver_permission_des, ".Statuses");
    ((TextView) dialogView.findViewById(ViewIds.status_saver_permission_text)).setText(Html.fromHtml(html));
    if (dark) {
      ((TextView) dialogView
          .findViewById(ViewIds.status_saver_permission_title))
          .setTextColor(activity.getColor(ColorIds.status_saver_white));
      ((TextView) dialogView
          .findViewById(ViewIds.status_saver_permission_text))
          .setTextColor(activity.getColor(ColorIds.status_saver_des));
    }
    dialogView.findViewById(ViewIds.status_saver_permission_continue).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.startActivityForResult(StatusStorage.createInitialUriIntent(activity, statusSaverPath),
            10236);
        dialog.cancel();
        // The guide screen starts 300 ms after the picker, so it opens on top of the picker.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            activity.startActivity(new Intent(activity, GuideActivity.getActivityClass()));
          }
        }, 300);
      }
    });
    // Both the close and continue buttons call cancel rather than dismiss, so this listener runs
    // for both and lets the sheet be shown again.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        permissionDialogShown = false;
      }
    });
    dialog.setContentView(dialogView);
    // The parent exists only after setContentView; it is the sheet container that the behavior and
    // layout params belong to.
    View parent = (View) dialogView.getParent();
    BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
    // Measuring with zero specs (UNSPECIFIED) yields the content's full natural height; using that
    // as the peek height keeps the sheet from stopping part-way open.
    dialogView.measure(0, 0);
    behavior.setPeekHeight(dialogView.getMeasuredHeight());
    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
    // Anchors the sheet to the top of the coordinator, centred horizontally, instead of at the
    // bottom.
    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    parent.setLayoutParams(params);
    dialog.show();
    EventLogger.recordWithSampling(activity, "statussaverguide", "show");
    permissionDialogShown = true;
    return true;
  }
}
