package com.selvimex.core.android.orm;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Lets code that looks columns up by "_id" find the table's own id column, even when that column
 * has another name.
 */
public class NoIdCursorWrapper extends CursorWrapper {

    private int idColumnIndex;

    public NoIdCursorWrapper(Cursor c, int idColumnIndex) {
        super(c);
        this.idColumnIndex = idColumnIndex;
    }

    public NoIdCursorWrapper(Cursor c, String idColumnIndex) {
        super(c);
        this.idColumnIndex = c.getColumnIndex(idColumnIndex);
    }

    /**
     * Same as {@link #getColumnIndex(String)} but a value is always returned if the column is "_id"
     */
    @Override
    public int getColumnIndex(String columnName) {
        int index = super.getColumnIndex(columnName);
        // A real "_id" column always wins. The stored index is only a fallback and may itself be
        // -1.
        if (index < 0) {
            if ("_id".equals(columnName)) {
                index = idColumnIndex;
            }
        }
        return index;
    }

    /**
     * Same as {@link #getColumnIndex(String)} but a value is always returned if the column is "_id"
     */
    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        int index = getColumnIndex(columnName);
        if (index >= 0) {
            return index;
        }

        // Reached only for a missing column, so the superclass throws here.
        return super.getColumnIndexOrThrow(columnName);
    }

}
