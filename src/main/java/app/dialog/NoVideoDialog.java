/*
 * Presents dialogs telling the user that no downloadable media was found on a page, each with a
 * dismiss button and an underlined feedback link. The public showNoResourceTip hands off to
 * DownloadErrorTips, which decides whether to call back into showNoResourceDialog.
 * showNoTwitterDialog is shown directly. Both feedback links funnel into openSupportWebsite, which
 * logs the page host and starts a FeedbackSender.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.downloader.privatebrowser.R;

import app.ads.config.EventLogger;
import app.ads.config.UrlUtils;
import androidx.fragment.app.FragmentActivity;
import app.dialog.prompt.DownloadErrorTips;
import app.download.dialogs.FeedbackSender;

public class NoVideoDialog {

    private void showNoResourceDialog(final Context context, final String originUrl) {
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_res, null);
        TextView noResTv = (TextView) view.findViewById(R.id.no_res_tip);
        // The app name fills the placeholder in the string, and Html.fromHtml then turns any
        // markup in it into styled text.
        String text = context.getString(R.string.no_video_resource, context.getString(R.string.app_name));
        noResTv.setText(Html.fromHtml(text));
        view.findViewById(R.id.got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView feedbackTitle = (TextView) view.findViewById(R.id.feedback_title);
        // Paint.setFlags replaces all paint flags with the underline flag alone rather than adding
        // it to the existing ones.
        feedbackTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        feedbackTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openSupportWebsite(context, originUrl);
            }
        });

        try {
            // A transparent background inset by 20 dp on each side leaves a visible margin between
            // the dialog content and the window edges.
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

            InsetDrawable insetDrawable = new InsetDrawable(dw, UrlUtils.dpToPx(20.0F));

            dialog.getWindow().setBackgroundDrawable(insetDrawable);

            dialog.setView(view);
            dialog.show();

        } catch (Exception e) {
            // Any failure while styling the window or showing, such as a null window, is printed,
            // and the dialog is then not shown.
            e.printStackTrace();
        }

        // This event is recorded even when showing failed above, because it sits outside the try.
        EventLogger.recordWithSampling(context, "show_no_support", originUrl);
    }

    private void openSupportWebsite(Context context, String originUrl) {

        // Only the host of the page address is logged, not the full URL.
        EventLogger.recordWithSampling(context, "no_support_website", UrlUtils.getHost2(originUrl));

        FeedbackSender feedbackSender = new FeedbackSender();
        feedbackSender.onFeedback(context, 4, "");
    }

    public void showNoTwitterDialog(final Context context, final String originUrl, boolean isIns) {
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_twitter, null);
        view.findViewById(R.id.got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // When isIns is false, the title from the layout is kept.
        if (isIns) {
            tvTitle.setText(context.getString(R.string.no_instagram_video_found));
        }

        TextView noResTv = (TextView) view.findViewById(R.id.report_to_us);
        noResTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noResTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openSupportWebsite(context, originUrl);
            }
        });

        try {
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

            InsetDrawable insetDrawable = new InsetDrawable(dw, UrlUtils.dpToPx(20.0F));

            dialog.getWindow().setBackgroundDrawable(insetDrawable);

            dialog.setView(view);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNoResourceTip(final FragmentActivity activity, final String originUrl) {
        // Whether the no-resource dialog appears is decided by DownloadErrorTips:
        // showNoResourceDialog runs only when it invokes show() on this callback.
        new DownloadErrorTips().showDownloadError(activity, originUrl, new DownloadErrorTips.ShowCallback() {
            @Override
            public void show() {
                NoVideoDialog.this.showNoResourceDialog(activity, originUrl);
            }
        });
    }

}
