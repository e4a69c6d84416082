package com.browser.lib.database.bookmark.legacy;

import android.content.Context;

import com.browser.lib.database.HistoryItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks of the older storage: a file bookmarks.dat in the app's files, one JSON object with
 * url and title a line. The file is deleted once read, so they are imported once.
 */
public final class LegacyBookmarks {

    private LegacyBookmarks() {
    }

    public static List<HistoryItem> read(Context context) {
        List<HistoryItem> items = new ArrayList<>();
        File file = new File(context.getFilesDir(), "bookmarks.dat");
        if (!file.exists()) {
            return items;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    try {
                        JSONObject bookmark = new JSONObject(line);
                        items.add(new HistoryItem(bookmark.getString("url"), bookmark.optString("title")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        file.delete();
        return items;
    }
}
