/*
 * Keeps two lists of integer ids, a short recent list and a frequent list, and stores both as one
 * JSON object in SharedPreferences. The singleton loads the saved JSON once. updateId and removeId
 * change the lists in memory and then call persist. getIds returns up to three recent ids followed
 * by the frequent ids that are not among them. getIds, removeId and updateId do nothing, or return
 * an empty list, when RemoteConfig turns id history off.
 */
package app.ads.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.text.StringDecoder;

public class RecentIds {


    /**
     * Most recent first. Only the first three entries are loaded, saved and returned, though
     * updateId can hold up to four in memory.
     */
    private ArrayList<Integer> recentIds;
    /**
     * Kept in insertion order. A code 99 update moves an id that is already present to the end.
     */
    private ArrayList<Integer> frequentIds;
    private static RecentIds instance;


    /**
     * Hash of the last JSON written, shared by every instance. A value of 0 means nothing has been
     * written yet.
     */
    private static int lastHash;

    private RecentIds(Context context) {
        recentIds = new ArrayList<>();
        frequentIds = new ArrayList<>();
        loadFromPrefs(context);
    }

    private void loadFromPrefs(Context context) {
        // A missing preference gives "", and new JSONObject("") throws a JSONException that is
        // caught, which leaves both lists empty.
        String json = readJson(context);
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray competitionIdsArr = obj.optJSONArray(StringDecoder.decode(""));
            if (competitionIdsArr != null) {
                for (int i = 0; i < competitionIdsArr.length(); i++) {
                    // Entries past index 2 are skipped, so at most three recent ids are read.
                    if (i > 2) continue;
                    // optInt gives 0 for an entry that is not a number, so such an entry loads as
                    // id 0.
                    int num = competitionIdsArr.optInt(i);
                    recentIds.add(num);
                }
            }
            JSONArray frequentIdsArr = obj.optJSONArray(StringDecoder.decode(""));
            if (frequentIdsArr != null) {
                for (int i = 0; i < frequentIdsArr.length(); i++) {
                    int num = frequentIdsArr.optInt(i);
                    frequentIds.add(num);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private String readJson(Context context) {
        SharedPreferences preferences = AppUtils.getPreferences(context);
        String json = preferences.getString(StringDecoder.decode(""), "");
        return json;
    }

    private void saveToPrefs(Context context, String json, boolean sync) {
        int hash = json.hashCode();
        // A JSON string whose hash equals the last one written is not saved again. A zero hash
        // always writes.
        if (lastHash != 0 && hash != 0 && lastHash == hash)
            return;
        lastHash = hash;
        SharedPreferences preferences = AppUtils.getPreferences(context);
        preferences.edit().putString(StringDecoder.decode(""), json).apply();
    }

    /**
     * Not synchronized. The first context passed is used only for the initial load.
     */
    public static RecentIds getInstance(Context context) {
        if (instance == null) {
            instance = new RecentIds(context.getApplicationContext());
        }
        return instance;
    }

    public ArrayList<Integer> getIds(Context context) {
        ArrayList<Integer> validIds = new ArrayList<>();
        try {
            if (!RemoteConfig.isIdHistoryEnabled(context))
                return validIds;
            if (recentIds != null) {
                for (int i = 0; i < recentIds.size(); i++) {
                    // Applies the same three-entry cap as loading and saving.
                    if (i > 2) continue;
                    Integer id = recentIds.get(i);
                    validIds.add(id);
                }
            }
            if (frequentIds != null) {
                for (Integer id : frequentIds) {
                    // An id in both lists is listed once. For example, recent [5, 7] and frequent
                    // [7, 9] give [5, 7, 9].
                    if (!validIds.contains(id))
                        validIds.add(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        } catch (Error desc) {
            desc.printStackTrace();
            ErrorReporter.getInstance().report(context, desc);
        }
        return validIds;
    }

    public void removeId(Context context, Integer id) {
        try {
            if (!RemoteConfig.isIdHistoryEnabled(context))
                return;
            if (recentIds != null) {
                // remove with an Integer argument removes the first equal element, not the element
                // at that index.
                recentIds.remove(id);
            }
            if (frequentIds != null) {
                frequentIds.remove(id);
            }
            // Every removal is followed by a save.
            persist(context, true);
            ErrorReporter.writeLog(context, StringDecoder.decode("") + id);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        } catch (Error desc) {
            desc.printStackTrace();
            ErrorReporter.getInstance().report(context, desc);
        }
    }

    public synchronized void updateId(Context context, Integer id, int code) {
        try {
            if (!RemoteConfig.isIdHistoryEnabled(context))
                return;
            // Only codes 100 and 99 change anything. Any other code returns without saving.
            switch (code) {
                case 100:
                    // Code 100 moves the id from the frequent list into the recent list.
                    frequentIds.remove(id);
                    boolean now = false;
                    // When there are more than three entries, the last one is dropped first.
                    if (recentIds.size() > 3) {
                        int lastIndex = recentIds.size() - 1;
                        recentIds.remove(lastIndex);
                        now = true;
                    }
                    // The id goes to the front only if it is absent or past the first three. For
                    // example, with recent [4, 8, 2] and id 8 nothing moves, and if nothing was
                    // trimmed the method returns without saving.
                    if (recentIds.indexOf(id) < 0 || recentIds.indexOf(id) > 2) {
                        if (recentIds.contains(id)) recentIds.remove(id);
                        recentIds.add(0, id);
                        now = true;
                    }
                    if (!now) return;
                    break;
                case 99:
                    // Code 99 appends an id that is not yet present and saves at once. An id that
                    // is present is moved to the end and saved after the switch.
                    if (!frequentIds.contains(id)) {
                        frequentIds.add(id);
                        persist(context, false);
                        ErrorReporter.writeLog(context, StringDecoder.decode("") + id + StringDecoder.decode("") + code);
                        return;
                    }
                    frequentIds.remove(id);
                    frequentIds.add(id);
                    break;
                default:
                    return;
            }
            persist(context, false);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        } catch (Error desc) {
            desc.printStackTrace();
            ErrorReporter.getInstance().report(context, desc);
        }
    }

    /**
     * Builds the JSON from the first three recent ids and the whole frequent list, then hands it
     * to saveToPrefs, which skips an unchanged string.
     */
    public synchronized void persist(Context context, boolean sync) {
        JSONObject obj = new JSONObject();
        try {
            JSONArray recentArr = new JSONArray();
            if (recentIds != null) {
                for (int i = 0; i < recentIds.size(); i++) {
                    if (i > 2) continue;
                    Integer id = recentIds.get(i);
                    recentArr.put(id);
                }
            }
            obj.put(StringDecoder.decode(""), recentArr);
            JSONArray frequentArr = new JSONArray(frequentIds);
            obj.put(StringDecoder.decode(""), frequentArr);
            String json = obj.toString();
            saveToPrefs(context, json, sync);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
