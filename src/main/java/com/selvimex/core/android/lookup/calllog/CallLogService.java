/*
 * An IntentService that saves one call-log record for each intent it receives.
 * CallLogBroadcastReceiver routes CALL_IDENTIFIED broadcasts to this service. On the worker thread
 * it decodes the extras with CallLogRecord.fromBundle and inserts the record into the call-log
 * content provider.
 */
package com.selvimex.core.android.lookup.calllog;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.selvimex.core.android.lookup.calllog.database.CallLogDatabaseContentProvider;
import com.selvimex.core.android.util.log.DebugLog;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class CallLogService extends IntentService
{
    public CallLogService() {
        super(CallLogService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The extras must use the keys written by writeToBundle; any key that is missing becomes 0
        // or null in the record.
        CallLogRecord record = CallLogRecord.fromBundle(intent.getExtras());

        DebugLog.logDebug("CORE_CALL_LOG_SERVICE", "Saving number " + record.getPhoneNumber() + " type " + record.getType() + " timestamp " + record.getTimestamp());

        saveCall(record);
    }


    private void saveCall(CallLogRecord record)
    {
        // No exception is caught here, so a failed insert propagates out of onHandleIntent.
        getContentResolver().insert(Uri.parse(CallLogDatabaseContentProvider.getContactsUri(this)), record.toContentValues());
    }
}
