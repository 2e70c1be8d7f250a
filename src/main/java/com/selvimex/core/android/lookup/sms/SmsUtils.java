/*
 * Static helpers that turn an SMS broadcast intent into SmsMessage objects and derive the sender
 * number, full text and timestamp from them. getSmsMessages is the entry point, and the other
 * methods take the array it returns. buildCallLogEntries combines the number and timestamp helpers
 * into one call log record.
 */
package com.selvimex.core.android.lookup.sms;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.selvimex.core.android.lookup.calllog.CallLogRecord;
import com.selvimex.core.android.lookup.phone.InvalidNumberException;
import com.selvimex.core.android.lookup.phone.PhoneException;
import com.selvimex.core.android.lookup.phone.PhoneNumberCleaner;
import com.selvimex.core.android.util.FloatUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.helpers.errors.AuthException;
import com.selvimex.core.android.util.log.DebugLog;

public class SmsUtils {

	/**
	 * Throws AuthException when the intent is null, its extras are empty, or the pdus array is
	 * missing or empty. Callers therefore get either a non-empty array or an exception.
	 */
	public static SmsMessage[] getSmsMessages(Intent data)
			throws AuthException {
		if (data == null) {
			throw new AuthException("SMS intent is null.");
		}

		Bundle bundle = data.getExtras();
		if (bundle.isEmpty()) {
			throw new AuthException("The SMS intent contains empty bundle.");
		}

		Object[] pdus = (Object[]) bundle.get("pdus");
		if (pdus == null || pdus.length <= 0) {
			throw new AuthException("SMS pdus in the Intent are Empty!");
		}
		
		SmsMessage[] messages = new SmsMessage[pdus.length];
		
		DebugLog.logDebug("CORE_SMS_UTILITIES", "pdus length : " + pdus.length);
		for (int i = 0; i < messages.length; i++) {
			// Each element of pdus is cast to a raw byte array, and one message is made per PDU,
			// in the order received.
			messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
			DebugLog.logDebug("CORE_SMS_UTILITIES", "SMS Phone No : "+ messages[i].getOriginatingAddress());
			DebugLog.logDebug("CORE_SMS_UTILITIES", "SMS Time : "+ messages[i].getTimestampMillis());
		}
		
		return messages;
	}
	
	/**
	 * Concatenates the bodies in array order with no separator, so a message split across several
	 * PDUs comes back as one text. An empty array gives an empty string.
	 */
	public static String joinMessageBodies(SmsMessage[] messages){
		StringBuilder builder = new StringBuilder();
		for(SmsMessage message: messages){
			builder.append(message.getMessageBody());
		}
		return builder.toString();
	}

	/**
	 * Returns the international number of the first message whose address is non-blank and parses.
	 * A parse failure just moves on to the next message.
	 */
	public static String lookupSenderNumber(TelephonyManager telephonyManager, SmsMessage[] messages) {
		for(SmsMessage message: messages){
			PhoneNumberCleaner cleaner = null;
			String originatingAddress = message.getOriginatingAddress();
			
			if(!StringUtils.isBlank(originatingAddress)){
				try {
					cleaner = new PhoneNumberCleaner(telephonyManager, originatingAddress);
					return cleaner.getInternationalNumber();
				} catch (InvalidNumberException e) {
				} catch (PhoneException e) {
				}
			}
		}
		
		// Reached when no message had a parsable sender, or the array was empty.
		return null;
	}
	
	/**
	 * Returns the first timestamp that FloatUtils does not treat as near zero; for timestamps 0,
	 * 5000 and 7000 the result is 5000. If no timestamp qualifies, the last message's value is
	 * returned, and an empty array gives 0.
	 */
	public static long getLatestTimestamp(SmsMessage[] messages) {
		
		long timestamp =0;
		for(SmsMessage message: messages){
			timestamp = message.getTimestampMillis();
			if(!FloatUtils.isNearZero(timestamp)){
				break;
			}
		}
		return timestamp ;
	}
	
	public static CallLogRecord[] buildCallLogEntries(TelephonyManager telephonyManager, SmsMessage[] messages){
		// Wraps the results in a one-element array; the sender number in it can be null.
		return new CallLogRecord[] { new CallLogRecord(100, getLatestTimestamp(messages), lookupSenderNumber(telephonyManager,messages)) };
	}
}
