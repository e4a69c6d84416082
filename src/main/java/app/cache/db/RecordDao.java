/*
 * Keeps download records in one SQLite table, which is created on demand each time a database
 * handle is taken. toValues and fromCursor map each AdInfo field to a column and back, with
 * booleans stored as 1 or 0. query and first build every read on them, newest id first. Writes
 * find their row by the record's startTime, which saveRecord fills from the insert's row id when
 * the record is new. Every database access goes through the synchronized db(), and most public
 * methods also lock the singleton, so calls from different threads run one at a time.
 */
package app.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

import app.data.model.AdInfo;

/**
 * The download records, one row per AdInfo, in the database of AppDatabaseHelper. The row id is
 * the record's startTime; its type is the record's state (2: finished).
 */
public class RecordDao {

    private static final String TABLE = "records";
    /**
     * Executed on every db() call. IF NOT EXISTS makes it a no-op once the table exists, so a
     * column added here never reaches an existing table. Because id is AUTOINCREMENT, SQLite does
     * not hand out the id of a deleted row again.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, file_name TEXT, name TEXT, body TEXT,"
            + " dir_path TEXT, icon_url TEXT, link TEXT, uri TEXT, target TEXT, display_name TEXT,"
            + " position INTEGER, priority INTEGER, duration INTEGER, sort_order INTEGER, show_limit INTEGER,"
            + " type INTEGER, shown INTEGER, enabled INTEGER, visible INTEGER, clickable INTEGER,"
            + " content_type INTEGER, expire_time INTEGER, last_shown_time INTEGER, load_time INTEGER)";

    private static RecordDao instance;
    /**
     * Built lazily from the application context on first use, so the Context passed to any later
     * call is only used to reach it.
     */
    private AppDatabaseHelper helper;

    public static synchronized RecordDao getInstance() {
        if (instance == null) {
            instance = new RecordDao();
        }
        return instance;
    }

