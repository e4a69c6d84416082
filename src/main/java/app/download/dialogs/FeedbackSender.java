/*
 * Handles a feedback request by one of two routes chosen by RemoteConfig.isCachedSkipped. When it
 * is true, FeedbackActivity starts with the source, package name, contact email and gaKey as
 * extras. Otherwise a FeedbackDialog collects a message, and app.ads.config.FeedbackSender sends
 * it and then calls tryStartFeedback.
 */
package app.download.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.supprot.design.widgit.activity.FeedbackActivity;

import app.config.TaskExecutor;
import app.dialog.callback.FeedbackCallback;
import app.ads.config.RemoteConfig;
import app.feedback.FeedbackDialog;

public class FeedbackSender implements FeedbackCallback {

  public static String getFeedbackEmail() {
    return "support@mail.example";
  }

  @Override
  public void onFeedback(final Context context, int source, String gaKey) {
    if (RemoteConfig.isCachedSkipped(context)) {
      Intent intentFeedback = new Intent(context, FeedbackActivity.class);
      intentFeedback.putExtra("source", source);
      intentFeedback.putExtra("package_name", "com.downloader.privatebrowser");
      intentFeedback.putExtra("email", getFeedbackEmail());
      intentFeedback.putExtra("gaKey", gaKey);
      context.startActivity(intentFeedback);
    } else {
      new FeedbackDialog().showFeedbackDialog(context, new FeedbackDialog.FeedbackListener() {
        @Override
        public void onFeedbackSubmitted(String message) {
          // Named in full because this class has the same simple name.
          final app.ads.config.FeedbackSender feedbackSender = new app.ads.config.FeedbackSender("com.downloader.privatebrowser", getFeedbackEmail());
          // Only an Activity can run code back on its UI thread, so other contexts skip
          // sendFeedback and go straight to tryStartFeedback.
          if (context instanceof Activity) {
            // sendFeedback is handed to TaskExecutor so the dialog callback does not wait on it.
            TaskExecutor.getInstance().execute(new Runnable() {
              @Override
              public void run() {
                try {
                  feedbackSender.sendFeedback(context, message);
                } catch (Exception e) {
                  // A failed send is only printed; the finally block still runs tryStartFeedback.
                  e.printStackTrace();
                } finally {
                  ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      feedbackSender.tryStartFeedback(context, message);
                    }
                  });
                }
              }
            });
          } else {
            feedbackSender.tryStartFeedback(context, message);
          }
        }
      });
    }
  }
}
