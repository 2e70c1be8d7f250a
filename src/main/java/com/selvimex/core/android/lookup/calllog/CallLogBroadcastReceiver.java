package com.selvimex.core.android.lookup.calllog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvimex.core.android.util.log.DebugLog;

public class CallLogBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logDebug("CORE_CALL_LOG_BROADCAST_RECEIVER", "onReceive()");

        // Reuses the received intent so its extras reach CallLogService, which reads them through
        // CallLogRecord.fromBundle.
        // Phone-state, outgoing-call and SMS broadcasts are typed first; the typed record comes back here.
        boolean identified = "com.selvimex.core.android.lookup.calllog.CallLogService.CALL_IDENTIFIED".equals(intent.getAction());
        intent.setClass(context, identified ? CallLogService.class : CallTypeIdentificationService.class);
        context.startService(intent);
    }
}