    private synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new AppDatabaseHelper(context.getApplicationContext());
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(CREATE_TABLE);
        return db;
    }

    /**
     * The id column is never written, so insert lets SQLite assign it and update leaves a row's
     * key unchanged.
     */
    private static ContentValues toValues(AdInfo item) {
        ContentValues values = new ContentValues();
        values.put("url", item.getUrl());
        values.put("file_name", item.getFileName());
        values.put("name", item.getRawName());
        values.put("body", item.getBody());
        values.put("dir_path", item.getDirPath());
        values.put("icon_url", item.getIconUrl());
        values.put("link", item.getLink());
        values.put("uri", item.getUri());
        values.put("target", item.getTarget());
        values.put("display_name", item.getDisplayName());
        values.put("position", item.getPosition());
        values.put("priority", item.getPriority());
        values.put("duration", item.getDuration());
        values.put("sort_order", item.getSortOrder());
        values.put("show_limit", item.getShowLimit());
        values.put("type", item.getType());
        values.put("shown", item.isShown() ? 1 : 0);
        values.put("enabled", item.isEnabled() ? 1 : 0);
        values.put("visible", item.isVisible() ? 1 : 0);
        values.put("clickable", item.isClickable() ? 1 : 0);
        values.put("content_type", item.getContentType());
        values.put("expire_time", item.getExpireTime());
        values.put("last_shown_time", item.getLastShownTime());
        values.put("load_time", item.getLoadTime());
        return values;
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter.
     * getColumnIndexOrThrow throws if a column is missing from the cursor.
     */
    private static AdInfo fromCursor(Cursor c) {
        AdInfo item = new AdInfo();
        // The row id comes back as the record's startTime, which save and deleteById later use as
        // the key.
        item.setStartTime(c.getLong(c.getColumnIndexOrThrow("id")));
        item.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
        item.setFileName(c.getString(c.getColumnIndexOrThrow("file_name")));
        item.setName(c.getString(c.getColumnIndexOrThrow("name")));
        item.setBody(c.getString(c.getColumnIndexOrThrow("body")));
        item.setDirPath(c.getString(c.getColumnIndexOrThrow("dir_path")));
        item.setIconUrl(c.getString(c.getColumnIndexOrThrow("icon_url")));
        item.setLink(c.getString(c.getColumnIndexOrThrow("link")));
        item.setUri(c.getString(c.getColumnIndexOrThrow("uri")));
        item.setTarget(c.getString(c.getColumnIndexOrThrow("target")));
        item.setDisplayName(c.getString(c.getColumnIndexOrThrow("display_name")));
        item.setPosition(c.getInt(c.getColumnIndexOrThrow("position")));
        item.setPriority(c.getInt(c.getColumnIndexOrThrow("priority")));
        item.setDuration(c.getInt(c.getColumnIndexOrThrow("duration")));
        item.setSortOrder(c.getInt(c.getColumnIndexOrThrow("sort_order")));
        item.setShowLimit(c.getInt(c.getColumnIndexOrThrow("show_limit")));
        item.setType(c.getInt(c.getColumnIndexOrThrow("type")));
        // Only a stored 1 reads as true; any other value reads as false.
        item.setShown(c.getInt(c.getColumnIndexOrThrow("shown")) == 1);
        item.setEnabled(c.getInt(c.getColumnIndexOrThrow("enabled")) == 1);
        item.setVisible(c.getInt(c.getColumnIndexOrThrow("visible")) == 1);
        item.setClickable(c.getInt(c.getColumnIndexOrThrow("clickable")) == 1);
        item.setContentType(c.getInt(c.getColumnIndexOrThrow("content_type")));
        item.setExpireTime(c.getLong(c.getColumnIndexOrThrow("expire_time")));
        item.setLastShownTime(c.getLong(c.getColumnIndexOrThrow("last_shown_time")));
        item.setLoadTime(c.getLong(c.getColumnIndexOrThrow("load_time")));
        return item;
    }

    /**
     * A null where, args or limit reads every row. Rows come in descending id order, so the newest
     * record is first. try-with-resources closes the cursor even when fromCursor throws.
     */
    private ArrayList<AdInfo> query(Context context, String where, String[] args, String limit) {
        ArrayList<AdInfo> list = new ArrayList<>();
        try (Cursor c = db(context).query(TABLE, null, where, args, null, null, "id DESC", limit)) {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        }
        return list;
    }

    private AdInfo first(Context context, String where, String... args) {
        // Limit "1" yields a list of at most one record; an empty result becomes null.
        ArrayList<AdInfo> list = query(context, where, args, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Inserts the record and returns its row id. */
    public synchronized long insertRecord(Context context, AdInfo item) {
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted.
        return db(context).insert(TABLE, null, toValues(item));
    }

    /** Writes every field of the record to its row (by startTime). */
    public synchronized void save(Context context, AdInfo item) {
        if (context == null || item == null) return;
        // When no row has this id, update changes nothing and no row is added.
        db(context).update(TABLE, toValues(item), "id = ?", new String[]{String.valueOf(item.getStartTime())});
    }

    /** Writes the record to its row, or inserts it (taking the new row id) when it has none yet. */
    public synchronized void saveRecord(Context context, AdInfo item) {
        // A startTime that matches no row leads to an insert. For example, a fresh record with
        // startTime 0 is inserted, gets row id 17 and keeps 17 as its startTime, so the next
        // saveRecord finds row 17 and updates it.
        if (findById(context, item.getStartTime()) == null) {
            item.setStartTime(insertRecord(context, item));
        } else {
            save(context, item);
        }
    }

    public void update(Context context, AdInfo item) {
        save(context, item);
    }

    public void updateRecord(Context context, AdInfo item) {
        save(context, item);
    }

    /** Saves the record with the given download URL. */
    public void updateRecord(Context context, AdInfo item, String url) {
        // The URL is set on the caller's object before saving, so the caller sees the new URL too.
        item.setUrl(url);
        save(context, item);
    }

    /** Sets the state of the records with the given file name. */
    public synchronized void updateState(Context context, String name, int state) {
        ContentValues values = new ContentValues();
        values.put("type", state);
        // Every row with that name gets the new state, not just one. The other columns are left as
        // they are.
        db(context).update(TABLE, values, "name = ?", new String[]{name});
    }

    public void updateStatus(Context context, String name, int state) {
        updateState(context, name, state);
    }

    public synchronized AdInfo findById(Context context, long id) {
        return first(context, "id = ?", String.valueOf(id));
    }

    /** The record with the given file name. */
    public synchronized AdInfo findByKey(Context context, String name) {
        return first(context, "name = ?", name);
    }

    /** The record with the given download URL or file name. */
    public synchronized AdInfo findByName(Context context, String urlOrName) {
        // The same value is bound to both placeholders. When several rows match, the newest one is
        // returned.
        return first(context, "url = ? OR name = ?", urlOrName, urlOrName);
    }

    /** The record with the given download URL, else the one with that page URL. */
    public synchronized AdInfo findWithFallback(Context context, String url) {
        AdInfo item = first(context, "url = ?", url);
        // A match on url wins. file_name is only tried when no row has that url.
        return item != null ? item : first(context, "file_name = ?", url);
    }

    public synchronized boolean existsByName(Context context, String name) {
        return DatabaseUtils.queryNumEntries(db(context), TABLE, "name = ?", new String[]{name}) > 0;
    }

    /** The unfinished records: the downloads tab lists them above its pages of finished ones. */
    public synchronized ArrayList<AdInfo> listAll(Context context) {
        return query(context, "type != 2", null, null);
    }

    /** A page of the locked images (locked records keep their extension in link): the vault's image tab. */
    public synchronized ArrayList<AdInfo> listRange(Context context, int size, int page) {
        // The limit is "offset,count". Page 2 with size 20 gives "40,20", which is the 41st to
        // 60th matching rows in descending id order. Pages count from 0.
        return query(context, "link IS NOT NULL AND link != '' AND content_type = 3", null, page * size + "," + size);
    }

    /** A page of the locked videos: the vault's video tab. */
    public synchronized ArrayList<AdInfo> listRangeB(Context context, int size, int page) {
        return query(context, "link IS NOT NULL AND link != '' AND content_type = 2", null, page * size + "," + size);
    }

    /** A page of the finished records that are not locked. */
    public synchronized ArrayList<AdInfo> listRangeE(Context context, int size, int page) {
        // Selects finished rows whose link is empty or null, which is the opposite of the link
        // test in the two vault queries.
        return query(context, "type = 2 AND (link IS NULL OR link = '')", null, page * size + "," + size);
    }

    /** The number of unfinished records. */
    public synchronized long countRows(Context context) {
        // Uses the same condition as listAll, so it equals the size of that list.
        return DatabaseUtils.queryNumEntries(db(context), TABLE, "type != 2", null);
    }

    /** The number of finished records. */
    public synchronized long countRecords(Context context) {
        return DatabaseUtils.queryNumEntries(db(context), TABLE, "type = 2", null);
    }

    public synchronized void deleteById(Context context, long id) {
        db(context).delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public void removeRecord(Context context, AdInfo item) {
        deleteById(context, item.getStartTime());
    }

    /** Deletes the records of the given files and returns how many rows went. */
    public synchronized long removeFiles(Context context, ArrayList<File> files) {
        long rows = 0;
        for (File file : files) {
            // A row is deleted only when both its parent directory and its file name match, so a
            // file with the same name in another folder keeps its record.
            rows += db(context).delete(TABLE, "dir_path = ? AND name = ?",
                    new String[]{file.getParent(), file.getName()});
        }
        // The sum of rows deleted over all files. An empty list returns 0.
        return rows;
    }
}
