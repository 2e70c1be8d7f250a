/*
 * Creates and versions the SQLite file behind the call-log provider: CALL_LOG is keyed by a text
 * _id and CALL_LOG_IMPORT_STATUS by the integer status, and each table has a DATE column.
 */
package com.selvimex.core.android.lookup.calllog.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CallLogDatabaseHelper extends SQLiteOpenHelper {

	public CallLogDatabaseHelper(final Context context) {
		// Raising the version number 8 makes existing installs run onUpgrade.
		super(context, "com.selvimex.core.android.lookup.database.CallLogDatabase", null, 8);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// An upgrade drops both tables and recreates them, so every stored row is discarded.
		dropTables(db);
		createTables(db);
	}

	void dropTables(final SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS CALL_LOG");
		db.execSQL("DROP TABLE IF EXISTS CALL_LOG_IMPORT_STATUS");
	}

	void createTables(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE CALL_LOG ("
			+ "_id TEXT PRIMARY KEY, "
			+ "DATE INTEGER, "
			+ "TYPE INTEGER, "
			+ "NAME TEXT, "
			+ "SELVIMEX_ID TEXT, "
			+ "API_INDEX TEXT, "
			+ "APP_CODE TEXT"
			+ ")");
		db.execSQL("CREATE TABLE CALL_LOG_IMPORT_STATUS ("
			+ "IMPORT_STATUS INTEGER PRIMARY KEY, "
			+ "DATE INTEGER);");
	}
}
