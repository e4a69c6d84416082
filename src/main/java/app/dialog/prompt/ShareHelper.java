/*
 * Shows a bottom sheet that offers to share a file and, on "share now", opens a system chooser for
 * a text share. A static isShowing flag stops a second sheet from opening while one is up. The
 * share, later, cancel and dismiss paths each reset the flag. The share text is a localized
 * string, and in domestic regions it also carries the file id wrapped in decoded text. Share
 * actions and sheet openings are logged through EventLogger.recordWithSampling.
 */
package app.dialog.prompt;

import app.ads.config.RegionChecker;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ads.config.AppUtils;
import app.ads.config.EventLogger;
import app.ads.config.LinkOpener;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.text.StringDecoder;

public class ShareHelper {
    /**
     * Static, so it is shared by every caller in the process. It is set after show() and cleared
     * by the buttons and the close listeners.
     */
    private static boolean isShowing = false;

    public ShareHelper() {
    }

    /**
     * Every return gives true. If a sheet is already open, the method returns at once without
     * building a second one.
     */
    public static boolean showShareDialog(final Context context, final String fileName, final String fileId) {
        if (isShowing) {
            return true;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(ResourceIds.common_share, null);
        TextView title = (TextView) contentView.findViewById(ViewIds.share_title);
        title.setText(context.getString(StringResources.share_dialog_title, fileName));
        // VIP users get a title colour parsed from a decoded constant.
        if (AppUtils.isVipUser(context)) {
            title.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }

        contentView.findViewById(ViewIds.share_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.recordWithSampling(context, StringDecoder.decode(""), StringDecoder.decode(""));
                ShareHelper.share(context, fileName, fileId);
                // cancel() also fires the cancel listener; setting the flag here keeps it cleared
                // even so.
                dialog.cancel();
                ShareHelper.isShowing = false;
            }
        });

        contentView.findViewById(ViewIds.share_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ShareHelper.isShowing = false;
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ShareHelper.isShowing = false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ShareHelper.isShowing = false;
            }
        });

        dialog.setContentView(contentView);
        dialog.show();
        // The open event is logged only after show(), so it is skipped when the sheet is already
        // up.
        EventLogger.recordWithSampling(context, StringDecoder.decode(""), StringDecoder.decode(""));

        // Set last; until here a second call would still build another sheet.
        isShowing = true;

        return true;
    }

    public static void share(final Context context, final String fileName, final String fileId) {
        startShareIntent(context, fileName, fileId);
    }

    /**
     * Called with the file name as app_name and the file id as app_package. Only app_package
     * reaches the text, and only when RegionChecker.isDomestic is true. The base string always
     * gets an empty format argument.
     */
    private static String buildShareText(Context context, String app_name, String app_package) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(StringResources.downloader_share_text, ""));
        if (RegionChecker.isDomestic(context)) {
            sb.append(StringDecoder.decode(""));
            sb.append(app_package);
            sb.append(StringDecoder.decode(""));
        }
        return sb.toString();
    }

    private static void startShareIntent(Context context, String fileName, String fileId) {
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType(StringDecoder.decode(""));
            String subject = fileName;
            String text = buildShareText(context, fileName, fileId);
            intent.putExtra(StringDecoder.decode(""), subject);
            intent.putExtra(StringDecoder.decode(""), text);
            // Wrapping the intent in a chooser titled share_with_friend makes the user pick the
            // target app.
            Intent c = Intent.createChooser(intent, context.getString(StringResources.share_with_friend));
            context.startActivity(c);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
