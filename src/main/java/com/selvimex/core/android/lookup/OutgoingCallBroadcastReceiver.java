package com.selvimex.core.android.lookup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvimex.core.android.lookup.service.PhoneCallLookupService;
import com.selvimex.core.android.util.log.DebugLog;

/**
 * This class uses a BroadcastReceiver to handle outgoing-call-events from the operating system.
 * There's one thing that we need to have covered:
 * <p/>
 * - Outgoing calls
 */
public class OutgoingCallBroadcastReceiver extends BroadcastReceiver {

    /**
     * Receive intent from operating system.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every received intent is forwarded. The action is not checked.
        DebugLog.logDebug("CORE", "Received outgoing call");
        //Receives the intent from the operating system
        sendDialingOutIntent(context, intent);
    }

    /**
     * This method is called when the phone is dialing out
     * so we pass this data to our service.
     */
    private void sendDialingOutIntent(Context context, Intent intent) {
        // Uses the same service and phone-number key as IncomingCallBroadcastReceiver. Only the
        // DialingOut flag differs.
        Intent lookup = new Intent(context, PhoneCallLookupService.class);
        lookup.putExtra("com.selvimex.common.android.lookup.DialingOut", true);
        lookup.putExtra("com.selvimex.common.android.lookup.PhoneNumber",
                intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        DebugLog.logDebug("CORE","Intent Extra for service is: "+lookup.getBooleanExtra("com.selvimex.common.android.lookup.DialingOut",false));
        context.startService(lookup);

    }

}
