/*
 * Turns a stored language index into a Locale and a folder name. The index is a position shared by
 * languageTags, folderNames and the switch in applyLocale, which each cover 0 to 26, while -1
 * means no language was chosen. applyLocale installs the locale on the context's resources and
 * then saves the index in SettingsStore, so getFolderName only sees a new choice after applyLocale
 * has saved it. When overrideHandler is set, it takes over entirely and both the switch and the
 * save are skipped.
 */
package app.ads.config;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import app.dialog.callback.ContextCallback;
import app.resources.StringResources;
import app.util.text.StringDecoder;

public class LocaleHelper {

    /**
     * Position i must line up with case i in applyLocale and with folderNames[i], so adding or
     * reordering an entry means changing all three together.
     */
    public static String[] languageTags = {
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /** The language picker shows the tags themselves. */
    public static String[] LANGUAGE_NAMES = languageTags;

    /**
     * getFolderName indexes this array directly with the stored language index, so it needs an
     * entry for every index other than -1 that applyLocale can save.
     */
    public static String[] folderNames = {
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * When non-null, applyLocale hands the context to it and returns null, leaving the resources
     * configuration and the stored index untouched.
     */
    private static ContextCallback overrideHandler;

    /**
     * Returns folderNames[index] for an explicit choice, or the folder_default string resource
     * when the saved index is -1. Any other value outside 0 to 26 would throw an
     * ArrayIndexOutOfBoundsException, so callers rely on only valid indexes being saved. Example:
     * a saved index of 4 returns folderNames[4].
     */
    public static String getFolderName(Context context) {
        String selectedFolder;
        int langIndex = SettingsStore.getInstance(context).getLanguageIndex();
        if (langIndex != -1) {
            selectedFolder = folderNames[langIndex];
        } else {
            selectedFolder = context.getString(StringResources.folder_default);
        }
        return selectedFolder;
    }

    /**
     * Returns the locale that was applied, or null when overrideHandler handled the call. Any
     * index without a case, including -1, falls back to the device default locale, and that index
     * is still saved as given.
     */
    public static Locale applyLocale(Context context, int langIndex) {
        if (overrideHandler != null) {
            overrideHandler.apply(context);
            return null;
        }
        Locale locale = null;
        switch (langIndex) {
            case 0: {
                locale = Locale.ENGLISH;
                break;
            }
            case 1: {
                locale = Locale.GERMANY;
                break;
            }
            case 2: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 3: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 4: {
                locale = Locale.FRENCH;
                break;
            }
            case 5: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 6: {
                locale = Locale.ITALY;
                break;
            }
            case 7: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 8: {
                locale = Locale.KOREA;
                break;
            }
            case 9: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 10: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 11: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 12: {
                locale = new Locale(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            }
            case 13: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 14: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 15: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 16: {
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            }
            case 17: {
                locale = Locale.TAIWAN;
                break;
            }
            case 18: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 19: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 20: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 21: {
                locale = new Locale(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            }
            case 22: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 23: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 24: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 25: {
                locale = new Locale(StringDecoder.decode(""));
                break;
            }
            case 26: {
                locale = new Locale(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            }
            default: {
                locale = Locale.getDefault();
                break;
            }
        }
        // The configuration is updated before the index is saved. If any step throws, the
        // exception is only printed, any steps not yet reached are skipped, and the locale is
        // still returned to the caller.
        try {
            Configuration configuration = context.getResources().getConfiguration();
            // Only the single-locale field is set, and passing null display metrics to
            // updateConfiguration changes the configuration alone.
            configuration.locale = locale;
            context.getResources().updateConfiguration(configuration, null);
            // getFolderName reads back the index saved here.
            SettingsStore.getInstance(context).setLanguageIndex(langIndex);
            SettingsStore.getInstance(context).save(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locale;
    }
}
