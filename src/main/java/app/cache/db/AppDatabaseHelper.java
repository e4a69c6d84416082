package app.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.util.text.StringDecoder;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    private String createSql = StringDecoder.decode("");

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public AppDatabaseHelper(Context context) {
        // The name is hidden; an empty one would throw, so the database is then kept in memory.
        super(context, TextUtils.isEmpty(StringDecoder.decode("")) ? null : StringDecoder.decode(""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The hidden table SQL is empty (executing it throws); RecordDao creates its own table.
        if (!TextUtils.isEmpty(createSql)) db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
