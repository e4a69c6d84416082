/*
 * Lets a settings screen pick a preset from a list dialog and turns the pick into a JSON array of
 * strings stored in SettingsStore. The two- and six-option dialogs write the primary list; the
 * five- and seven-option dialogs write the secondary list. Each pick runs the same sequence: build
 * the array, store it, save, rebuild the summary, show a toast and dismiss. buildSummary publishes
 * its text through the output LiveData, loadVersion fills the version LiveData from a string
 * resource, and four test methods load or show ads through their classes' getInstance objects.
 */
package app.report.viewmodel;


import app.util.text.StringDecoder;
import static app.util.text.StringDecoder.decode;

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

import app.ads.config.SettingsStore;
import app.ads.config.DialogUtils;
import app.ads.config.DownloadUtils;
import app.ads.config.ToastUtils;
import app.ads.banner.DrawerBanner;
import app.ads.banner.MainPageBanner;
import android.supprot.design.widgit.open_ad.AppOpenAdLoader;
import android.supprot.design.widgit.open_ad.InterstitialAdManager;
import com.downloader.privatebrowser.R;

public class OptionsViewModel extends AndroidViewModel {

    /**
     * Summary text from buildSummary; it is written with setValue, so every write must happen on
     * the main thread.
     */
    private MutableLiveData<String> output = new MutableLiveData<>();
    private MutableLiveData<String> version = new MutableLiveData<>();
    /**
     * Application context rather than an activity, so holding it for the view model's life does
     * not keep a destroyed screen alive.
     */
    private Context context;

    public OptionsViewModel(Application application) {
        super(application);
        this.context = application.getApplicationContext();
    }

    /**
     * Shows a two-option list dialog; the pick replaces the primary list in SettingsStore, and
     * appPrefix is passed on to buildSummary.
     */
    public void showTwoOptionDialog(Activity activity, final String appPrefix) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(decode(""));
        final String[] options = {decode(""), decode("")};

        // Runs when a row is tapped; which is that row's index into options, so options[which] is
        // always in range.
        builder.setItems(options, (dialog, which) -> {
            JSONArray jsonArray = new JSONArray();
            String selectedOption = options[which];
            // options are matched by hash, then by text; any other option leaves the list empty
            switch (selectedOption.hashCode()) {
                case 63116253:
                    // The hash only narrows the case; equals confirms the text, because two
                    // different strings can share a hash.
                    if (selectedOption.equals(decode(""))) {
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                        jsonArray.put(decode(""));
                    }
                    break;
            }
            // An empty array is stored as an empty string rather than "[]". Example: three puts
            // store a JSON text of three quoted strings, while zero puts store "", clearing the
            // list.
            String urlsJson = jsonArray.length() > 0 ? jsonArray.toString(): "";
            // The store is set and saved before buildSummary runs, so the rebuilt summary reads
            // the store as it is after this pick.
            SettingsStore.getInstance(context).setPrimaryList(urlsJson);
            SettingsStore.getInstance(context).save(context);

            buildSummary(appPrefix);

            ToastUtils.showToast(context, decode(""), Toast.LENGTH_LONG);
            // Closes the dialog only after the store, summary and toast are done.
            dialog.dismiss();
        });


