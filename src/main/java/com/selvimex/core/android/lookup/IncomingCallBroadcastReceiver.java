package com.selvimex.core.android.lookup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.selvimex.core.android.lookup.service.PhoneCallLookupService;
import com.selvimex.core.android.util.log.DebugLog;

/**
 * This class uses a BroadcastReceiver to handle incoming-call-events from the operating system.
 * There's one thing that we need to have covered:
 * 
 * - Incoming calls
 */
public class IncomingCallBroadcastReceiver extends BroadcastReceiver {

    /**
     * Both fields are overwritten on every onReceive and read by sendLookupIntent during that same
     * call.
     */
    private Intent intent;
    private Context context;

    /**
     * Receive intent from operating system
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        DebugLog.logDebug("CORE","Received incoming call");
        //Receives the intent from the operating system
        this.intent = intent;

        // Other actions are ignored. A state other than ringing, offhook or idle sends nothing.
        if(TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            String newState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            //Incoming ringing
            if(TelephonyManager.EXTRA_STATE_RINGING.equals(newState)){
                DebugLog.logDebug("CORE","IncomingCallBroadcastReceiver: onReceive() EXTRA_STATE_RINGING");
                notifyRinging();
            //In call
            }else if(TelephonyManager.EXTRA_STATE_OFFHOOK.equals(newState)){
                DebugLog.logDebug("CORE","IncomingCallBroadcastReceiver: onReceive() EXTRA_STATE_OFFHOOK");
                notifyAnswered();
            //Idle
            }else if(TelephonyManager.EXTRA_STATE_IDLE.equals(newState)){
                DebugLog.logDebug("CORE","IncomingCallBroadcastReceiver: onReceive() EXTRA_STATE_IDLE");
                notifyIdle();
            }
        }
    }

    /**
     * This method is called when the phone is ringing
     * so we pass this data to our service.
     */
    private void notifyRinging() {
        sendLookupIntent("com.selvimex.common.android.lookup.PhoneRinging");

    }

    /**
     * This method is called when the phone has answered
     * so we pass this data to our service.
     */
    private void notifyAnswered(){
        sendLookupIntent("com.selvimex.common.android.lookup.CallAnswered");
    }

    /**
     * This method is called when the phone is idle
     * so we pass this data to our service.
     */
    private void notifyIdle(){
        sendLookupIntent("com.selvimex.common.android.lookup.PhoneStateIdle");
    }

    /**
     * Starts {@link com.selvimex.core.android.lookup.service.PhoneCallLookupService} with the given
     * flag extra and the incoming number.
     */
    private void sendLookupIntent(String intentIdentifier) {

        // Every state starts the same service with exactly one boolean flag set to true. Only the
        // flag key differs between states.
        Intent lookup = new Intent(context, PhoneCallLookupService.class);
        lookup.putExtra(intentIdentifier, true);
        lookup.putExtra("com.selvimex.common.android.lookup.PhoneNumber",
                intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        context.startService(lookup);
    }

}
