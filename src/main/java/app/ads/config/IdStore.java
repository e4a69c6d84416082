/*
 * Holds one process-wide list of integer ids, loaded once from a JSON array in the "id_store"
 * preferences and rewritten whole after each change. Every public method locks the instance, and
 * adding a present id or removing an absent one writes nothing.
 */
package app.ads.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The ids of the download tasks that are still running or waiting, kept in the preferences so
 * they can be resumed later.
 */
public class IdStore {

    private static IdStore instance;
    private final ArrayList<Integer> ids = new ArrayList<>();

    private IdStore(Context context) {
        try {
            // A malformed stored string makes the JSONArray constructor throw, so the store starts
            // empty.
            JSONArray array = new JSONArray(prefs(context).getString("ids", "[]"));
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optInt(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("id_store", Context.MODE_PRIVATE);
    }

    public static synchronized IdStore getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an activity.
            instance = new IdStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized ArrayList<Integer> getIds(Context context) {
        return new ArrayList<>(ids);
    }

    public synchronized void addId(Context context, Integer id, int code) {
        if (!ids.contains(id)) {
            ids.add(id);
            persist(context);
        }
    }

    public synchronized void removeId(Context context, Integer id) {
        // Because id is an Integer, this calls remove(Object), which removes by value and not by
        // index.
        if (ids.remove(id)) {
            persist(context);
        }
    }

    private void persist(Context context) {
        prefs(context).edit().putString("ids", new JSONArray(ids).toString()).apply();
    }
}
