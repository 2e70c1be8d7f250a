/*
 * Copies the device's system call log into the app's own call-log content provider and records its
 * progress in a single import-status row. onHandleIntent runs on the worker thread. It reads the
 * stored status, and only when CallLogImportStatus says an import is pending does it write status
 * 2, copy every call row, write status 4 and send a local completion broadcast. Each status change
 * deletes the status rows and then inserts a new one. getImportStatus is also public, so other
 * code can read the same row.
 */
package com.selvimex.core.android.lookup.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.selvimex.core.android.lookup.calllog.database.CallLogDatabaseContentProvider;
import com.selvimex.core.android.lookup.phone.PhoneNumberCleaner;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.intentservice.SharedObjectIntentService;

/**
 * An {@link SharedObjectIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class CallLogImportService extends SharedObjectIntentService<CallLogImportService> {

    /**
     * The name is passed to the superclass constructor.
     */
    public CallLogImportService() {
        super("CallLogImportService");
    }

    /**
     * Sends an explicit intent with no action or extras; onHandleIntent does not read the intent,
     * so every start performs the same status check.
     */
    public static void startImport(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, CallLogImportService.class);
        context.startService(intent);
    }

    /**************************************************
     * Basic service lifecycle methods
     *
     **************************************************/
    @Override
    public void onCreate()
    {
        super.onCreate();
        initSharedObject();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    /**************************************************
     * Implementation specific
     *
     **************************************************/
    @Override
    protected void onHandleIntent(Intent intent) {

        // Status codes: 0 undetermined, 2 import started, 4 import done
        if(!getImportStatus().isImportRunning() || !updateImportStatus(2))
        {
            // The service stops here when the stored status says no import is pending (status 4,
            // or a status 2 row less than an hour old) or when the status 2 row could not be
            // written.
            return;
        }

        // Runs synchronously on the worker thread; a failing row is skipped inside importCallLog,
        // so control always comes back here for the status update.
        importCallLog();

        // Status 4 is written even if some rows were skipped, and the result is ignored, so the
        // broadcast is sent even if this write fails.
        updateImportStatus(4);
        sendImportCompleteBroadcast();
    }

    private void importCallLog()
    {
        // Only number, type and date are read; ascending date order means rows are inserted oldest
        // first.
        String[] columns = new String []{Calls.NUMBER, Calls.TYPE, Calls.DATE};

        Cursor cursor = getContentResolver().query(Calls.CONTENT_URI, columns, null, null, Calls.DATE + " ASC");
        if (cursor != null) {
            // On an empty log moveToFirst leaves the cursor after the last row, so the loop body
            // never runs.
            cursor.moveToFirst();

            while( cursor.isAfterLast() == false ){

                int type = cursor.getInt(cursor.getColumnIndex(Calls.TYPE));
                String phoneNumber = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));

                try
                {
                    // Any exception while cleaning, reading the date or inserting is caught below;
                    // that number is logged and skipped, and the loop moves on.
                    PhoneNumberCleaner phoneNumberCleaner = new PhoneNumberCleaner((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE), phoneNumber);
                    long longDate = cursor.getLong(cursor.getColumnIndex(Calls.DATE));

                    CallLogRecord record = new CallLogRecord();
                    // The international form is stored, and toContentValues writes it to the "_id"
                    // column; name and the other string fields stay null for imported rows.
                    record.setPhoneNumber(phoneNumberCleaner.getInternationalNumber());
                    record.setTimestamp(longDate);
                    record.setType(type);

                    // One insert per call row, with no batching.
                    getContentResolver().insert(Uri.parse(CallLogDatabaseContentProvider.getContactsUri(this)), record.toContentValues());
                }
                catch (Exception e)
                {
                    DebugLog.logDebug("CORE", "Unable to import phone number " + phoneNumber + ": " + e.getMessage());
                }

                cursor.moveToNext();
            }

            cursor.close();
        }
    }

    /**
     * Any exception during the query or parsing gives status 0, which isImportPending treats as
     * pending. For example, a null cursor makes fromCursor throw a NullPointerException, which it
     * does not catch, so the catch below sets status 0.
     */
    public CallLogImportStatus getImportStatus()
    {
        Cursor cursor = null;
        CallLogImportStatus status;
        try
        {
            cursor = getContentResolver().query(Uri.parse(CallLogDatabaseContentProvider.getImportStatusUri(this)), null, null, null, null);
            status = CallLogImportStatus.fromCursor(cursor);
        }
        catch (Exception e)
        {
            DebugLog.logError("CORE_CALL_LOG_IMPORT_SERVICE", "getCallLogImportStatus: " + e.getMessage());
            status = new CallLogImportStatus();
            status.setStatus(0);
        }
        // The cursor is closed on both the success and failure paths.
        if(cursor != null)
        {
            cursor.close();
        }
        return status;
    }

    /**
     * True only when the stored status is exactly 2, whatever the row's date; unlike
     * isImportPending, status 0 returns false here and the one-hour check is not applied.
     */
    public boolean isImportNeeded()
    {
        return getImportStatus().getStatus() == 2;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it inside this process
     * get the completion action.
     */
    private void sendImportCompleteBroadcast()
    {
        Intent intent = new Intent();
        intent.setAction("com.selvimex.core.android.lookup.calllog.IMPORT_COMPLETE_BROADCAST_ACTION");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The DATE written here is what the one-hour check in CallLogImportStatus compares against.
     * Any exception from the delete or the insert makes this return false.
     */
    private boolean updateImportStatus(int status)
    {
        ContentValues values = new ContentValues();
        values.put("IMPORT_STATUS", status);
        values.put("DATE", System.currentTimeMillis());

        try
        {
            clearImportLog();
            getContentResolver().insert(Uri.parse(CallLogDatabaseContentProvider.getImportStatusUri(this)), values);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * A null selection deletes every row under the status URI, so the following insert leaves the
     * new row as the one fromCursor reads first.
     */
    private void clearImportLog()
    {
        getContentResolver().delete(Uri.parse(CallLogDatabaseContentProvider.getImportStatusUri(this)), null, null);
    }
}
