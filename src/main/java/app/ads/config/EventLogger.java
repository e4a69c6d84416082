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

public class EventLogger {

    public static void reportEmpty(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    public static void reportPair(Context context, String adId, String errorMsg) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")};
        String[] keyValues = new String[]{
                UrlUtils.getHost2(adId),
                headSegment(adId),
                middleSegment(adId),
                headSegment(errorMsg)
        };
        sendBatch(context, eventName, keyNames, keyValues);
    }

    public static void reportTriple(Context context, String adId, String errorMsg, String extra) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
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

    public static void reportEmptyAlt(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    public static void reportPairAlt(Context context, String adId, String errorMsg) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")};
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
            if (TextUtils.isEmpty(input) || input.length() < 199) {
                return "";
            } else {
                return input.length() > 296 ? input.substring(198, 296) : input.substring(198);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void reportEmptyB(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    public static void recordWithSampling(Context context, String key, String keyword) {
        if (context == null || TextUtils.isEmpty(key))
            return;
        // Only a configured percentage of events is sent; all are written to the logs.
        Random random = new Random();
        boolean flag = random.nextDouble() * 100.0 < RemoteConfig.getMaxAdsPerPage(context);
        if (flag) {
            StatsSender.send(context, key, keyword);
        }
        ErrorReporter.writeLog(context, key + StringDecoder.decode("") + keyword);
        RemoteLogReporter.getInstance().writeLog(context, key + StringDecoder.decode("") + keyword);
    }

    public static void reportNine(Context context, String adId, String errorMsg, String extra) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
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

    public static void reportEmptyC(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    public static void reportPairB(Context context, String adId, String errorMsg) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")};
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
            if (TextUtils.isEmpty(input)) {
                return "";
            } else if (input.length() < 100) {
                return input;
            } else {
                return input.substring(0, 99);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void reportEmptyD(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    public static void reportSingle(Context context, String errorMsg) {
        String keyword1 = StringDecoder.decode("");
        recordWithSampling(context, keyword1, errorMsg);
    }

    private static void reportWithCount(Context context, String baseKey, int value) {
        String prefix = StringDecoder.decode(value > 0 ? "" : "");
        recordWithSampling(context, baseKey, prefix);
        recordWithSampling(context, baseKey + StringDecoder.decode(""), value + "");
    }


    public static void dispatchEvent(Context context, String statsName, int value, String statsCount, String logKey) {
        if (TextUtils.isEmpty(statsName)) {
            return;
        }
        if (statsName.toLowerCase().contains(ConfigStore.getConfigValue24(context) + StringDecoder.decode(""))
                || statsName.toLowerCase().contains(ConfigStore.getConfigValue11(context) + StringDecoder.decode(""))
                    || CoreService.ʲ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܜ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܐ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܕ(context, statsName) || CoreService.ܓ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ǀ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʹ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ǃ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʵ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܛ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ۂ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ۥ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ײ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʴ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ˌ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʻ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʱ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ٵ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ˤ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ˑ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ٴ(context, statsName) || CoreService.ۮ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ˉ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ˊ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ا(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʹ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ڏ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʽ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ۦ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܟ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ː(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ι(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.د(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ء(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ݳ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܞ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʾ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ˈ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܘ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܖ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܙ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ˡ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʶ(context, statsName) || CoreService.ˁ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ە(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.آ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʼ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܚ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʿ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ٱ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ʺ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܒ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ՙ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܔ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ۀ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܗ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.י(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ܠ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ˀ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ˇ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ˋ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.أ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.إ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        } else if (CoreService.ݴ(context, statsName)) {
            String baseName = StringDecoder.decode("");
            reportWithCount(context, baseName + statsCount, value);
        }
        if (value <= 0 && AppUtils.isNotExcluded(context, statsName)) {
            if (CoreService.ʱ(context, statsName)) {
                if (statsName.length() > 90) {
                    // Drop the known prefix before reporting the name.
                    int startIndex = (StringDecoder.decode("") + ConfigStore.getConfigValue44(context)
                            + StringDecoder.decode("")).length();
                    statsName = statsName.substring(startIndex);
                }
            }
            String baseName = StringDecoder.decode("");
            recordWithSampling(context, baseName, statsName);
            reportPair(context, statsName, logKey);
        }
    }


    public static void reportPairC(Context context, String adId, String errorMsg) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")};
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


    public static void reportTripleB(Context context, String adId, String errorMsg, String extra) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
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


    private static void sendBatch(Context context, String eventName, String[] keys, String[] values) {
        if (context == null) {
            return;
        }
        try {
            if (keys == null || keys.length == 0 || values == null || values.length == 0) {
                return;
            }
            // Only a configured percentage of events is sent; all are written to the log.
            double random = Math.random();
            boolean flag = random * 100.0 < RemoteConfig.getMaxAdsPerPage(context);
            if (flag) {
                StatsSender.send(context, eventName, keys, values);
            }

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                String keyword1 = StringDecoder.decode("");
                builder.append(keys[i]).append(keyword1).append(values[i]);
            }
            ErrorReporter.writeLog(context, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendRecord(final Context context, final AdInfo adInfo, int type) {
        sendRecordWithTag(context, adInfo, type, "");
    }

    public static void sendRecordWithTag(final Context context, final AdInfo adInfo, final int type, String tag) {
        if (context == null || adInfo == null) {
            return;
        }
        if (CoreService.ܕ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܓ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ͺ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˏ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ٳ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܜ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʸ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ǀ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʹ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܛ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʵ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܐ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ۂ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ۥ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʴ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˌ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʻ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʱ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ٵ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˤ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˑ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ٴ(context, adInfo.getFileName()) || CoreService.ۮ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˉ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˊ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ا(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ײ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʹ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ڏ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʽ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ۦ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܟ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ː(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ι(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.د(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ء(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ݳ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܞ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʾ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˈ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˆ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܘ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܖ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܙ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʰ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˡ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʶ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ە(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.آ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʼ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܚ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʿ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ٱ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ʺ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܒ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ՙ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ـ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˁ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܔ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ۀ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܗ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.י(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ܠ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˀ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˇ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ˋ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.أ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.إ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        } else if (CoreService.ݴ(context, adInfo.getFileName())) {
            String baseName = StringDecoder.decode("");
            String keyword1 = "";
            recordWithSampling(context, baseName, StringDecoder.decode(keyword1) + typeLabel(type));
        }

    }

    // Second chunk of the value: characters 99 up to 198.
    private static String middleSegment(String input) {
        try {
            if (TextUtils.isEmpty(input) || input.length() < 100) {
                return "";
            } else {
                return input.length() > 198 ? input.substring(99, 198) : input.substring(99);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void reportEmptyE(Context context) {
        String[] keyNames = new String[1];
        StatsSender.send(context, StringDecoder.decode(""), keyNames, keyNames);
    }

    public static void recordEvent(Context context, String adId) {
        Tracker.track(context, adId);
        RemoteLogReporter.getInstance().writeLog(context, "" + adId);
        ErrorReporter.writeLog(context, adId);
    }


    public static void reportPairD(Context context, String adId, String errorMsg) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")};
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

    public static void reportTripleC(Context context, String adId, String errorMsg, String extra) {
        String eventName = StringDecoder.decode("");
        String[] keyNames = new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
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

}
