/*
 * Stores cached response bodies in one SQLite table, one row per stored response, holding its URL,
 * its body and two millisecond timestamps. SqliteResponseCache adds rows through insertResponse
 * and reads rows through queryResponses, which returns only rows newer than a caller's timeout,
 * newest first. Before closing, it removes rows older than seven days through deleteExpired.
 */
package com.selvimex.core.android.network.cache.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvimex.core.android.util.log.DebugLog;

public class ResponseCacheDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "com.selvimex.common.network.io.cache.productiondb";
	/**
	 * Any change of this number makes onUpgrade drop and recreate the table, so every cached row
	 * is discarded.
	 */
	private static final int DATABASE_VERSION = 9;

	/**
	 * The column order fixes the cursor indexes that readers use: 0 is the body, 1 the retrieval
	 * time and 2 the last-modified time.
	 */
	private static final String[] columns = new String[] {
	"DOCUMENT", "RETRIEVED_TIMESTAMP", "LAST_MODFIED_TIMESTAMP" };

	public ResponseCacheDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTables(db);
		createTables(db);
	}

	private void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS RESPONSE_CACHE");
	}

	private void createTables(SQLiteDatabase db) {
		// Rows are not unique per URL, so each insert adds a new row with its own ID. The URL
		// index serves lookups and the retrieval-time index serves the purge.
		db.execSQL("CREATE TABLE RESPONSE_CACHE (ID INTEGER PRIMARY KEY, URL TEXT NOT NULL, DOCUMENT BLOB, LAST_MODFIED_TIMESTAMP INTEGER, RETRIEVED_TIMESTAMP INTEGER);");
		db.execSQL("CREATE INDEX URL_INDEX ON RESPONSE_CACHE(URL);");
		db.execSQL("CREATE INDEX RETRIEVED_TIMESTAMP_INDEX ON RESPONSE_CACHE(RETRIEVED_TIMESTAMP);");
	}

	/**
	 * The cutoff is now minus timeout. For example, at now 1,000,000 with a timeout of 60,000,
	 * only rows retrieved after 940,000 match, and descending order puts the newest row first.
	 */
	public Cursor queryResponses(String url, long timeout) {
		return getReadableDatabase().query("RESPONSE_CACHE", columns,
                "URL= ? AND RETRIEVED_TIMESTAMP > ?",
                new String[] { url, "" + (System.currentTimeMillis() - timeout) },
                null, null, "RETRIEVED_TIMESTAMP DESC", null);
	}

	public void insertResponse(String requestUrl, byte[] body, long lastModifiedTimestamp, long retrievedTimestamp) {
		ContentValues values = new ContentValues();
		values.put("URL", requestUrl);
		values.put("DOCUMENT", body);
		values.put("LAST_MODFIED_TIMESTAMP", lastModifiedTimestamp);
		values.put("RETRIEVED_TIMESTAMP", retrievedTimestamp);

		// Insert failures are logged and swallowed, so the caller never sees an error and the
		// response simply stays uncached.
		try {
			getWritableDatabase().insertOrThrow("RESPONSE_CACHE", null, values);
		} catch (SQLException e) {
			DebugLog.logError("CORE_CACHE_DB_HELPER", e.getMessage());
		}
	}

	/**
	 * Returns the number of rows deleted, or 0 if the delete fails. The cutoff 604800000 ms is 7 ×
	 * 24 × 3600 × 1000.
	 */
	public int deleteExpired() {
		int expired = 0;
		// entries retrieved more than seven days ago
		long timeoutTime = System.currentTimeMillis() - 604800000L;
		try {
			expired = getWritableDatabase().delete("RESPONSE_CACHE",
                    "RETRIEVED_TIMESTAMP < ?", new String[] { "" + timeoutTime });
		} catch (SQLException e) {
			DebugLog.logError("CORE_CACHE_DB_HELPER", e.getMessage());
		}
		return expired;
	}
}
