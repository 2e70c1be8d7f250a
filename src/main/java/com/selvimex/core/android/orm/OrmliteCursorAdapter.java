package com.selvimex.core.android.orm;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.j256.ormlite.android.apptools.OrmLiteCursorAdapter;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;

/**
 * List adapter over the rows of an ORMLite query cursor: each row is mapped to its entity and bound together with
 * the cursor.
 */
public abstract class OrmliteCursorAdapter<T> extends OrmLiteCursorAdapter<T, View> {

    public OrmliteCursorAdapter(Context context, Cursor cursor, PreparedQuery<T> preparedQuery) {
        super(context);
        changeCursor(cursor, preparedQuery);
    }

    public abstract void bindView(View view, Context context, Cursor cursor, Object item);

    @Override
    protected void doBindView(View view, Context context, Cursor cursor) {
        try {
            bindView(view, context, cursor, cursorToObject(cursor));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void bindView(View itemView, Context context, T item) {
        // Rows are bound in doBindView, which hands the cursor on with the entity.
    }
}
