/*
 * Answers three region questions, each by combining a flag read from RemoteHostingConfig with the
 * SIM country code through a ZoeUtils method. Each result is computed on the first call and kept
 * in a static RemoteConfig field. Later changes to the remote value or the SIM are not seen until
 * that field is set back to 0.
 */
package app.ads.config;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.widget.ZoeUtils;

import app.remoteconfig.RemoteHostingConfig;
import app.util.text.StringDecoder;

public class RegionChecker {

    // Results are cached in RemoteConfig: 0 = not computed yet, 1 = true, -1 = false.
    public static boolean isDomestic(Context context) {
        if (RemoteConfig.loadCount == 0) {
            RemoteConfig.loadCount = ZoeUtils.ٴ(isSimPrefBlank(context), getSimCountryCode(context)) ? 1 : -1;
        }
        return RemoteConfig.loadCount == 1;
    }

    private static boolean isSimPrefBlank(Context context) {
        // A null or empty cached value is replaced by a fixed fallback before the comparison, so
        // the result is not computed from a missing value.
        String cached = RemoteHostingConfig.getInstance().getCachedString(context, StringDecoder.decode(""), StringDecoder.decode(""));
        if (TextUtils.isEmpty(cached)) {
            cached = StringDecoder.decode("");
        }
        return cached.equals(StringDecoder.decode(""));
    }

    private static boolean isSimPrefBlankAlt(Context context) {
        String cached = RemoteHostingConfig.getInstance().getCachedString(context, StringDecoder.decode(""), StringDecoder.decode(""));
        if (TextUtils.isEmpty(cached)) {
            cached = StringDecoder.decode("");
        }
        return cached.equals(StringDecoder.decode(""));
    }

    public static boolean isOverseas(Context context) {
        if (RemoteConfig.adCount == 0) {
            RemoteConfig.adCount = ZoeUtils.ˈ(isSimPrefBlankBase(context), getSimCountryCode(context)) ? 1 : -1;
        }
        return RemoteConfig.adCount == 1;
    }

    private static boolean isSimPrefBlankBase(Context context) {
        String cached = RemoteHostingConfig.getInstance().getCachedString(context, StringDecoder.decode(""), StringDecoder.decode(""));
        if (TextUtils.isEmpty(cached)) {
            cached = StringDecoder.decode("");
        }
        return cached.equals(StringDecoder.decode(""));
    }

    /**
     * Uses isSimPrefBlankAlt, while isDomestic uses isSimPrefBlank and isOverseas uses
     * isSimPrefBlankBase.
     */
    public static boolean isMainland(Context context) {
        if (RemoteConfig.sessionTimeout == 0) {
            RemoteConfig.sessionTimeout = ZoeUtils.ˑ(isSimPrefBlankAlt(context), getSimCountryCode(context)) ? 1 : -1;
        }
        return RemoteConfig.sessionTimeout == 1;
    }

    /**
     * Returns the SIM country ISO in upper case. It returns an empty string when there is no
     * telephony service, when the SIM reports no country, or when the lookup throws, and callers
     * pass that empty string on rather than failing.
     */
    private static String getSimCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (tm != null) {
                String countryIso = tm.getSimCountryIso();
                if (!TextUtils.isEmpty(countryIso)) {
                    return countryIso.toUpperCase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
