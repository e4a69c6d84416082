/*
 * Resolves a device country code by trying several sources in a fixed preference order and
 * returning the first non-empty one upper-cased. It returns "" when no source yields a value. Each
 * source helper returns "" rather than null on a miss, so resolveCountry can test each result with
 * TextUtils.isEmpty and fall through to the next.
 */
package app.locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import app.ads.config.RemoteConfig;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

public class CountryHelper {
    @SuppressLint("MissingPermission")
    private static String getSimCountry(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String simCountry = telephonyManager.getSimCountryIso();
                if (!TextUtils.isEmpty(simCountry)) {
                    return simCountry;
                }
            }
        } catch (Exception e) {
            // Any exception from the telephony service is logged and swallowed, so lookup falls
            // back to the next source.
            e.printStackTrace();
        }
        return "";
    }

    private static String getConfigCountry(Context context) {
        String country = RemoteConfig.getString(context, "ad_country_code", "");
        // TextUtils.isEmpty also treats null as empty, so a null config value is turned into "".
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        return "";
    }

    private static String getLocaleCountry() {
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                return country;
            }
        }
        return "";
    }


    public static String getCountryCode(Context context) {
        String country = resolveCountry(context);
        // Empty here means every source came back empty. toUpperCase() uses the default locale;
        // for example, "us" becomes "US".
        if (TextUtils.isEmpty(country)) {
            return "";
        }
        return country.toUpperCase();
    }

    @SuppressLint({"NewApi", "RestrictedApi"})
    private static String getLibraryCountry() {
        try {
            LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
            if (locales != null && locales.size() > 0) {
                // Only the first, highest-priority locale is consulted. A language-only locale
                // such as "en" has an empty country, which sends resolution on to the default
                // locale.
                String country = locales.get(0).getCountry();
                if (!TextUtils.isEmpty(country)) {
                    return country;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    // Order of preference: config value, SIM country, system configuration locales, default locale
    private static String resolveCountry(Context context) {
        String configCountry = getConfigCountry(context);
        if (!TextUtils.isEmpty(configCountry)) {
            return configCountry;
        }
        String simCountry = getSimCountry(context);
        if (!TextUtils.isEmpty(simCountry)) {
            return simCountry;
        }
        String libraryCountry = getLibraryCountry();
        if (!TextUtils.isEmpty(libraryCountry)) {
            return libraryCountry;
        }
        // This last source's result is returned as is, so it may be "".
        return getLocaleCountry();
    }
}
