/*
 * Static helpers that decide whether downloads, media types and URLs are allowed, based on
 * settings, remote flags, installed packages and locale. They also cache screen metrics, copy and
 * media-scan files, capture views as bitmaps, and format durations and size ranges. Several
 * answers are computed once and stored in static fields: the region flag, the storage flag, the
 * exclusion regex list and the screen metrics. Later changes are therefore not seen until the
 * process restarts, except that refreshScreenSize rewrites width and height. Most methods catch
 * their own exceptions and fall back to false, 0, null or an empty list.
 */
package app.ads.config;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import com.liulishuo.filedownloader.services.CoreService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.config.ConfigStore;
import app.config.DownloadTaskManager;
import app.config.FileTypeDetector;
import app.data.model.AdInfo;
import app.resources.StringResources;
import app.task.DownloadRecord;
import app.util.text.StringDecoder;
import app.web.bridge.WebJsBridge;

public class AppUtils {

    /**
     * Width and height are filled on first use by getScreenWidth or getScreenHeight. A value of 0
     * means not loaded yet, so a zero-sized display would be reread on every call.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Density is only set by loadScreenMetrics; refreshScreenSize leaves it unchanged.
     */
    private static float screenDensity;
    /**
     * Cached on the first getPreferences call and reused for every later caller, whatever context
     * they pass.
     */
    private static SharedPreferences preferences;
    /**
     * Tri-state cache for isRegionRestricted: 0 means undecided, 1 means restricted, -1 means not
     * restricted.
     */
    private static int localeFlag;
    /**
     * Tri-state cache for targetsNewSdk: 0 means undecided, 1 means yes, -1 means no.
     */
    private static int storageAccessFlag;
    /**
     * Regex list built on the first isNotExcluded call that reaches the exclusion check, then
     * reused.
     */
    private static ArrayList<String> excludedPatterns;

    /**
     * Opens the preferences file under a decoded name in mode 0 (private), then returns the same
     * instance on every later call. Not synchronized.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(StringDecoder.decode(""), 0);
        }
        return preferences;
    }

    /**
     * MATCH_UNINSTALLED_PACKAGES also finds packages that were removed but whose data was kept.
     * Any lookup failure, including an unknown name, is caught and gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when every gate passes, in this order: the remote tracking override, login
     * state 0, a non-empty user token, a decoded package being installed, and a domestic region.
     * The first failing check returns false, so later checks, including the package lookup, are
     * skipped.
     */
    public static boolean canDownload(Context context) {
        if (!RemoteConfig.isTrackingOverridden(context)) {
            return false;
        }
        if (SettingsStore.getInstance(context).getLoginState() != 0) {
            return false;
        }
        if (TextUtils.isEmpty(SettingsStore.getInstance(context).getUserToken())) {
            return false;
        }
        if (!isPackageInstalled(context, StringDecoder.decode(""))) {
            return false;
        }
        if (RegionChecker.isDomestic(context)) {
            return true;
        }
        return false;
    }

    /**
     * Only records the content through EventLogger's sampling call under a decoded key; nothing
     * else happens in this method.
     */
    public static void shareToChannel(Context context, String content) {
        EventLogger.recordWithSampling(context, StringDecoder.decode(""), content);
    }

    /**
     * Has the same body as shareToChannel: one sampled event record with a decoded key.
     */
    public static void shareToChannelFallback(Context context, String content) {
        EventLogger.recordWithSampling(context, StringDecoder.decode(""), content);
    }

    /**
     * Tests mediaType against the CoreService matchers in a fixed order and returns the feature
     * flag tied to the first matcher that hits. Later matchers are not consulted, so a value
     * matching both the settings and the API patterns returns fbNewStyleShown. A null context, an
     * empty mediaType or no match gives false.
     */
    public static boolean isSupportedType(Context context, String mediaType) {
        if (context == null || TextUtils.isEmpty(mediaType)) {
            return false;
        }
        if (CoreService.matchesSettingsPattern(context, mediaType)) {
            return WebJsBridge.fbNewStyleShown;
        }
        if (CoreService.matchesTopPattern(context, mediaType)) {
            return RemoteConfig.isConsentCached(context);
        }
        if (CoreService.matchesLegacyPattern(context, mediaType)) {
            return RemoteConfig.isDrinkFeatureEnabled(context) && WebJsBridge.isDrinkDone();
        }
        if (CoreService.matchesPathPatternB(context, mediaType)) {
            return RemoteConfig.isWalkFeatureEnabled(context) && WebJsBridge.isWalkDone();
        }
        if (CoreService.matchesApiPattern(context, mediaType)) {
            return WebJsBridge.rdShowRedShown;}
        if (CoreService.isVideoHost(context, mediaType)) {
            return RemoteConfig.isCommonFeatureEnabled(context) && WebJsBridge.isCommonDone();}
        return false;
    }