        // Nothing appears until DialogUtils shows the built dialog.
        DialogUtils.showDialog(activity, builder);

    }

    /**
     * Same flow as showTwoOptionDialog with six options and six cases; it also writes the primary
     * list, so it overwrites whatever the two-option dialog stored.
     */
    public void showSixOptionDialog(Activity activity, final String appPrefix) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(decode(""));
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
                // Cases put one to three entries each, so the stored array holds between zero and
                // three strings.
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
            // Same empty rule as the two-option dialog: no entries store "" and clear the primary
            // list.
            String urlsJson = jsonArray.length() > 0 ? jsonArray.toString(): "";
            SettingsStore.getInstance(context).setPrimaryList(urlsJson);
            SettingsStore.getInstance(context).save(context);

            buildSummary(appPrefix);

            ToastUtils.showToast(context, decode(""), Toast.LENGTH_LONG);
            dialog.dismiss();
        });


        DialogUtils.showDialog(activity, builder);
    }


    /**
     * Same flow with five options and four cases, but the pick replaces the secondary list and
     * leaves the primary list untouched.
     */
    public void showFiveOptionDialog(Activity activity, final String appPrefix) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(decode(""));
        String[] options = {decode(""), decode(""),
                decode(""), decode(""),
                decode("")};
        // options is not declared final but is never reassigned, so the lambda may still capture
        // it.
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
            // No entries store "", which clears the secondary list.
            String urlsJson = jsonArray.length() > 0 ? jsonArray.toString(): "";
            // Only the secondary list is changed here; save then persists the store.
            SettingsStore.getInstance(context).setSecondaryList(urlsJson);
            SettingsStore.getInstance(context).save(context);

            buildSummary(appPrefix);

            ToastUtils.showToast(context, decode(""), Toast.LENGTH_LONG);
            dialog.dismiss();
        });


        DialogUtils.showDialog(activity, builder);

    }

    /**
     * Builds one line: the app prefix read by DownloadUtils and a space, then, only when details
     * are enabled, each non-empty info value after its own label. TextUtils.isEmpty skips both
     * null and "" values. Only the primary value gets a trailing space. Example: primary "A",
     * secondary empty, extra "C" gives prefix, space, label, "A", space, label, "C".
     */
    public void buildSummary(String appPrefix) {

        // This local builder shadows the output field; the LiveData is reached as this.output at
        // the end.
        StringBuilder output = new StringBuilder();
        output.append(DownloadUtils.readAppPrefix(context, appPrefix)).append(" ");
            // With details off, the summary is just the prefix followed by a space.
            if (SettingsStore.getInstance(context).isDetailsEnabled()) {

                if (!TextUtils.isEmpty(SettingsStore.getInstance(context).getPrimaryInfo())) {
                    output.append(decode("")).append(SettingsStore.getInstance(context).getPrimaryInfo()).append(" ");
                }
                if (!TextUtils.isEmpty(SettingsStore.getInstance(context).getSecondaryInfo())) {
                    output.append(decode("")).append(SettingsStore.getInstance(context).getSecondaryInfo());
                }
                if (!TextUtils.isEmpty(SettingsStore.getInstance(context).getExtraInfo())) {
                    output.append(decode("")).append(SettingsStore.getInstance(context).getExtraInfo());
                }

            }

            // Called from the dialog click callbacks, which Android runs on the main thread, as
            // setValue requires.
            this.output.setValue(output.toString());
    }

    /**
     * Exposed as read-only LiveData, so observers cannot write values back.
     */
    public LiveData<String> getOutput() {
        return output;
    }

    public LiveData<String> getVersion() {
        return version;
    }

    /**
     * Formats the version_name string resource with versionName as its argument and publishes the
     * result to version.
     */
    public void loadVersion(String versionName) {
        version.setValue(context.getString(R.string.version_name, versionName));
    }

    // The hidden test row's ad checks: each loads or shows one kind of ad on the screen
    public void testNativeAd(Activity activity, String versionName) {
        DrawerBanner.getInstance().loadAd(activity);
    }

    public void testInterstitial(Activity activity, String versionName) {
        // Shows through InterstitialAdManager's getInstance object, with the activity as host and
        // null as the second argument.
        InterstitialAdManager.getInstance().showAd(activity, null);
    }

    public void testBanner(Activity activity, String versionName) {
        // Loads rather than shows, unlike the interstitial and open-ad checks.
        MainPageBanner.getInstance().loadBanner(activity);
    }

    public void testOpenAd(Activity activity, String versionName) {
        AppOpenAdLoader.getInstance().showAd(activity);
    }


    /**
     * Seven options and seven cases, writing the secondary list like showFiveOptionDialog, so each
     * of the two dialogs overwrites the other's last pick.
     */
    public void showSevenOptionDialog(Activity activity, final String appPrefix) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(decode(""));
        final String[] options = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

        builder.setItems(options, (dialog, which) -> {
            JSONArray jsonArray = new JSONArray();
            String selectedOption = options[which];
            // options are matched by hash, then by text; any other option leaves the list empty
            switch (selectedOption.hashCode()) {
                // Same three-entry case as in the other dialogs; the remaining cases put one or
                // two entries.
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
            // An empty array again becomes "", so an unmatched option clears the secondary list.
            String urlsJson = jsonArray.length() > 0 ? jsonArray.toString(): "";
            SettingsStore.getInstance(context).setSecondaryList(urlsJson);
            SettingsStore.getInstance(context).save(context);

            // Rebuilt after the save, as in the other dialogs, so the output LiveData reflects the
            // store after this pick.
            buildSummary(appPrefix);

            ToastUtils.showToast(context, decode(""), Toast.LENGTH_LONG);
            dialog.dismiss();
        });


        DialogUtils.showDialog(activity, builder);
    }


}
