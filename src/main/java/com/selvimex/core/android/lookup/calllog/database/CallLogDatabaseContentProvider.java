/*
 * Exposes the call-log SQLite database through a content provider with three URI codes: the
 * contact list, a single contact addressed by its text _id, and the import-status table. Each
 * operation matches the URI and picks the table; for a single contact it also adds an _id clause
 * built from the second path segment. Any URI that does not match throws IllegalArgumentException.
 * onCreate must run before the other methods because it builds the matcher, the projection maps
 * and the database helper. Writes notify observers of the changed URI, and query cursors register
 * on the queried URI so they receive those notifications.
 */
package com.selvimex.core.android.lookup.calllog.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.core.resources.R;

import java.util.HashMap;

public class CallLogDatabaseContentProvider extends ContentProvider {
	private CallLogDatabaseHelper databaseHelper;
	private UriMatcher uriMatcher;
	/**
	 * Maps each column a caller may name in a contact query to itself; SQLiteQueryBuilder rejects
	 * projection columns that are not in the map.
	 */
	private HashMap<String, String> contactProjectionMap;
	/**
	 * Same role for import-status queries, exposing only IMPORT_STATUS and DATE.
	 */
	private HashMap<String, String> importStatusProjectionMap;

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		final SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count;
		String where;
		switch (uriMatcher.match(uri)) {
    		case 1:
    			// A null selection deletes every contact row.
    			count = db.delete("CALL_LOG", selection, selectionArgs);
    			break;

    		case 2:
    			where = "_id=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
    			if (selection != null) {
    			    where += " AND " + selection;
    			}
    			count = db.delete("CALL_LOG", where, selectionArgs);
    			break;

    		case 3:
    			count = db.delete("CALL_LOG_IMPORT_STATUS", selection, selectionArgs);
    			break;

    		default:
    			throw new IllegalArgumentException("Unknown URI " + uri);
        }
		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(final Uri uri) {
		switch (uriMatcher.match(uri)) {
			case 1:
				return "vnd.android.cursor.dir/vnd.selvimex.contact";

			case 2:
				return "vnd.android.cursor.item/vnd.selvimex.contact";

			case 3:
				return "vnd.android.cursor.dir/vnd.selvimex.importstatus";

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues initialValues) {
		ContentValues values;
		if (initialValues != null) {
			// The caller's values are copied so that adding DATE below does not change the object
			// they passed in.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		Long now = Long.valueOf(System.currentTimeMillis());
		final SQLiteDatabase db = databaseHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
			case 1:
				// DATE defaults to the insert time in milliseconds, but only when the caller did
				// not supply it.
				if (values.containsKey("DATE") == false) {
					values.put("DATE", now);
				}

				// replace() makes an insert with an existing _id overwrite that row, since _id is
				// the primary key; a negative result means failure.
				long contactRowId = db.replace("CALL_LOG", "NAME", values);
				if (contactRowId >= 0) {
					final Uri contactUri = Uri.parse(getContactsUri(getContext()));
					// The appended segment is the caller's _id when given, else the SQLite row id.
					final String contactId = values.getAsString("_id");
					final Uri feedUri = contactId != null ? contactUri.buildUpon().appendPath(contactId).build() : ContentUris.withAppendedId(contactUri, contactRowId);
					getContext().getContentResolver().notifyChange(feedUri, null);
					return feedUri;
				}
				throw new SQLException("Failed to insert row into " + uri);

			case 3:
				if (values.containsKey("DATE") == false) {
					values.put("DATE", now);
				}

				// IMPORT_STATUS is an INTEGER PRIMARY KEY and therefore the SQLite row id:
				// inserting status 2 replaces any existing status-2 row and returns 2, giving
				// .../importStatus/2.
				long statusRowId = db.replace("CALL_LOG_IMPORT_STATUS", null, values);
				if (statusRowId >= 0) {
					final Uri statusUri = Uri.parse(getImportStatusUri(getContext()));
					final Uri statusContactUri = ContentUris.withAppendedId(statusUri, statusRowId);
					getContext().getContentResolver().notifyChange(statusContactUri, null);
					return statusContactUri;
				}
				throw new SQLException("Failed to insert row into " + uri);

			// Only the list and import-status codes insert; a single-contact URI lands here and
			// throws.
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public boolean onCreate() {
		// 1: all contacts, 2: single contact, 3: import status
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(getAuthority(getContext()), "contacts", 1);
		uriMatcher.addURI(getAuthority(getContext()), "contacts/*", 2);
		uriMatcher.addURI(getAuthority(getContext()), "importStatus", 3);

		contactProjectionMap = new HashMap<String, String>();
		contactProjectionMap.put("_id", "_id");
		contactProjectionMap.put("NAME", "NAME");
		contactProjectionMap.put("DATE", "DATE");
		contactProjectionMap.put("TYPE", "TYPE");
		contactProjectionMap.put("SELVIMEX_ID", "SELVIMEX_ID");
		contactProjectionMap.put("API_INDEX", "API_INDEX");
		contactProjectionMap.put("APP_CODE", "APP_CODE");

		importStatusProjectionMap = new HashMap<String, String>();
		importStatusProjectionMap.put("IMPORT_STATUS", "IMPORT_STATUS");
		importStatusProjectionMap.put("DATE", "DATE");

		databaseHelper = new CallLogDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {

		final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
			case 1:
				queryBuilder.setTables("CALL_LOG");
				queryBuilder.setProjectionMap(contactProjectionMap);
				break;

			case 2:
				queryBuilder.setTables("CALL_LOG");
				queryBuilder.setProjectionMap(contactProjectionMap);
				// The id clause is fixed on the builder, so it is combined with any selection the
				// caller passes to query.
				queryBuilder.appendWhere("_id=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1)));
				break;

			case 3:
				queryBuilder.setTables("CALL_LOG_IMPORT_STATUS");
				queryBuilder.setProjectionMap(importStatusProjectionMap);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String orderBy;
		// Import-status rows come back unsorted and sortOrder is ignored; contact queries default
		// to newest first by DATE.
		if (uriMatcher.match(uri) == 3) {
			orderBy = null;
		} else {
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "DATE DESC";
			} else {
				orderBy = sortOrder;
			}
		}
		final SQLiteDatabase db = databaseHelper.getReadableDatabase();
		final Cursor c = queryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
		// Lets the cursor observe the notifyChange calls that the write methods make for this URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		final SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count;
		String where;
		switch (uriMatcher.match(uri)) {
			case 1:
				count = db.update("CALL_LOG", values, selection, selectionArgs);
				break;

			case 2:
				where = "_id=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
				if (selection != null) {
				    where += " AND " + selection;
				}
				count = db.update("CALL_LOG", values, where, selectionArgs);
				break;

			case 3:
				where = selection;
				count = db.update("CALL_LOG_IMPORT_STATUS", values, where, selectionArgs);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
    	}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private static String getAuthority(Context context) {
		return context.getString(R.string.call_log_provider_authority);
	}

	public static String getContactsUri(Context context) {
		// Ends with a slash; insert appends the row id or caller _id as a further path segment to
		// build a single-contact URI.
		return "content://" + getAuthority(context) + "/contacts/";
	}

	public static String getImportStatusUri(Context context) {
		return "content://" + getAuthority(context) + "/importStatus";
	}

}
