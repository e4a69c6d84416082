/*
 * Builds analytics events, sends them through StatsSender and mirrors them into ErrorReporter and
 * RemoteLogReporter logs. Many public methods take one of three routes. Some send a fixed event
 * with no payload. Some cut URL-like and message strings into up to three chunks of about 99
 * characters, pair them with key names and pass them to sendBatch. The rest route a single key and
 * keyword through recordWithSampling. Both sendBatch and recordWithSampling send to stats only
 * when a random draw falls under a percentage from RemoteConfig, but they write the log line on
 * every call that passes their input checks. dispatchEvent and sendRecordWithTag each classify a
 * name by testing a long ordered chain of CoreService matchers, and the first match picks the
 * event name; every method is static and the class keeps no fields.
 */
package app.ads.config;

import android.content.Context;
import android.text.TextUtils;

import app.data.model.AdInfo;
import com.liulishuo.filedownloader.services.CoreService;
import app.util.text.StringDecoder;
import app.config.ConfigStore;
import lib.stats.event.StatsSender;
import lib.stats.event.Tracker;
import lib.stats.log.remote.RemoteLogReporter;

import java.util.Random;

/**
 * Has no fields. Every helper works only from its arguments and from config values it reads on
 * each call, so callers need no setup or call order before using any method.
 */
public class EventLogger {

    /**
     * Sends one fixed event with no payload. The one-element array, whose only slot stays null, is
     * passed as both the key list and the value list. The call goes straight to StatsSender, so
     * unlike sendBatch it has no context check, no sampling draw and no log write.
     */
    public static void reportEmpty(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    /**
     * Reports four key/value pairs under one event: the host taken from adId, the first two chunks
     * of adId, and only the first chunk of errorMsg.
     */
    public static void reportPair(Context context, String adId, String errorMsg) {
        String eventName = StringDecoder.decode("");
        // The count and order of these names must match keyValues below, because sendBatch pairs
        // keys[i] with values[i] by position.
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")};
        // Slots are host, adId head, adId middle, errorMsg head. For a 150-character adId the head
        // is characters 0 to 98 (99 chars) and the middle is 99 to 149 (51 chars). Anything in
        // adId past index 197 and in errorMsg past index 98 is not reported.
        String[] keyValues = new String[]{
                UrlUtils.getHost2(adId),
                headSegment(adId),
                middleSegment(adId),
                headSegment(errorMsg)
        };
        // sendBatch may skip the stats send on its sampling draw, but it still writes the joined
        // pairs to ErrorReporter.
        sendBatch(context, eventName, keyNames, keyValues);
    }

    /**
     * Reports seven pairs: host and two chunks of adId, all three chunks of errorMsg, and extra as
     * the seventh value.
     */
    public static void reportTriple(Context context, String adId, String errorMsg, String extra) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
        // extra is the only value passed without chunking, so it goes through at whatever length
        // the caller gives, or as null. The chunked values are never null, because the segment
        // helpers return "" for empty or failing input.
        String[] keyValues = new String[]{
                UrlUtils.getHost2(adId),
                headSegment(adId),
                middleSegment(adId),
                headSegment(errorMsg),
                middleSegment(errorMsg),
                tailSegment(errorMsg),
                extra
        };
        sendBatch(context, eventName, keyNames, keyValues);
    }

    /**
     * Same shape as reportEmpty, with the same null one-slot array for keys and values, but it
     * sends its own decoded event name; it also skips sampling and logging.
     */
    public static void reportEmptyAlt(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    /**
     * Reports six pairs: host plus head and middle of adId, then head, middle and tail of
     * errorMsg, so up to 296 characters of the message survive.
     */
    public static void reportPairAlt(Context context, String adId, String errorMsg) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")};
        // Example: a 250-character errorMsg yields a 99-character head (0 to 98), a 99-character
        // middle (99 to 197) and a 52-character tail (198 to 249).
        String[] keyValues = new String[]{
                UrlUtils.getHost2(adId),
                headSegment(adId),
                middleSegment(adId),
                headSegment(errorMsg),
                middleSegment(errorMsg),
                tailSegment(errorMsg)
        };
        sendBatch(context, eventName, keyNames, keyValues);
    }

