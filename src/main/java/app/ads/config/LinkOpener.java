/*
 * Routes link strings to a target. openLink sends strings starting with urlPrefix to
 * handleSchemeLink, posts strings starting with eventPrefix on the default EventBus as a
 * TextHolder, launches the app when the string names an installed package, and otherwise builds a
 * URI from urlPrefix plus the link. That URI can carry the subclass's getAppParam; it opens in
 * targetPackage when that is installed, and if no activity handles it, openInBrowser is tried.
 * Subclasses supply only getAppParam; getContact and hasNoVersionSuffix are standalone static
 * helpers.
 */
package app.ads.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import app.model2.TextHolder;
import app.util.text.StringDecoder;

public abstract class LinkOpener {

    public static final String urlPrefix = StringDecoder.decode("");
    private static final String eventPrefix = StringDecoder.decode("");
    public static final String targetPackage = StringDecoder.decode("");

    /**
     * Holds the result of hasNoVersionSuffix, computed once per process.
     */
    private static Boolean cachedFlag = null;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public static String getContact(Context context, int type) {
        // Disabled contacts or type 0 give an empty string before any lookup.
        if (!SettingsStore.getInstance(context).isContactEnabled() || type == 0) {
            return "";
        }
        // Type 1 reads the phone, 2 the email and 3 the WeChat value; an empty stored value or any
        // other type falls through to the empty string.
        switch (type) {
            case 1: {
                if (!TextUtils.isEmpty(SettingsStore.getInstance(context).getPhone())) {
                    return SettingsStore.getInstance(context).getPhone();
                }
                break;
            }
            case 2: {
                if (!TextUtils.isEmpty(SettingsStore.getInstance(context).getEmail())) {
                    return SettingsStore.getInstance(context).getEmail();
                }
                break;
            }
            case 3: {
                if (!TextUtils.isEmpty(SettingsStore.getInstance(context).getWechat())) {
                    return SettingsStore.getInstance(context).getWechat();
                }
            }
        }
        return "";
    }

    public abstract String getAppParam(Context context);

    public static boolean hasNoVersionSuffix(Context context) {
        if (cachedFlag == null) {
            String appVersionName = AppUtils.getVersionName(context);
            // True when the version name is empty or lacks the decoded suffix; later calls reuse
            // this even with a different context.
            cachedFlag = TextUtils.isEmpty(appVersionName) || !appVersionName.endsWith(StringDecoder.decode(""));
        }
        return cachedFlag;
    }

    public void openWithPreferredApp(Context context, String link) {
        openWithPreferredApp(context, link, true);
    }

    public void openWithPreferredApp(Context context, String link, boolean isNeedParam) {
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            if (isNeedParam) {
                // With isNeedParam the subclass parameter is appended after a decoded separator.
                intent.setData(Uri.parse(urlPrefix + link + StringDecoder.decode("") + getAppParam(context)));
            } else {
                intent.setData(Uri.parse(urlPrefix + link));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent is tied to targetPackage only when it is installed; otherwise the system
            // picks a handler.
            if (AppUtils.isPackageInstalled(context, targetPackage)) {
                intent.setPackage(targetPackage);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Retries through openInBrowser, which builds the URI the same way but never sets a
            // package.
            openInBrowser(context, link, isNeedParam);
        }
    }

    public void openLink(Context context, String link) {
        openLink(context, link, true);
    }

    public void openLink(Context context, String link, boolean isNeedParam) {
        try {
            // The prefix checks come before the installed-package check, so a prefixed string is
            // never treated as a package name.
            if (link.startsWith(urlPrefix)) {
                handleSchemeLink(context, link);
            } else if (link.startsWith(eventPrefix)) {
                EventBus.getDefault().post(new TextHolder(link));
                return;
            } else if (!AppUtils.isPackageInstalled(context, link)) {
                openWithPreferredApp(context, link, isNeedParam);
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(link);
                // An installed package without a launch intent is silently ignored.
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null link throws at startsWith and ends up reported here.
            ErrorReporter.getInstance().report(context, e);
        }
    }

    public void handleSchemeLink(Context context, String link) {
        try {
            if (!TextUtils.isEmpty(link) && link.contains(StringDecoder.decode(""))) {
                // Takes the text starting one character after the position where the marker first
                // begins.
                String packageName = link.substring(link.indexOf(StringDecoder.decode("")) + 1, link.length());
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                // The extracted name goes through full routing again with isNeedParam true, and
                // the event is logged afterwards, since openLink catches its own exceptions.
                openLink(context, packageName);
                EventLogger.recordWithSampling(context, StringDecoder.decode(""), packageName);
            }
        } catch (Exception e) {
            // Exceptions here are only printed, not reported.
            e.printStackTrace();
        }
    }

    public void openInBrowser(Context context, String link, boolean isNeedParam) {
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            if (isNeedParam) {
                intent.setData(Uri.parse(urlPrefix + link + StringDecoder.decode("") + getAppParam(context)));
            } else {
                intent.setData(Uri.parse(urlPrefix + link));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If nothing handles this intent either, the link is dropped after printing the stack
            // trace.
            e.printStackTrace();
        }
    }
}
