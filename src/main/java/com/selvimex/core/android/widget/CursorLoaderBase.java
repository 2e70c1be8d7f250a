/*
 * Runs the subclass query on a worker thread and manages the cursor's life. It caches the last
 * delivered cursor, hands it back at once when loading restarts, and closes every cursor that is
 * replaced, canceled, or delivered after a reset.
 */
package com.selvimex.core.android.widget;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A loader of one cursor, queried off the main thread by {@link #queryHistory()}. It keeps the cursor it
 * delivered and closes the one it replaces, as a CursorLoader does.
 */
public abstract class CursorLoaderBase extends AsyncTaskLoader<Cursor> {

    /**
     * Owned by this loader: it holds the cursor from the last deliverResult call made while the
     * loader was not reset.
     */
    private Cursor cursor;

    public CursorLoaderBase(Context context) {
        super(context);
    }

    public abstract Cursor queryHistory();

    @Override
    public Cursor loadInBackground() {
        return queryHistory();
    }

    @Override
    public void deliverResult(Cursor newCursor) {
        // No one receives a result after a reset, so the cursor is closed here instead of leaked.
        if (isReset()) {
            if (newCursor != null) {
                newCursor.close();
            }
            return;
        }
        // The cursor is cached even while the loader is stopped, so that onStartLoading can
        // deliver it later.
        Cursor old = cursor;
        cursor = newCursor;
        if (isStarted()) {
            super.deliverResult(newCursor);
        }
        // The old != newCursor check stops onStartLoading's redelivery of the cached cursor from
        // closing the cursor it has just handed out.
        if (old != null && old != newCursor && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        // A new query runs when content changed while the loader was stopped, or when nothing is
        // cached yet.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor canceled) {
        if (canceled != null && !canceled.isClosed()) {
            canceled.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        // The load is canceled before the cursor is dropped, so the next start queries again.
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
