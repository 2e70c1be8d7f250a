/*
 * A started service that turns the sequence of telephony broadcasts for a call into typed
 * CallLogRecords. Each valid record is rebroadcast within the app as CALL_IDENTIFIED, which
 * CallLogBroadcastReceiver routes to CallLogService. Across start commands it keeps two ordered
 * lists: call states with their arrival times, and cleaned numbers from ringing and outgoing
 * events. Once the latest state is IDLE, buildCallRecords pairs the numbers with matching state
 * transitions in order, and the service stops. Incoming SMS intents are converted directly by
 * SmsUtils and never touch the state history.
 */
package com.selvimex.core.android.lookup.calllog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.CallLog.Calls;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.selvimex.core.android.lookup.phone.PhoneNumberCleaner;
import com.selvimex.core.android.lookup.sms.SmsUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.helpers.errors.AuthException;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.Vector;

public class CallTypeIdentificationService extends Service
{
    /**
     * Each CallInfo holds a state string in its phoneNumber field (an EXTRA_STATE value or an
     * action name), together with the time it arrived.
     */
    Vector<CallInfo> states;
    /**
     * One entry for each ringing event with a number or each outgoing event whose number could be
     * cleaned, in arrival order; buildCallRecords uses them by position.
     */
    Vector<PhoneNumberCleaner> numbers;

