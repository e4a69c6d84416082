package app.report.viewmodel;


import app.util.text.StringDecoder;
import static lib.strings.codec.StringDecoder.decode;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONArray;

import app.report.core.main.config.AppPrefs;
import app.ads.config.DialogUtils;
import app.ads.config.DownloadUtils;
import app.ads.config.ToastUtils;

public class OptionsViewModel extends AndroidViewModel {

    private MutableLiveData<String> output = new MutableLiveData<>();
    private Context context;

    public OptionsViewModel(Application application) {
        super(application);
        this.context = application.getApplicationContext();
    }

    public void showTwoOptionDialog(Activity activity, final String appPrefix) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.ٴ(decode(""));
        final String[] options = {decode(""), decode("")};

        builder.setItems(options, (dialog, which) -> {
            JSONArray jsonArray = new JSONArray();
            String selectedOption = options[which];
            // options are matched by hash, then by text; any other option leaves the list empty
            switch (selectedOption.hashCode()) {
                case 63116253:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                    }
                    break;
            }
            String urlsJson = jsonArray.length() > 0 ? jsonArray.toString(): "";
            AppPrefs.getInstance(context).setPrimaryList(urlsJson);
            AppPrefs.getInstance(context).save(context);

            buildSummary(appPrefix);

            ToastUtils.showToast(context, decode(""), Toast.LENGTH_LONG);
            dialog.dismiss();
        });


        DialogUtils.showDialog(activity, builder);

    }

    public void showSixOptionDialog(Activity activity, final String appPrefix) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.ٴ(decode(""));
        final String[] options = {decode(""), decode(""),
                decode(""), decode(""),
                decode(""), decode("")};

        builder.setItems(options, (dialog, which) -> {
            JSONArray jsonArray = new JSONArray();
            String selectedOption = options[which];
            // options are matched by hash, then by text; any other option leaves the list empty
            switch (selectedOption.hashCode()) {
                case 63116253:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                    }
                    break;
                case 70387:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                    }
                    break;
                case 3765:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                    }
                    break;
                case -898964491:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                    }
                    break;
                case -2100094930:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                    }
                    break;
                case -833135126:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                    }
                    break;
            }
            String urlsJson = jsonArray.length() > 0 ? jsonArray.toString(): "";
            AppPrefs.getInstance(context).setPrimaryList(urlsJson);
            AppPrefs.getInstance(context).save(context);

            buildSummary(appPrefix);

            ToastUtils.showToast(context, decode(""), Toast.LENGTH_LONG);
            dialog.dismiss();
        });


        DialogUtils.showDialog(activity, builder);
    }


    public void showFiveOptionDialog(Activity activity, final String appPrefix) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.ٴ(decode(""));
        String[] options = {decode(""), decode(""),
                decode(""), decode(""),
                decode("")};
        builder.setItems(options, (dialog, which) -> {
            JSONArray jsonArray = new JSONArray();
            String selectedOption = options[which];
            // options are matched by hash, then by text; any other option leaves the list empty
            switch (selectedOption.hashCode()) {
                case 63116253:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                    }
                    break;
                case 70387:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                    }
                    break;
                case -1815097323:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode("FgQTRRY="));
                    }
                    break;
                case -833135126:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                    }
                    break;
            }
            String urlsJson = jsonArray.length() > 0 ? jsonArray.toString(): "";
            AppPrefs.getInstance(context).setSecondaryList(urlsJson);
            AppPrefs.getInstance(context).save(context);

            buildSummary(appPrefix);

            ToastUtils.showToast(context, decode(""), Toast.LENGTH_LONG);
            dialog.dismiss();
        });


        DialogUtils.showDialog(activity, builder);

    }

    public void buildSummary(String appPrefix) {

        StringBuilder output = new StringBuilder();
        output.append(DownloadUtils.readAppPrefix(context, appPrefix)).append(" ");
            if (AppPrefs.getInstance(context).isDetailsEnabled()) {

                if (!TextUtils.isEmpty(AppPrefs.getInstance(context).getPrimaryInfo())) {
                    output.append(decode("")).append(AppPrefs.getInstance(context).getPrimaryInfo()).append(" ");
                }
                if (!TextUtils.isEmpty(AppPrefs.getInstance(context).getSecondaryInfo())) {
                    output.append(decode("")).append(AppPrefs.getInstance(context).getSecondaryInfo());
                }
                if (!TextUtils.isEmpty(AppPrefs.getInstance(context).getExtraInfo())) {
                    output.append(decode("")).append(AppPrefs.getInstance(context).getExtraInfo());
                }

            }

            this.output.ٴ(output.toString());
    }

    public LiveData<String> getOutput() {
        return output;
    }


    public void showSevenOptionDialog(Activity activity, final String appPrefix) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.ٴ(decode(""));
        final String[] options = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

        builder.setItems(options, (dialog, which) -> {
            JSONArray jsonArray = new JSONArray();
            String selectedOption = options[which];
            // options are matched by hash, then by text; any other option leaves the list empty
            switch (selectedOption.hashCode()) {
                case 63116253:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                    }
                    break;
                case 70387:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                    }
                    break;
                case 3765:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                    }
                    break;
                case 2573164:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                    }
                    break;
                case -1815097323:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                    }
                    break;
                case -2100094930:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                    }
                    break;
                case -833135126:
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                    }
                    break;
            }
            String urlsJson = jsonArray.length() > 0 ? jsonArray.toString(): "";
            AppPrefs.getInstance(context).setSecondaryList(urlsJson);
            AppPrefs.getInstance(context).save(context);

            buildSummary(appPrefix);

            ToastUtils.showToast(context, decode(""), Toast.LENGTH_LONG);
            dialog.dismiss();
        });


        DialogUtils.showDialog(activity, builder);
    }


}
