/*
 * Stores search terms with their timestamps in one SQLite table behind a shared helper. Writers
 * call addSearchTerm, which then notifies a content URI built by getUri; loaders that set that URI
 * on their cursors load again. getHistory returns every row newest first, count returns the row
 * total, and clearHistory deletes all rows without sending a notification.
 */
package com.selvimex.core.android.launcher.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.selvimex.core.android.util.log.DebugLog;

public class HistoryDatabase extends SQLiteOpenHelper {

    private final static String HISTORY_TABLE_NAME = "searchHistoryTable";
    /**
     * The shared helper built by getInstance; the public constructor can still create separate
     * helpers.
     */
    private static HistoryDatabase instance;
    private String[] columns = new String[] {"_id", "search_term","time_stamp"};
    /**
     * Built on the first getUri call and reused afterwards, so the package name from that first
     * context is kept.
     */
    private static Uri uri;

    public HistoryDatabase(Context context) {
        // Schema version 1; raising it makes onUpgrade drop and rebuild the table.
        super(context, "historyDatabase", null, 1);
    }

    /**
     * Lazily created and shared. It holds the application context so that no activity is kept
     * alive. The check is synchronized.
     */
    public static synchronized HistoryDatabase getInstance(Context context) {
        if(instance == null){
            instance = new HistoryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public void addSearchTerm(Context context , String term, long timestamp)
    {
        ContentValues values = new ContentValues();
        values.put("search_term", term);
        values.put("time_stamp", timestamp);
        try {
            // The values never set _id, and _id is the only key, so the replace never hits a
            // conflict: each call adds a row, and the same term saved twice is stored twice.
            this.getWritableDatabase().replaceOrThrow (HISTORY_TABLE_NAME, null, values);
            // Only reached when the write succeeds; a failed write is logged and no observer is
            // notified.
            notifyChanged(context);
        } catch (SQLException e) {
            DebugLog.logError("CORE_HISTORY_DB", e.getMessage());
        }
    }

    public Cursor getHistory()
    {
        // Sorted by time_stamp descending, which keeps rows of one day next to each other for
        // HistoryAdapter's day headers.
        return this.getReadableDatabase().query(HISTORY_TABLE_NAME, columns, 
                null, null, null, null, "time_stamp DESC");
    }

    public int clearHistory()
    {
        try {
            // Returns the number of deleted rows; the result is 0 for an empty table or when the
            // delete throws.
            return this.getWritableDatabase().delete(HISTORY_TABLE_NAME, null, null);
        } catch (SQLException e) {
            DebugLog.logError("CORE_HISTORY_DB", e.getMessage());
        }
        return 0;
    }

    public int count() {
        // The total is the size of a cursor over the whole table; the cursor is closed before
        // returning, and an empty table gives 0.
        String countQuery = "SELECT  * FROM " + HISTORY_TABLE_NAME;
        Cursor cursor = this.getReadableDatabase().rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public static Uri getUri(Context context) {
        if (uri == null) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("sqlite");
            builder.authority(context.getPackageName());
            builder.appendPath(HISTORY_TABLE_NAME);
            uri = builder.build();
        }
        return uri;
    }

    @Override
    public void onCreate(SQLiteDatabase dataBase) {
        createTable(dataBase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int previousVersion, int currentVersion) {
        // Any version increase drops the table, so stored history is lost on upgrade.
        if(currentVersion > previousVersion){
            dropTable(database);
            createTable(database);
        }
    }

    void createTable(SQLiteDatabase database) {
        StringBuilder createTable = new StringBuilder().append("CREATE TABLE ")
                .append(HISTORY_TABLE_NAME)
                .append(" (")
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY,")
                .append("search_term TEXT,")
                .append("time_stamp INTEGER")
                .append(")");

        database.execSQL(createTable.toString());
    }

    void dropTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE_NAME);
    }

    private void notifyChanged(Context context) {
        context.getContentResolver().notifyChange(getUri(context), null);
    }
}