    @Override
    public void onCreate() {
        // The lists live only as long as this service instance; once the service stops, the next
        // call starts with empty history.
        states = new Vector<CallInfo>();
        numbers = new Vector<PhoneNumberCleaner>();
        DebugLog.logDebug("CORE_CALL_TYPE_IDENTIFICATION_SERVICE", "onCreate ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY service can be restarted with a null intent; then the only action is the
        // stop check.
        if (intent == null) {
            stopIfCallEnded();
            return START_STICKY;
        }

        if (StringUtils.isEqualIgnoreCase("android.provider.Telephony.SMS_RECEIVED", intent.getAction()))
        {
            try
            {
                SmsMessage[] messages = SmsUtils.getSmsMessages(intent);
                CallLogRecord[] records = SmsUtils.buildCallLogEntries((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE), messages);
                broadcastCalls(records);

                // An SMS needs no state history, so the service stops right after sending unless a
                // call is still being tracked.
                if (states.isEmpty()) {
                    stopSelf();
                }
            }
            catch (AuthException e)
            {
                // On an AuthException no records are sent; the stop check below still runs.
                DebugLog.logError("CORE_CALL_TYPE_IDENTIFICATION_SERVICE", e.getMessage());
            }
        }
        else
        {
            logIntent(intent);
            // A phone-state broadcast yields its EXTRA_STATE value, and any other intent yields
            // its action name.
            String callState = getCallState(intent);
            String phoneNumber = getPhoneNumber(intent);

            DebugLog.logDebug("CORE_CALL_TYPE_IDENTIFICATION_SERVICE", "state " + callState + " phone number " + phoneNumber);

            // Every non-SMS intent appends a state, even one with an unrecognised action.
            addState(new CallInfo(callState));
            recordNumber(callState, phoneNumber);

            try
            {
                // The whole history is rebuilt on every intent. Until the last state is IDLE with
                // every collected number matched, the exception is swallowed and the service waits
                // for more intents.
                CallLogRecord[] records = buildCallRecords();
                broadcastCalls(records);
            } catch (IncompleteCallSequenceException e)
            {

            }
        }

        // Stopping after IDLE discards both lists together with the instance.
        stopIfCallEnded();

        return START_STICKY;
    }

    /**
     * Logs the incoming intent's action, state and numbers and changes no state.
     */
    static void logIntent(Intent intent) {
        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        DebugLog.logDebug("CORE_CALL_TYPE_IDENTIFICATION_SERVICE",
                "onStartCommand "
                + " action " + intent.getAction()
                + " telephony extra state " + state
                + " incoming number " + incomingNumber
                + " outgoing number " + outgoingNumber);
    }

    /**
     * For example, a phone-state broadcast with EXTRA_STATE "RINGING" returns "RINGING", while
     * NEW_OUTGOING_CALL returns that action string.
     */
    static String getCallState(Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction()))
            return Intent.ACTION_NEW_OUTGOING_CALL;
        else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction()))
            return intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        else
            return intent.getAction();
    }

    /**
     * The incoming-number extra takes precedence over the outgoing one; if neither is present the
     * result is null.
     */
    static String getPhoneNumber(Intent intent) {
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (number == null) {
            number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        }
        return number;
    }

    /**
     * A ringing state counts only with a non-null number, but an outgoing state is always tried;
     * if cleaning fails, the exception is logged and no entry is added.
     */
    void recordNumber(String state, String number) {
        if ((number != null && TelephonyManager.EXTRA_STATE_RINGING.equals(state))
                || Intent.ACTION_NEW_OUTGOING_CALL.equals(state)) {
            try {
                numbers.add(new PhoneNumberCleaner((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE), number));
            } catch (Exception e) {
                DebugLog.logDebug("CORE_CALL_TYPE_IDENTIFICATION_SERVICE", "Unable to add phone number " + number + ": " + e.getMessage());
            }
        }
    }

    /**
     * Example: states RINGING, OFFHOOK, IDLE with numbers [n1] give one record. RINGING has no
     * previous state; at OFFHOOK the previous state is RINGING, so the record is INCOMING with n1
     * and OFFHOOK's time; IDLE matches nothing. For RINGING followed by IDLE the record is MISSED
     * with IDLE's time.
     */
    CallLogRecord[] buildCallRecords() throws IncompleteCallSequenceException {
        if(isCallEnded()) {
            // Walks the state history and assigns the collected numbers in the order they arrived
            int numberIndex = numbers.size();
            CallLogRecord[] records = new CallLogRecord[numberIndex];
            CallInfo previousState = null;
            for (CallInfo currentState : states) {
                // records.length − numberIndex is the next unfilled slot, and counting numberIndex
                // down fills slots 0, 1, 2 in order; a matching state is skipped once all numbers
                // are used.
                if (previousState != null && numberIndex > 0 && TelephonyManager.EXTRA_STATE_RINGING.equals(previousState.getPhoneNumber())) {
                    int type;
                    if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(currentState.getPhoneNumber())) {
                        type = Calls.INCOMING_TYPE;
                    } else {
                        type = Calls.MISSED_TYPE;
                    }
                    // The timestamp is that of the state after the ring (answer or hang-up), not
                    // of the ring itself.
                    CallLogRecord record = new CallLogRecord(type, currentState.getTimestamp(), numbers.get(records.length - numberIndex).getInternationalNumber());
                    records[records.length - numberIndex--] = record;
                } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(currentState.getPhoneNumber()) && numberIndex > 0) {
                    // An outgoing record uses the time of the outgoing event itself.
                    CallLogRecord record = new CallLogRecord(Calls.OUTGOING_TYPE, currentState.getTimestamp(), numbers.get(records.length - numberIndex).getInternationalNumber());
                    records[records.length - numberIndex--] = record;
                }
                previousState = currentState;
            }

            // If fewer transitions matched than numbers were collected, nothing is returned, so a
            // partly filled array is never broadcast.
            if (numberIndex != 0) {
                throw new IncompleteCallSequenceException();
            }

            return records;
        }
        // The last state is not yet IDLE, or there is no state at all.
        throw new IncompleteCallSequenceException();
    }

    /**
     * The SMS path adds no states, so SMS intents alone never make this true.
     */
    boolean isCallEnded() {
        if(states.size() > 0)
        {
            return TelephonyManager.EXTRA_STATE_IDLE.equals(states.lastElement().getPhoneNumber());
        }
        return false;
    }

    void stopIfCallEnded()
    {
        if(isCallEnded())
        {
            stopSelf();
        }
    }

    void addState(CallInfo state)
    {
        states.add(state);
    }

    /**
     * Records whose number fails isValidPhoneNumber are logged but not sent. Each valid record
     * goes out as its own broadcast, limited to this app's package, with the record's fields as
     * extras.
     */
    void broadcastCalls(CallLogRecord[] records)
    {
        for (CallLogRecord r : records)
        {
            DebugLog.logDebug("CORE_CALL_TYPE_IDENTIFICATION_SERVICE", "broadcasting intent " + r.getPhoneNumber() + " type " + r.getType() + " timestamp " + r.getTimestamp());
            if(PhoneNumberCleaner.isValidPhoneNumber(r.getPhoneNumber()))
            {
                Intent intent = new Intent("com.selvimex.core.android.lookup.calllog.CallLogService.CALL_IDENTIFIED");
                intent.setPackage(getPackageName());
                Bundle b = new Bundle();
                r.writeToBundle(b);
                intent.putExtras(b);
                sendBroadcast(intent);
            }
        }
    }
}
