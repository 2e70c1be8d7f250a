/*
 * Implements the response cache on top of ResponseCacheDbHelper. put stores a response's body,
 * using its request time as the retrieval stamp and its response time as the last-modified stamp.
 * getResponse reads those values back into fresh Response objects and returns the newest one
 * within the timeout, or throws CacheMissException. close purges week-old rows and then closes the
 * database helper.
 */
package com.selvimex.core.android.network.cache.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.selvimex.core.android.network.Response;
import com.selvimex.core.android.network.cache.CacheMissException;
import com.selvimex.core.android.network.cache.ResponseCache;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.Date;
import java.util.Vector;

/**
 * A simple implementation of a SQLite based cache.
 * 
 * If there is no entry in the cache, or if the entry is older than specified
 * amount, it will return a cache miss.
 */
public class SqliteResponseCache implements ResponseCache {

	private ResponseCacheDbHelper dbHelper;
	private String logTag  = "CORE_CACHE_DATABASE";
	
	public SqliteResponseCache(Context context) {
		dbHelper = new ResponseCacheDbHelper(context);
	}

	@Override
	public Response getResponse(String url, long timeout) throws CacheMissException {
		Vector<Response> responses = readResponses(url, timeout);
		if (responses.isEmpty()) {
			DebugLog.logDebug(logTag, "cache miss for " + url);
			throw new CacheMissException();
		}
		DebugLog.logDebug(logTag, "cache hit for " + url);
		// Rows arrive newest first, so the first element is the most recently stored response for
		// the URL.
		return responses.firstElement();
	}

	@Override
	public void put(String requestUrl, Response response) {
		DebugLog.logDebug(logTag, "adding response to cache " + requestUrl);
		// The request time goes into the retrieval column that getResponse filters on, so
		// freshness is measured from when the request was made.
		dbHelper.insertResponse(requestUrl, response.getBody(), response.getResponseTime().getTime(), response.getRequestTime().getTime());
	}

	@Override
	public void close() {
		// The purge runs before dbHelper.close because it needs the writable database.
		int expired = dbHelper.deleteExpired();
		DebugLog.logDebug(logTag, "closing cache - exipred " + expired);
		dbHelper.close();
	}

	private Vector<Response> readResponses(String url, long timeout) {
		Vector<Response> responses = new Vector<Response>();
		Cursor cursor = null;
		try {
			cursor = dbHelper.queryResponses(url, timeout);

			// Columns are read by index in the order fixed by the helper's column list. Status
			// codes and headers are not stored, so rebuilt responses carry only the body and the
			// two times.
			while (cursor.moveToNext()) {
				byte[] body = cursor.getBlob(0);
                long retrievedTimestamp = cursor.getLong(1);
                long lastModifiedTimestamp = cursor.getLong(2);
                Response response = new Response();
                response.setBody(body);
                response.setRequestTime(new Date(retrievedTimestamp));
                response.setResponseTime(new Date(lastModifiedTimestamp));
				responses.add(response);
			}
		} catch (SQLException e) {
			// A database error is logged and the rows read so far are returned, so an error before
			// the first row turns into a cache miss.
			DebugLog.logError(logTag, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}
		return responses;
	}
}
