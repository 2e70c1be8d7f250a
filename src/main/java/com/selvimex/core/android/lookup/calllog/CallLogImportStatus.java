/*
 * Holds the status code and date read from the call-log import-status row and decides whether a
 * new import should start. The codes used are 0 (undetermined or unreadable), 2 (import started)
 * and 4 (import done). fromCursor turns a database read into an instance, and isImportPending
 * applies the one-hour retry rule to a started import.
 */
package com.selvimex.core.android.lookup.calllog;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;

public class CallLogImportStatus
{
    private int status;
    private long date;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Despite its name, this returns whether a new import should start, by passing the stored
     * values to isImportPending.
     */
    public boolean isImportRunning()
    {
        return isImportPending(status, date);
    }

    /*
     * If the status has not been updated in 1 hour we queue a new import.
     */
    public static boolean isImportPending(int status, long date) {
        switch(status)
        {
            // Status 0 also covers a status row that could not be read, so a missing or broken row
            // leads to an import.
            case 0:
            {
                return true;
            }
            // A started import whose row has not been updated for over an hour counts as pending
            // again.
            case 2:
            {
                return isOlderThanHour(System.currentTimeMillis(), date);
            }
            case 4:
            {
                return false;
            }
            // Any code other than 0, 2 or 4 is treated as not pending.
            default:
                return false;
        }
    }

    public static CallLogImportStatus fromCursor(Cursor cursor)
    {
        CallLogImportStatus status = new CallLogImportStatus();
        try
        {
            // The result of moveToFirst is ignored; on an empty cursor getInt throws
            // CursorIndexOutOfBoundsException, which is caught and gives status 0.
            cursor.moveToFirst();
            status.setStatus(cursor.getInt(cursor.getColumnIndex("IMPORT_STATUS")));
            status.setDate(cursor.getLong(cursor.getColumnIndex("DATE")));
        }
        catch (SQLiteException | CursorIndexOutOfBoundsException e)
        {
            status.setStatus(0);
        }
        return status;
    }

    static boolean isOlderThanHour(long currentTime, long oldTime)
    {
        long hourInMillis = 60 * 60 * 1000;

        // Strictly older: with currentTime 10,000,000 and oldTime 6,400,000, 10,000,000 −
        // 3,600,000 = 6,400,000 is not greater, so exactly one hour gives false.
        return currentTime - hourInMillis > oldTime;
    }
}
