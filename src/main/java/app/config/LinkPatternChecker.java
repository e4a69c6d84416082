/*
 * Decides whether a piece of text matches any of a set of rules built from decoded constants, each
 * rule a mix of substring, prefix and suffix tests. isMatch ORs the private checks in a fixed
 * order and stops at the first true; null or empty text gives false. Each check repeats the empty
 * test, so it also holds when called on its own. The only state is the lazily created singleton.
 */
package app.config;

import android.text.TextUtils;

import app.util.text.StringDecoder;

public class LinkPatternChecker {

    private static LinkPatternChecker instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private LinkPatternChecker() {
    }

    public static LinkPatternChecker getInstance() {
        if (instance == null) {
            instance = new LinkPatternChecker();
        }
        return instance;
    }

    // true as soon as any of the checks below matches the text
    public boolean isMatch(String phoneNumber) {

        // Null and empty text both return false here, before any constant is decoded.
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        // Evaluation stops at the first check that returns true; the later checks are not called.
        return containsBothKeywords(phoneNumber)
                || containsBothLower(phoneNumber)
                || containsAnyKeyword(phoneNumber)
                || containsKeywordsLower(phoneNumber)
                || startsLowerEndsWith(phoneNumber)
                || containsLowerEndsWith(phoneNumber)
                || startsAndEndsLower(phoneNumber)
                || containsKeywordEnds(phoneNumber)
                || startsAndEndsWith(phoneNumber)
                || hasPrefixAndSuffix(phoneNumber);
    }

    /**
     * Both constants must appear in the lower-cased text; toLowerCase() uses the default locale,
     * so casing follows the device's language settings.
     */
    private boolean containsBothKeywords(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return s.toLowerCase().contains(StringDecoder.decode(""))
                && s.toLowerCase().contains(StringDecoder.decode(""));
    }

    /**
     * True for either of two substrings, or for a further pair found together; the second empty
     * test repeats the guard above.
     */
    private boolean containsAnyKeyword(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return !TextUtils.isEmpty(s) &&
                (
                        s.toLowerCase().contains(StringDecoder.decode(""))
                                || s.toLowerCase().contains(StringDecoder.decode(""))
                                || (
                                s.toLowerCase().contains(StringDecoder.decode(""))
                                        && s.toLowerCase().contains(StringDecoder.decode(""))
                        )
                );
    }


    /**
     * The first two rules pair a case-sensitive contains with a lower-cased suffix; the last two
     * need only a case-sensitive substring.
     */
    private boolean containsKeywordEnds(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if (s.contains(StringDecoder.decode(""))
                && s.toLowerCase().endsWith(StringDecoder.decode(""))) {

            return true;
        }

        if (s.contains(StringDecoder.decode(""))
                && s.toLowerCase().endsWith(StringDecoder.decode(""))) {

            return true;
        }

        if (s.contains(StringDecoder.decode(""))) {

            return true;
        }

        if (s.contains(StringDecoder.decode(""))) {

            return true;
        }
        return false;
    }

    /**
     * Three prefix-and-suffix pairs, all compared case-sensitively.
     */
    private boolean startsAndEndsWith(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if (
                s.startsWith(StringDecoder.decode(""))
                        && s.endsWith(StringDecoder.decode(""))) {
            return true;
        }

        if (
                s.startsWith(StringDecoder.decode(""))
                        && s.endsWith(StringDecoder.decode(""))) {
            return true;
        }

        return s.startsWith(StringDecoder.decode(""))
                && s.endsWith(StringDecoder.decode(""));
    }

    /**
     * The prefix is tested on lower-cased text and the suffix on the text as given.
     */
    private boolean startsLowerEndsWith(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        return s.toLowerCase().startsWith(StringDecoder.decode(""))
                && s.endsWith(StringDecoder.decode(""));
    }

    /**
     * Two contains-plus-suffix rules, then a prefix-plus-suffix rule; only the contains and prefix
     * tests are lower-cased.
     */
    private boolean containsLowerEndsWith(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if (s.toLowerCase().contains(StringDecoder.decode(""))
                && s.endsWith(StringDecoder.decode(""))) {
            return true;
        }

        if (s.toLowerCase().contains(StringDecoder.decode(""))
                && s.endsWith(StringDecoder.decode(""))) {
            return true;
        }

        return s.toLowerCase().startsWith(StringDecoder.decode(""))
                && s.endsWith(StringDecoder.decode(""));
    }

    /**
     * Prefix and suffix are both compared on lower-cased text; the empty test is folded into the
     * expression.
     */
    private boolean startsAndEndsLower(String s) {

        return !TextUtils.isEmpty(s)
                && s.toLowerCase().startsWith(StringDecoder.decode(""))
                && s.toLowerCase().endsWith(StringDecoder.decode(""));

    }

    private boolean containsBothLower(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        return s.toLowerCase().contains(StringDecoder.decode(""))
                && s.toLowerCase().contains(StringDecoder.decode(""));
    }

    /**
     * Either of two substrings alone, or a prefix together with a further substring, all on
     * lower-cased text.
     */
    private boolean containsKeywordsLower(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if (s.toLowerCase().contains(StringDecoder.decode(""))) {
            return true;
        }


        if (s.toLowerCase().contains(StringDecoder.decode(""))) {
            return true;
        }

        return s.toLowerCase().startsWith(StringDecoder.decode(""))
                && s.toLowerCase().contains(StringDecoder.decode(""));
    }

    /**
     * Case-sensitive prefix and suffix on the text as given.
     */
    private boolean hasPrefixAndSuffix(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return number.startsWith(StringDecoder.decode(""))
                && number.endsWith(StringDecoder.decode(""));
    }


}
