/*
 * Loads the history cursor off the main thread and keeps it watching the history URI, so a new
 * search term written by HistoryDatabase makes the loader load again.
 */
package com.selvimex.core.android.launcher.history;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.selvimex.core.android.widget.CursorLoaderBase;

public class HistoryCursorLoader extends CursorLoaderBase {

    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    @Override
    public Cursor loadInBackground() {
        return queryHistory();
    }

    public HistoryCursorLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor queryHistory() {
        HistoryDatabase history = HistoryDatabase.getInstance(getContext());
        Cursor cursor = history.getHistory();
        // Fills the cursor window here on the background thread rather than later on the main
        // thread when the list first reads it.
        cursor.getCount();
        // Any content change reported on this cursor forces a new load.
        cursor.registerContentObserver(observer);
        Uri uri = HistoryDatabase.getUri(getContext());
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }
}