    // Third chunk of the value: characters 198 up to 296.
    private static String tailSegment(String input) {
        try {
            // Inputs of 198 characters or fewer have nothing at index 198 or beyond, so they give
            // "". A 199-character input gives one character, and a 300-character input gives
            // characters 198 to 295 (98 characters), dropping the last four.
            if (TextUtils.isEmpty(input) || input.length() < 199) {
                return "";
            } else {
                // The upper bound of 296 caps this chunk at 98 characters, one shorter than the
                // head and middle chunks.
                return input.length() > 296 ? input.substring(198, 296) : input.substring(198);
            }
        } catch (Exception e) {
            // The catch turns any failure into an empty chunk, so building a value array never
            // throws out of this helper.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Another payload-free event with its own decoded name. Like the other reportEmpty variants,
     * it calls StatsSender directly and bypasses sampling and logging.
     */
    public static void reportEmptyB(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    /** The rate dialog's events; their names are hidden like the others'. */
    public static void logRated(Context context) {
        // Delegates to reportEmpty, so this event is always sent, never sampled and never logged.
        reportEmpty(context);
    }

    public static void logRateDialogShown(Context context) {
        // Delegates to reportEmptyAlt, which likewise sends directly without sampling or a log
        // entry.
        reportEmptyAlt(context);
    }

    /**
     * Pure pass-through, so it is subject to the same null-context and empty-key drops and the
     * same sampling as recordWithSampling.
     */
    public static void logEvent(Context context, String key, String keyword) {
        recordWithSampling(context, key, keyword);
    }

    /**
     * Sends key with keyword to stats on a sampled basis, then records the pair in both the local
     * and remote logs. Most single-pair reports in this class, including every branch of
     * dispatchEvent and sendRecordWithTag, end here.
     */
    public static void recordWithSampling(Context context, String key, String keyword) {
        // A null context or an empty or null key drops the call before anything is sent or logged;
        // a null or empty keyword is allowed.
        if (context == null || TextUtils.isEmpty(key))
            return;
        // Only a configured percentage of events is sent; all are written to the logs.
        Random random = new Random();
        // nextDouble lies in [0, 1), so the product lies in [0, 100). With a configured value of
        // 20, a draw of 0.15 gives 15 and is sent, while 0.25 gives 25 and is not. A value of 0 or
        // below never sends, and 100 or above always sends.
        boolean flag = random.nextDouble() * 100.0 < RemoteConfig.getMaxAdsPerPage(context);
        if (flag) {
            // Uses the two-argument StatsSender overload, so keyword travels as a single value
            // rather than as key/value arrays.
            StatsSender.send(context, key, keyword);
        }
        // The log text is key, a decoded separator and keyword joined by string concatenation, so
        // a null keyword is written as the text "null".
        ErrorReporter.writeLog(context, key + StringDecoder.decode("") + keyword);
        // Written after the ErrorReporter line and outside the sampling check, so both logs
        // receive every event that passed the guard.
        RemoteLogReporter.getInstance().writeLog(context, key + StringDecoder.decode("") + keyword);
    }

    /**
     * Reports nine pairs: host and two chunks of adId, then all three chunks of both errorMsg and
     * extra.
     */
    public static void reportNine(Context context, String adId, String errorMsg, String extra) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
        // Unlike reportTriple, extra is chunked here too. A 120-character extra gives a
        // 99-character head, a 21-character middle and an empty tail.
        String[] keyValues = new String[]{
                UrlUtils.getHost2(adId),
                headSegment(adId),
                middleSegment(adId),
                headSegment(errorMsg),
                middleSegment(errorMsg),
                tailSegment(errorMsg),
                headSegment(extra),
                middleSegment(extra),
                tailSegment(extra)
        };
        sendBatch(context, eventName, keyNames, keyValues);
    }

    /**
     * Payload-free event with its own name; it sends directly with the null one-slot array as keys
     * and values, with no sampling and no log.
     */
    public static void reportEmptyC(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    /**
     * Six-pair layout identical to reportPairAlt (two chunks of adId, three of errorMsg) under a
     * different decoded event name.
     */
    public static void reportPairB(Context context, String adId, String errorMsg) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")};
        // Values line up by position with the six names above. Adding a name without a matching
        // value would make sendBatch read past the end of this array.
        String[] keyValues = new String[]{
                UrlUtils.getHost2(adId),
                headSegment(adId),
                middleSegment(adId),
                headSegment(errorMsg),
                middleSegment(errorMsg),
                tailSegment(errorMsg)
        };
        // Subject to sendBatch's null-context, empty-array and sampling rules.
        sendBatch(context, eventName, keyNames, keyValues);
    }

    /**
     * Maps the record type to a label for sendRecordWithTag: 0, 1 and 2 each have their own
     * decoded label, and any other int, including negatives, falls to the default label.
     */
    private static String typeLabel(int type) {
        switch (type) {
          case 0: return StringDecoder.decode("");
          case 1:  return StringDecoder.decode("");
          case 2:return StringDecoder.decode("");
          default:  return StringDecoder.decode("");
        }
    }

    // First chunk of the value: at most 99 characters.
    private static String headSegment(String input) {
        try {
            // Null and empty both return "", so callers never see null from this helper.
            if (TextUtils.isEmpty(input)) {
                return "";
            } else if (input.length() < 100) {
                return input;
            } else {
                // At 100 characters or more this keeps indices 0 to 98. middleSegment starts at
                // 99, so the two chunks meet with no gap or overlap; a 100-character input splits
                // as 99 characters here and 1 in the middle chunk.
                return input.substring(0, 99);
            }
        } catch (Exception e) {
            // Falls back to "" on any exception, matching the other two segment helpers.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Payload-free event with its own decoded name, sent directly like the other reportEmpty
     * variants.
     */
    public static void reportEmptyD(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    /**
     * Records errorMsg as the keyword under one fixed decoded key, subject to recordWithSampling's
     * context and key checks and its sampling.
     */
    public static void reportSingle(Context context, String errorMsg) {
        String keyword1 = StringDecoder.decode("");
        recordWithSampling(context, keyword1, errorMsg);
    }

    /**
     * Produces two records per call. The first records baseKey with a marker chosen by whether
     * value is positive, so zero and negatives share one marker. The second records baseKey plus a
     * decoded suffix with value as decimal text (3 becomes "3", -1 becomes "-1"). Each call draws
     * its own sample, so one can be sent while the other is not, though both are logged.
     */
    private static void reportWithCount(Context context, String baseKey, int value) {
        // Both arms of the conditional are literal inputs to the decoder, so which text the marker
        // holds depends only on the sign test.
        String prefix = StringDecoder.decode(value > 0 ? "" : "");
        recordWithSampling(context, baseKey, prefix);
        // value + "" converts the int to its decimal string.
        recordWithSampling(context, baseKey + StringDecoder.decode(""), value + "");
    }


    /**
     * Classifies statsName by walking an ordered chain of tests. The first test that passes
     * chooses a base name, and reportWithCount then reports that name with statsCount appended,
     * along with value. Separately, when value is zero or negative and AppUtils.isNotExcluded
     * approves the name, it also reports the name itself and a pair event carrying logKey.
     */
    public static void dispatchEvent(Context context, String statsName, int value, String statsCount, String logKey) {
        // Null or empty names stop here, before toLowerCase is called on them, and before either
        // reporting step.
        if (TextUtils.isEmpty(statsName)) {
            return;
        }
        // Only statsName is lowercased. Each config value is compared with a decoded suffix
        // attached exactly as returned, and matchesLogPattern is the third alternative in the same
        // branch.
        if (statsName.toLowerCase().contains(ConfigStore.getConfigValue24(context) + StringDecoder.decode(""))
                || statsName.toLowerCase().contains(ConfigStore.getConfigValue11(context) + StringDecoder.decode(""))
                    || CoreService.matchesLogPattern(context, statsName)) {
            // Every branch builds its own base name and appends statsCount as given. With
            // statsCount "2", the reported key is the decoded base followed by "2".
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesListSourcePattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesScriptPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesQueryPattern(context, statsName) || CoreService.matchesFilePattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.isViewVideoUrl(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesImagePattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesVideoPage(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesTrackPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesRegexSourcePattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesLegacyPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesTagPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.containsPlayerHost(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesTmpPatternB(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesPathPatternB(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesSettingsPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesMediaFile(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesPlainTextPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesFeedPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.isCdnHost(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesJsonPattern(context, statsName) || CoreService.matchesVideoMimeNamed(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesVersionPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesPathPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.containsCatalogPath(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesImagePattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesCoverPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesDataPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesSitePattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesReversedPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.isVideoMimeHost(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesPlaylistPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesWindowPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.containsFeedHost(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.isVideoVariant(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesJsonResultPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesSlugPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesGroupPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesSourceFinderPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesDirectParserPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesLyricPagePattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.isViewVideoHost(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.isMatchingPlayer(context, statsName) || CoreService.matchesDetailPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesSpecialHeader(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.containsCatalogHost(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesPageHost(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesSourceListPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesStreamPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.isStreamMedia(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesFormPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesMapPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.isSearchHostCheck(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesSearchPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesDirectPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesRedirectPagePattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.containsEmbedHost(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.isContentUrl(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesHostSuffix(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesListPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.containsTrackHost(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesTimedPattern(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.matchesSpecialUrl(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.isNumericPath(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        }
        // Runs whether or not any branch above matched, but only for value zero or below and only
        // for names AppUtils.isNotExcluded accepts.
        if (value <= 0 && AppUtils.isNotExcluded(context, statsName)) {
            if (CoreService.matchesMediaFile(context, statsName)) {
                // Trimming applies only to media-file names longer than 90 characters; shorter
                // ones are reported whole.
                if (statsName.length() > 90) {
                    // Drop the known prefix before reporting the name.
                    int startIndex = (StringDecoder.decode("") + ConfigStore.getConfigValue44(context)
                            + StringDecoder.decode("")).length();
                    // Reassigning statsName means both calls below receive the trimmed form.
                    statsName = statsName.substring(startIndex);
                }
            }
            String baseName = StringDecoder.decode("");
            // Records the possibly trimmed name as the keyword under one decoded key, with the
            // usual sampling.
            recordWithSampling(context, baseName, statsName);
            // Passes logKey as errorMsg, so reportPair reports the name's host and first two
            // chunks but only the first 99 characters of logKey.
            reportPair(context, statsName, logKey);
        }
    }


    /**
     * Six-pair layout identical to reportPairAlt and reportPairB, under its own decoded event
     * name.
     */
    public static void reportPairC(Context context, String adId, String errorMsg) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")};
        // Values follow the same slot order as the other six-pair reports: host, two chunks of
        // adId, three chunks of errorMsg.
        String[] keyValues = new String[]{
                UrlUtils.getHost2(adId),
                headSegment(adId),
                middleSegment(adId),
                headSegment(errorMsg),
                middleSegment(errorMsg),
                tailSegment(errorMsg)
        };
        sendBatch(context, eventName, keyNames, keyValues);
    }


    /**
     * Builds the same nine-pair layout as reportNine, chunking adId, errorMsg and extra, under its
     * own decoded event name.
     */
    public static void reportTripleB(Context context, String adId, String errorMsg, String extra) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
        // Nine values pair with the nine names above. extra contributes three chunks, so up to 296
        // characters of it are reported.
        String[] keyValues = new String[]{
                UrlUtils.getHost2(adId),
                headSegment(adId),
                middleSegment(adId),
                headSegment(errorMsg),
                middleSegment(errorMsg),
                tailSegment(errorMsg),
                headSegment(extra),
                middleSegment(extra),
                tailSegment(extra)
        };
        sendBatch(context, eventName, keyNames, keyValues);
    }


    /**
     * Shared sender for every multi-pair report. It checks its input, samples the stats send
     * against the RemoteConfig percentage, then writes every key/value pair to ErrorReporter as
     * one line. The remote log is not written here, unlike in recordWithSampling.
     */
    private static void sendBatch(Context context, String eventName, String[] keys, String[] values) {
        // Checked outside the try, so a null context returns quietly with nothing sent or logged.
        if (context == null) {
            return;
        }
        try {
            // Null or empty arrays mean there is nothing to pair, so neither a send nor a log line
            // happens.
            if (keys == null || keys.length == 0 || values == null || values.length == 0) {
                return;
            }
            // Only a configured percentage of events is sent; all are written to the log.
            double random = Math.random();
            // Math.random is in [0, 1). With a configured value of 35, a draw of 0.30 gives 30 and
            // is sent, while 0.40 gives 40 and is skipped; the log below is written in both cases.
            boolean flag = random * 100.0 < RemoteConfig.getMaxAdsPerPage(context);
            if (flag) {
                // Sends the arrays as given, after the sampling check and before the log line is
                // built.
                StatsSender.send(context, eventName, keys, values);
            }

            // The log line joins every pair with a decoded separator between key and value and
            // nothing added between pairs.
            StringBuilder builder = new StringBuilder();
            // Loops over keys.length and reads values[i]. A values array shorter than keys throws
            // inside the try after the stats send, so the log line is not written; surplus values
            // are simply ignored.
            for (int i = 0; i < keys.length; i++) {
                String keyword1 = StringDecoder.decode("");
                // Null keys or values are appended as the text "null", as StringBuilder does.
                builder.append(keys[i]).append(keyword1).append(values[i]);
            }
            // Only this log receives batch events; a failure anywhere above is printed by the
            // catch below and never reaches the caller.
            ErrorReporter.writeLog(context, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to sendRecordWithTag with an empty tag, keeping the same null checks and
     * classification chain.
     */
    public static void sendRecord(final Context context, final AdInfo adInfo, int type) {
        sendRecordWithTag(context, adInfo, type, "");
    }

    /**
     * Classifies adInfo.getFileName() through an ordered chain of CoreService matchers. The first
     * match records its own decoded base name, with a decoded constant followed by typeLabel(type)
     * as the keyword. If none matches, nothing is recorded. A null context or adInfo returns at
     * once.
     */
    public static void sendRecordWithTag(final Context context, final AdInfo adInfo, final int type, String tag) {
        if (context == null || adInfo == null) {
            return;
        }
        // getFileName is called afresh for each test, so a name that matches late in the chain
        // causes many repeated calls.
        if (CoreService.matchesQueryPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            // keyword1 is fed to the decoder, and the label that follows it is chosen by type.
            // Type 1 appends the case-1 label; type 7 appends the default label.
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesFilePattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isSearchHost(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isVideoMime(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesAltPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesListSourcePattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesEncodingPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isViewVideoUrl(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesImagePattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesRegexSourcePattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesTrackPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesScriptPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesLegacyPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesTagPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesTmpPatternB(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesPathPatternB(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesSettingsPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesMediaFile(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesPlainTextPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesFeedPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isCdnHost(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesJsonPattern(context, adInfo.getFileName()) || CoreService.matchesVideoMimeNamed(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesVersionPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesPathPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.containsCatalogPath(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.containsPlayerHost(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesImagePattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesCoverPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesDataPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesSitePattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesReversedPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isVideoMimeHost(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesPlaylistPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesWindowPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.containsFeedHost(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isVideoVariant(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesJsonResultPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesSlugPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesGroupPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesEpisodePattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesSourceFinderPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesDirectParserPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesLyricPagePattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesTmpPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isViewVideoHost(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isMatchingPlayer(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesSpecialHeader(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.containsCatalogHost(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesPageHost(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesSourceListPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesStreamPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isStreamMedia(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesFormPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesMapPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isSearchHostCheck(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesTopPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesDetailPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesSearchPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesDirectPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesRedirectPagePattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.containsEmbedHost(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isContentUrl(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesHostSuffix(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesListPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.containsTrackHost(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesTimedPattern(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.matchesSpecialUrl(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.isNumericPath(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        }

    }

    // Second chunk of the value: characters 99 up to 198.
    private static String middleSegment(String input) {
        try {
            // Inputs under 100 characters fit entirely in the head chunk, so they give "" here.
            if (TextUtils.isEmpty(input) || input.length() < 100) {
                return "";
            } else {
                // A 100-character input gives just index 99, a 198-character input gives indices
                // 99 to 197 (99 characters), and longer input is cut at 198, where tailSegment
                // begins.
                return input.length() > 198 ? input.substring(99, 198) : input.substring(99);
            }
        } catch (Exception e) {
            // Falls back to "" on any exception, so chunk arrays are never short of a value.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Payload-free event with its own decoded name, sent directly with the null one-slot array and
     * no sampling or logging.
     */
    public static void reportEmptyE(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    /**
     * Records adId without sampling or a null check. It calls Tracker first, then the remote log,
     * then ErrorReporter. The remote line is built as "" + adId, so a null adId is written there
     * as "null", while ErrorReporter receives adId itself.
     */
    public static void recordEvent(Context context, String adId) {
        Tracker.track(context, adId);
        RemoteLogReporter.getInstance().writeLog(context, "" + adId);
        ErrorReporter.writeLog(context, adId);
    }


    /**
     * Six-pair layout identical to reportPairAlt, reportPairB and reportPairC, under its own
     * decoded event name.
     */
    public static void reportPairD(Context context, String adId, String errorMsg) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")};
        // Slot order is host, adId head and middle, then errorMsg head, middle and tail; the
        // segment helpers keep every value non-null.
        String[] keyValues = new String[]{
                UrlUtils.getHost2(adId),
                headSegment(adId),
                middleSegment(adId),
                headSegment(errorMsg),
                middleSegment(errorMsg),
                tailSegment(errorMsg)
        };
        sendBatch(context, eventName, keyNames, keyValues);
    }

    /**
     * Nine-pair layout identical to reportNine and reportTripleB under its own decoded event name,
     * with all three of adId, errorMsg and extra chunked.
     */
    public static void reportTripleC(Context context, String adId, String errorMsg, String extra) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
        // A 310-character extra yields chunks of 99, 99 and 98 characters, and its last 14
        // characters are not reported.
        String[] keyValues = new String[]{
                UrlUtils.getHost2(adId),
                headSegment(adId),
                middleSegment(adId),
                headSegment(errorMsg),
                middleSegment(errorMsg),
                tailSegment(errorMsg),
                headSegment(extra),
                middleSegment(extra),
                tailSegment(extra)
        };
        // Goes through sendBatch, so it is sampled for stats and always written to ErrorReporter
        // when context and arrays are present.
        sendBatch(context, eventName, keyNames, keyValues);
    }

}
