/*
 * Backs a problem-report screen. init stores the error type, url, title and email, then fills the
 * reasons offered for that type. setUserMessage drives canSubmit from the message length. submit
 * joins the selected reasons with the message, logs them, sends feedback on a background executor,
 * and then, on the UI thread, starts the feedback flow and finishes the activity. init must run
 * before submit, because submit reads the reasons, url and title that init sets.
 */
package app.report.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import app.ads.config.ErrorReporter;
import app.ads.config.EventLogger;
import app.ads.config.FeedbackSender;
import app.ads.config.SettingsStore;
import app.config.TaskExecutor;
import app.data.model.ResultCode;
import app.resources.StringResources;
import app.util.text.StringDecoder;

public class ReportViewModel extends AndroidViewModel {

    /**
     * canSubmit holds no value until setUserMessage is first called.
     */
    private MutableLiveData<Boolean> canSubmit = new MutableLiveData<>();
    /**
     * Reasons are only ever appended, so calling init twice leaves two sets in the list.
     */
    private ArrayList<ResultCode> reasons = new ArrayList<>();
    private int errorType;
    private String userMessage;
    private String url;
    private String title;
    String email;
    Context context;
    /**
     * reportSent is static, so once a report is sent it stays true for every instance in the
     * process.
     */
    public static boolean reportSent = false;

    // Decoded at class load; the results are not kept.
    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public ReportViewModel(Application app) {
        super(app);
        context = app.getApplicationContext();

    }

    public LiveData<Boolean> getCanSubmit() {
        return canSubmit;
    }

    public void setUserMessage(String msg) {
        this.userMessage = msg;
        // A message needs at least six characters: "hello" (5) gives false and "hello!" (6) gives
        // true, while null or empty gives false.
        if (TextUtils.isEmpty(msg) || msg.length() < 6) {
            canSubmit.setValue(false);
        } else {
            canSubmit.setValue(true);
        }
    }

    public void init(int errType, String url, String title, String email) {
        this.errorType = errType;
        this.url = url;
        this.title = title;
        this.email = email;
        buildReasons();
    }

    // Offers the reasons that fit the reported error type.
    private void buildReasons() {
        // Types 0, 1 and 4 each get four reasons ending with something_else, and type 4 reorders
        // the first three of type 0; any other type gets all seven.
        switch (errorType) {
            case 0:
                reasons.add(new ResultCode(StringResources.no_browse_video, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.no_donwload_detected, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.too_many_ads, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.something_else, StringDecoder.decode("")));
                break;
            case 1:
                reasons.add(new ResultCode(StringResources.failed_to_download, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.download_too_slow, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.download_timeout, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.something_else, StringDecoder.decode("")));
                break;
            case 4:
                reasons.add(new ResultCode(StringResources.no_donwload_detected, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.too_many_ads, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.no_browse_video, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.something_else, StringDecoder.decode("")));
                break;
            default:
                reasons.add(new ResultCode(StringResources.no_browse_video, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.no_donwload_detected, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.too_many_ads, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.failed_to_download, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.download_too_slow, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.download_timeout, StringDecoder.decode("")));
                reasons.add(new ResultCode(StringResources.something_else, StringDecoder.decode("")));
                break;

        }
    }


    public void submit(Activity activity) {

        StringBuilder sb = new StringBuilder();
        StringBuilder sbWithoutString = new StringBuilder();

        // Only reasons whose isSuccess() is true are used, one per line. sb takes the resource
        // text and sbWithoutString takes the reason's message.
        for (ResultCode r : reasons) {
            if (r.isSuccess()) {
                sb.append(context.getString(r.getCode()));
                sb.append("\n");
                sbWithoutString.append(r.getMessage());
                sbWithoutString.append("\n");
            }
        }
        // The message gets no trailing newline, and if setUserMessage was never called,
        // StringBuilder appends the text "null".
        sb.append(userMessage);
        sbWithoutString.append(userMessage);
        String error = SettingsStore.getInstance(activity).getLastError();
        ErrorReporter.writeLog(activity, error);
        ErrorReporter.writeLog(context, sbWithoutString.toString());
        final StringBuilder finalSb = sb;

        // The sender is built on the calling thread and captured by both runnables below, so the
        // send and the later start use the same url and title.
        final FeedbackSender sender = new FeedbackSender(url, title);


        // Exceptions from sendFeedback are only printed. The finally block still posts the UI
        // step, so the activity finishes even when sending throws.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    sender.sendFeedback(activity, finalSb.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {

                    // With a null activity no UI step runs, so reportSent is not set and nothing
                    // is finished.
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result only decides whether reportSent is set and the events
                                // are recorded; the activity is finished either way.
                                boolean canFinish =sender.tryStartFeedback(context, finalSb.toString());

                                if (canFinish) {
                                    reportSent = true;
                                    // Events are recorded only when an email was given; the second
                                    // one carries the full report text after a decoded prefix.
                                    if (!TextUtils.isEmpty(email)) {
                                        EventLogger.recordWithSampling(context, email, StringDecoder.decode(""));
                                        EventLogger.recordWithSampling(context, email, StringDecoder.decode("")+finalSb.toString());
                                    }
                                }
                                activity.finish();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Returns the list itself, not a copy, so any change made through it is what submit later
     * reads.
     */
    public ArrayList<ResultCode> getReasons() {
        return reasons;
    }
}
