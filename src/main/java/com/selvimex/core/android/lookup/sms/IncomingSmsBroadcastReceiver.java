/*
 * Receives the system SMS-received broadcast and decodes its PDUs into messages. It takes the
 * sender's international number and the joined message text, and starts the SMS lookup service
 * with both as intent extras. Malformed or empty broadcasts are logged and dropped.
 */
package com.selvimex.core.android.lookup.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.selvimex.core.android.lookup.service.SmsLookupService;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.helpers.errors.AuthException;
import com.selvimex.core.android.util.log.DebugLog;

public class IncomingSmsBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Set in onReceive before startLookupService runs, which reads it to build and start the
	 * service intent.
	 */
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is matched ignoring case; any other action is ignored.
		if (StringUtils.isEqualIgnoreCase("android.provider.Telephony.SMS_RECEIVED", intent.getAction())) {
			DebugLog.logDebug("CORE_INCOMING_SMS_BROADCAST_RECEIVER", "Received SMS");
			this.context = context;
			SmsMessage[] messages;
			
			try {
				messages = SmsUtils.getSmsMessages(intent);
			
				TelephonyManager telephonyManager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				
				// Can be null when no message has a usable sender address; the null is then passed
				// on as the extra.
				String phoneNumber = SmsUtils.lookupSenderNumber(telephonyManager, messages);
				String body = SmsUtils.joinMessageBodies(messages);
				
				this.startLookupService(phoneNumber, body);
			} catch (AuthException e) {
				// getSmsMessages throws this for a null intent, empty extras or missing PDUs, and
				// no service is started then.
				DebugLog.logError("CORE_INCOMING_SMS_BROADCAST_RECEIVER", e.getMessage());
			}
		}
	}
	
	private void startLookupService(String phoneNumber, String body){
		Intent serviceIntent = new Intent(context,SmsLookupService.class);
        serviceIntent.putExtra("com.selvimex.common.android.lookup.ReceivedSMS", true);
        serviceIntent.putExtra("com.selvimex.common.android.lookup.PhoneNumber", phoneNumber);
        serviceIntent.putExtra("com.selvimex.core.android.lookup.sms.SMS_BODY", body);

        context.startService(serviceIntent);
	}

}
