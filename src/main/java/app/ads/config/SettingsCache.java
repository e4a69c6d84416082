/*
 * Keeps one string value in memory that is loaded from a JSON file in the app's files area on the
 * first getInstance and written back by persist. The file holds an object with a single decoded
 * key. lastHash remembers the String hashCode of the text last read or written, so persist
 * rewrites the file only when the newly serialized JSON differs.
 */
package app.ads.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import app.util.text.StringDecoder;

public class SettingsCache {

    private static SettingsCache instance = null;

    private String data;
    /**
     * Because the raw file text is hashed on load, text that differs from JSONObject.toString
     * output causes one rewrite even if the value is unchanged.
     */
    private long lastHash;

    private SettingsCache(Context context) {
        loadData(context);
    }

    private void loadData(Context context) {
        try {
            String baseStr = readFromFile(context);
            // Hashed before parsing, even when the text is empty.
            lastHash = baseStr.hashCode();
            if (!TextUtils.isEmpty(baseStr)) {
                JSONObject jsonObject = new JSONObject(baseStr);
                // A missing key yields an empty string; when the file is absent, data stays null.
                setData(jsonObject.optString(StringDecoder.decode(""), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
    }

    public static SettingsCache getInstance(Context context) {
        if (instance == null) {
            // The application context is passed for the one-time load.
            instance = new SettingsCache(context.getApplicationContext());
        }
        return instance;
    }

    private void saveToFile(Context context, String baseStr) throws IOException {
        File dir = FileUtils.getFilesSubdirectory(context, StringDecoder.decode(""));
        File file = new File(dir, StringDecoder.decode(""));
        // The file is created first if absent, then written with FileUtils.
        if (!file.exists()) file.createNewFile();
        FileUtils.writeFile(baseStr, file.getAbsolutePath());
    }

    private String readFromFile(Context context) {
        File dir = FileUtils.getFilesSubdirectory(context, StringDecoder.decode(""));
        // A missing directory or file gives an empty string, so loadData skips parsing.
        if (!dir.exists()) return "";
        File file = new File(dir, StringDecoder.decode(""));
        if (file.exists()) {
            return FileUtils.readFile(file.getAbsolutePath());
        }
        return "";
    }

    public String getData() {
        return data;
    }

    public void persist(Context context) {
        try {
            JSONObject dataObj = new JSONObject();
            // With null data, org.json stores no key and the file would hold an empty object.
            dataObj.put(StringDecoder.decode(""), getData());
            long hash = dataObj.toString().hashCode();
            if (lastHash != hash) {
                lastHash = hash;
                saveToFile(context, dataObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
    }

    public void setData(String data) {
        this.data = data;
    }
}
