/*
 * Collects settings for the more-apps screen through chained setters, each returning this. launch
 * then packs every field into Intent extras and starts MoreAppsActivity.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import dev.in.moreapp.MoreAppsActivity;

public class MoreAppBuilder {

    /**
     * Fields without setters (packageList, defaultUrl, destination, specialCountry) are always
     * sent at these initial values.
     */
    private String language = "en";
    private boolean moduleEnabled = false;
    private String title = "";
    private String packageList = "";
    private String url = "";
    private String defaultUrl = "file:////android_asset/index.html";
    private int destination = 1;
    private String promoSource = "moreApp";
    private String specialCountry = "false";

    /**
     * Null or empty input is ignored, so url keeps its last non-empty value or the initial empty
     * string.
     */
    public MoreAppBuilder setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        return this;
    }

    /**
     * Unlike setUrl there is no empty check, so null or an empty string replaces the title and is
     * sent as is.
     */
    public MoreAppBuilder setTitle(String title) {
        this.title = title;
        return this;
    }


    public MoreAppBuilder setLanguage(String language) {
        this.language = language;
        return this;
    }

    public MoreAppBuilder setModuleEnabled(boolean moduleEnabled) {
        this.moduleEnabled = moduleEnabled;
        return this;
    }

    public void launch(AppCompatActivity activity) {
        Intent intent = new Intent(activity, MoreAppsActivity.class);
        intent.putExtra("more_app_language", language);
        intent.putExtra("more_app_module", moduleEnabled);
        intent.putExtra("more_app_title", title);
        intent.putExtra("more_app_url", url);
        intent.putExtra("more_app_default_url", defaultUrl);
        intent.putExtra("more_app_isto_where", destination);
        intent.putExtra("more_app_package_list", packageList);
        intent.putExtra("more_app_promo_source", promoSource);
        // specialCountry goes out as a String extra, so the receiver must read it with
        // getStringExtra, not as a boolean.
        intent.putExtra("more_app_is_special_country", specialCountry);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public MoreAppBuilder setPromoSource(String promoSource) {
        if (!TextUtils.isEmpty(promoSource)) {
            this.promoSource = promoSource;
        }

        return this;
    }
}