    /**
     * Member type 1 is treated as VIP; any other value, or a null context, gives false.
     */
    public static boolean isVipUser(Context context) {
        if (context == null) {
            return false;
        }
        return SettingsStore.getInstance(context).getMemberType() == 1;
    }

    /**
     * Matches API 27 exactly, so both earlier and later releases return false.
     */
    public static boolean isAndroid81() {
        return Build.VERSION.SDK_INT == 27;
    }

    /**
     * Caches the result because neither the device SDK nor the app's targetSdkVersion changes
     * while the process runs. It is true only when both are R (API 30) or higher.
     */
    private static boolean targetsNewSdk(Context context) {
        if (storageAccessFlag == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R) {
                storageAccessFlag = 1;
            } else {
                storageAccessFlag = -1;
            }
        }
        return storageAccessFlag == 1;
    }

    /**
     * Returns false for every package when targetsNewSdk is true, without checking installation;
     * otherwise the answer comes from isPackageInstalled.
     */
    public static boolean canLaunchPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (targetsNewSdk(context)) {
            return false;
        }
        return isPackageInstalled(context, packageName);
    }

    /**
     * A remote force sets the flag to 1 straight away. Otherwise the default locale's country is
     * compared case-insensitively with four decoded codes. The lower-cased language is compared
     * with five decoded codes only when the country is empty.
     */
    public static boolean isRegionRestricted(Context context) {
        if (localeFlag == 0) {
            if (RemoteConfig.isRegionForced(context)) {
                localeFlag = 1;
            } else {
                Locale defaultLocale = Locale.getDefault();
                if (defaultLocale != null) {
                    String country = defaultLocale.getCountry();
                    String language = defaultLocale.getLanguage();
                    boolean matched = false;
                    if (!TextUtils.isEmpty(country)) {
                        matched = country.equalsIgnoreCase(StringDecoder.decode(""))
                                || country.equalsIgnoreCase(StringDecoder.decode(""))
                                || country.equalsIgnoreCase(StringDecoder.decode(""))
                                || country.equalsIgnoreCase(StringDecoder.decode(""));
                        if (matched) {
                            localeFlag = 1;
                        } else {
                            localeFlag = -1;
                        }
                    }
                    // Reached only with an empty country, because any non-empty country has
                    // already set the flag to 1 or -1.
                    if (localeFlag == 0 && !TextUtils.isEmpty(language)) {
                        matched = language.toLowerCase().equals(StringDecoder.decode(""))
                                || language.toLowerCase().equals(StringDecoder.decode(""))
                                || language.toLowerCase().equals(StringDecoder.decode(""))
                                || language.toLowerCase().equals(StringDecoder.decode(""))
                                || language.toLowerCase().equals(StringDecoder.decode(""));
                        if (matched) {
                            localeFlag = 1;
                        } else {
                            localeFlag = -1;
                        }
                    }
                }
            }
        }
        // If both country and language are empty, or the locale is null, the flag stays 0. The
        // method then returns false and recomputes on the next call.
        return localeFlag == 1;
    }

    /**
     * Checks run in order and the first hit returns true: path pattern B, a completed legacy
     * download, the slug pattern, then tmp pattern B. If none hit, the result is true unless the
     * task manager has a started task for this URL. So only a URL with a started task and no
     * matching pattern yields false.
     */
    public static boolean isRestrictedFile(Context context, String fileUrl) {
        if (CoreService.matchesPathPatternB(context, fileUrl)) {
            return true;
        }
        if (isDownloadCompleted(context, fileUrl)) {
            return true;
        }
        if (CoreService.matchesSlugPattern(context, fileUrl)) {
            return true;
        }
        if (CoreService.matchesTmpPatternB(context, fileUrl)) {
            return true;
        }
        return !DownloadTaskManager.getInstance().hasStartedTask(fileUrl);
    }

    /**
     * True only when the URL matches the legacy pattern and its first recorded task has status 3.
     * Any exception from the lookup, such as there being no task at index 0, is caught and gives
     * false.
     */
    private static boolean isDownloadCompleted(Context context, String fileUrl) {
        try {
            if (CoreService.matchesLegacyPattern(context, fileUrl)
                    && ((DownloadRecord) DownloadTaskManager.getInstance().getTasks(fileUrl).get(0)).getStatus() == 3) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A URL that matches none of the four patterns is allowed outright. Only a URL that matches
     * one of them is tested against the exclusion regexes. String.matches must match the whole
     * URL, and any hit returns false. An empty URL gives false. An exception, such as an invalid
     * regex, falls through to true.
     */
    public static boolean isNotExcluded(Context context, String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return false;
        }
        try {
            if (!CoreService.matchesSettingsPattern(context, fileUrl) && !CoreService.matchesPathPatternB(context, fileUrl)
                    && !CoreService.matchesAltPattern(context, fileUrl) && !CoreService.matchesEncodingPattern(context, fileUrl)) {
                return true;
            }
            if (excludedPatterns == null) {
                excludedPatterns = new ArrayList<>();
            }
            // Filled only while empty: three host-based regexes from ConfigStore, each wrapped in
            // a decoded prefix and suffix, plus the remote default entries. Once filled, the list
            // is kept, so later host changes are not picked up.
            if (excludedPatterns.isEmpty()) {
                excludedPatterns.add(StringDecoder.decode("") + ConfigStore.getFirstExcludedHost(context) + StringDecoder.decode(""));
                excludedPatterns.add(StringDecoder.decode("") + ConfigStore.getSecondExcludedHost(context) + StringDecoder.decode(""));
                excludedPatterns.add(StringDecoder.decode("") + ConfigStore.getThirdExcludedHost(context) + StringDecoder.decode(""));
                excludedPatterns.addAll(RemoteConfig.getDefaultEntries(context));
            }
            for (int i = 0; i < excludedPatterns.size(); i++) {
                if (fileUrl.matches(excludedPatterns.get(i))) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Normally returns the language code of the configured locale. For one decoded language, or
     * another decoded language paired with a decoded country, it returns language plus a decoded
     * separator plus country. Any exception returns a decoded default.
     */
    public static String getLocaleLanguage(Context context) {
        try {
            String roughAbbr = context.getResources().getConfiguration().locale.getLanguage();
            if (!roughAbbr.equals(StringDecoder.decode("")) && !(roughAbbr.equals(StringDecoder.decode("")) &&
                    context.getResources().getConfiguration().locale.getCountry().equals(StringDecoder.decode("")))) {
                return roughAbbr;
            }
            return roughAbbr + StringDecoder.decode("") + context.getResources().getConfiguration().locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringDecoder.decode("");
    }

    /**
     * Rereads only width and height, for example after a rotation; the cached density is kept.
     */
    public static void refreshScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AppUtils.screenWidth = dm.widthPixels;
        AppUtils.screenHeight = dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (AppUtils.screenWidth == 0) {
            AppUtils.loadScreenMetrics(context);
        }
        return AppUtils.screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (AppUtils.screenHeight == 0) {
            AppUtils.loadScreenMetrics(context);
        }
        return AppUtils.screenHeight;
    }

    public static float getScreenDensity(Context context) {
        if (AppUtils.screenDensity == 0f) {
            AppUtils.loadScreenMetrics(context);
        }
        return AppUtils.screenDensity;
    }

    /**
     * Fills all three cached metrics from the same DisplayMetrics, so they stay consistent with
     * each other.
     */
    private static void loadScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AppUtils.screenWidth = dm.widthPixels;
        AppUtils.screenHeight = dm.heightPixels;
        AppUtils.screenDensity = dm.density;
    }

    /**
     * Copies the content behind src into dst through a 1 KB buffer, then records the first copy in
     * settings. The finally block runs the media scan even when opening or copying throws.
     */
    public static void copyUriToFile(Context context, Uri src, File dst) {
        try {
            InputStream ips = context.getContentResolver().openInputStream(src);
            OutputStream outputStream = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = ips.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            ips.close();
            outputStream.flush();
            outputStream.close();
            // The flag is written and saved only once, so later copies do not save settings again.
            if (!SettingsStore.getInstance(context).isFirstCopy()) {
                SettingsStore.getInstance(context).setFirstCopy(true);
                SettingsStore.getInstance(context).save(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            scanMediaFile(context, dst.getAbsolutePath());
        }
    }

    /**
     * Broadcasts a scan request, with a decoded action, only for names FileTypeDetector classifies
     * as audio, video or document. Any failure building or sending the intent is only printed.
     */
    public static void scanMediaFile(Context context, String fullFileName) {
        if (FileTypeDetector.getInstance().matchesAudioName(fullFileName)
                || FileTypeDetector.getInstance().matchesVideoName(fullFileName)
                || FileTypeDetector.getInstance().matchesDocumentName(fullFileName)) {
            try {
                File audioDatabaseDirectory = new File(fullFileName);
                Uri uri = Uri.fromFile(audioDatabaseDirectory);
                Intent scanFileIntent = new Intent(
                        StringDecoder.decode(""), uri);
                context.sendBroadcast(scanFileIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Repeats the type test that scanMediaFile also makes, so both entry points end up with the
     * same result.
     */
    public static void scanMediaIfSupported(Context context, String fullFileName) {
        if (FileTypeDetector.getInstance().matchesAudioName(fullFileName)
                || FileTypeDetector.getInstance().matchesVideoName(fullFileName)
                || FileTypeDetector.getInstance().matchesDocumentName(fullFileName)) {
            scanMediaFile(context, fullFileName);
        }
    }

    /**
     * Synchronized, so only one retriever is in use at a time. The duration metadata is a
     * millisecond string that is parsed to a long. A missing value, an unreadable path or a
     * non-numeric string returns 0. The finally block releases the retriever on every path.
     */
    public static synchronized long getMediaDuration(String path) {
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration)) {
                return Long.parseLong(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Uses 360 by 540 for any dimension that is still 0, for example before layout. RGB_565 has no
     * alpha channel, so the background, or white when there is none, is drawn first and the view
     * is drawn over it.
     */
    public static Bitmap captureView(View v) {
        int width = v.getWidth();
        if (width == 0) {
            width = 360;
        }
        int height = v.getHeight();
        if (height == 0) {
            height = 540;
        }

        Bitmap bitmap = null;
        try {
            // Only Exception is caught here, so an OutOfMemoryError propagates. The retry after
            // two gc calls is not wrapped, so a second failure propagates too.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            System.gc();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * The authority is the given prefix plus a decoded suffix. It must match a FileProvider
     * declared by the app, or getUriForFile throws.
     */
    public static Uri getFileUri(Context context, File file, String authority) {
        return FileProvider.getUriForFile(context, authority + StringDecoder.decode(""), file);
    }

    /**
     * Zero, negative, and 24-hour-or-longer inputs return a decoded fallback. Otherwise the value
     * is split into hours, minutes and seconds. Example: 3,725,000 ms gives minute 62, second 5,
     * hour 1 and mini 2, so the three-field pattern gets (1, 2, 5).
     */
    public static String formatDuration(long milliS) {
        if (milliS <= 0l || milliS >= 24 * 60 * 60 * 1000l) {
            return StringDecoder.decode("");
        }
        long minute = (milliS / 1000) / 60;
        long second = (milliS / 1000) % 60;
        long hour = minute / 60;
        long mini = minute % 60;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        return hour > 0 ? formatter.format(StringDecoder.decode(""), hour, mini, second)
                .toString() : formatter.format(StringDecoder.decode(""), mini, second).toString();
    }

    /**
     * Below 100 MiB the size goes into a 20-wide bucket counted in MiB. Example: 47,185,920 bytes
     * (45 MiB) gives base 40 and the text 40, separator, 60, suffix. From 100 MiB up, the bucket
     * is 100 MiB wide and both bounds are formatted by the platform; 262,144,000 bytes gives base
     * 2, so the bounds are 200 MiB and 300 MiB.
     */
    public static String formatSizeRange(Context context, long size) {
        String text;
        if (size < 1024 * 1024 * 100) {
            long base = size / (1024 * 1024 * 20) * 20;
            text = base + StringDecoder.decode("") + (base + 20) + StringDecoder.decode("");
        } else {
            long base = (long) (size / (1024 * 1024 * 100));
            String min = android.text.format.Formatter.formatFileSize(context, base * 1024 * 1024 * 100);
            String max = android.text.format.Formatter.formatFileSize(context, (base + (long) 1) * 1024 * 1024 * 100);
            text = min + StringDecoder.decode("") + max;
        }
        return text;
    }

    /**
     * Keeps only the device account names that match the platform email pattern, starting from a
     * capacity of 3. An exception returns whatever names were collected before it.
     */
    public static List<String> getAccountEmails(Context context) {
        List<String> emails = new ArrayList<>(3);
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        try {
            AccountManager am = AccountManager.get(context);
            Account[] accounts = am.getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    emails.add(account.name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emails;
    }

    /**
     * Uses fileUrlMD5 as the file name, listUrl as the display name and the stored cache directory
     * as the folder, and stamps the current time. Type is 2 when getFile(context) already exists
     * and 1 otherwise.
     */
    public static AdInfo buildTaskInfo(Context context, String fileUrl, String fileUrlMD5, int contentType, String listUrl) {
        AdInfo videoInfo = new AdInfo();
        videoInfo.setUrl(fileUrl);
        videoInfo.setFileName(fileUrlMD5);
        videoInfo.setName(listUrl);
        videoInfo.setDirPath(FileUtils.getStoredCacheDirectory(context));
        videoInfo.setContentType(contentType);
        videoInfo.setLastShownTime(System.currentTimeMillis());
        videoInfo.setType(videoInfo.getFile(context).exists() ? 2 : 1);
        return videoInfo;
    }

    /**
     * Only runs on API 28 and up; earlier versions keep the default transition.
     */
    public static void disableTransitionAnimation(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * On API 28 and up, lets the window extend into short-edge display cutouts and makes the
     * status bar translucent. The attributes are written back with setAttributes so the cutout
     * mode takes effect.
     */
    public static void applyDisplayCutout(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setAttributes(attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the package info lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void tintDrawable(Context context, Drawable drawable, int colorRes) {
        // Calls mutate first so the tint does not spread to other drawables that share the same
        // constant state.
        drawable.mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
    }

    public static boolean isRtlLayout() {
        final Locale locale = Locale.getDefault();
        final int directionality = TextUtils.getLayoutDirectionFromLocale(locale);
        return directionality == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Masks uiMode to its night bits; an undefined night mode counts as not dark.
     */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void hideKeyboard(Context context, final EditText editText) {
        if (context != null && editText != null) {
            // When the remote flag is set, the hide call is posted to the view's message queue so
            // it runs after pending work. Otherwise it runs immediately. Both paths look up the
            // service by a decoded name.
            if (RemoteConfig.shouldPostKeyboardHide(context)) {
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(StringDecoder.decode(""));
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                });
            } else {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(StringDecoder.decode(""));
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Sends a decoded action with the given MIME type and the URI in a decoded extra, restricted
     * to one decoded package. On API 24 and up, read permission for the URI is granted. Any
     * failure, such as that package being absent, shows a not-detected toast instead.
     */
    public static void shareFileToPackage(Context context, String mimeType, Uri uri) {
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setType(mimeType);
            intent.setPackage(StringDecoder.decode(""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(StringDecoder.decode(""), uri);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(context, context.getString(StringResources.not_detected_whatsapp), Toast.LENGTH_SHORT);
        }
    }

    /**
     * True only when the remote brand flag is on and the path both starts with a decoded prefix
     * and contains a decoded substring.
     */
    public static boolean isStatusMedia(Context context, String filePath) {
        if (RemoteConfig.isAndroid11Brand(context)) {
            if (!TextUtils.isEmpty(filePath)
                    && filePath.startsWith(StringDecoder.decode(""))
                    && filePath.contains(StringDecoder.decode(""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns total device RAM in bytes from MemoryInfo.totalMem, or 0 if the service lookup or
     * query throws.
     */
    public static long getTotalMemory(Context context) {
        long memory;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(
                    StringDecoder.decode(""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            memory = memoryInfo.totalMem;
        } catch (Exception e) {
            memory = 0;
            e.printStackTrace();
        }
        return memory;
    }


}
