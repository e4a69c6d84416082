/*
 * Reads a JSON array of objects with url and title from the app's assets and turns each into a
 * HistoryItem, returning whatever it could read.
 */
package com.browser.lib.database.bookmark;

import android.content.Context;

import com.browser.lib.database.HistoryItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks a fresh install starts with, read from assets/default_bookmarks.json.
 */
public final class DefaultBookmarks {

    private DefaultBookmarks() {
    }

    public static List<HistoryItem> load(Context context) {
        List<HistoryItem> items = new ArrayList<>();
        try (InputStream in = context.getAssets().open("default_bookmarks.json")) {
            // The whole file is gathered as bytes before decoding, so a UTF-8 character split
            // across two 4096-byte reads stays whole.
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                data.write(buffer, 0, read);
            }
            JSONArray array = new JSONArray(new String(data.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject bookmark = array.getJSONObject(i);
                // getString throws when url or title is missing; the catch then ends the loop, and
                // the entries read before it are kept.
                items.add(new HistoryItem(bookmark.getString("url"), bookmark.getString("title")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing asset or malformed JSON gives an empty list, not an exception.
        return items;
    }
}
