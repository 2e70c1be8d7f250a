/*
 * Robolectric tests that feed CallLogBroadcastReceiver sequences of phone states and check the
 * rows that end up in the call-log content provider. deliver runs whichever service the receiver
 * started. It keeps one CallTypeIdentificationService instance for the whole test, so anything
 * that service remembers between RINGING, OFFHOOK and IDLE carries over, while each CallLogService
 * start gets a new instance. The CALL_IDENTIFIED broadcasts sent along the way are then handed
 * back to the receiver, which starts the log service that writes to the provider. Writes are
 * awaited by polling the row count.
 */
package com.selvimex.core.android.lookup.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.telephony.TelephonyManager;

import com.selvimex.core.android.lookup.calllog.database.CallLogDatabaseContentProvider;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

/** Call-log capture as Android drives it: phone-state broadcasts to the registered receiver, then its services. */
@RunWith(RobolectricTestRunner.class)
public class CallLogCaptureTest {

    /**
     * Its shadow records both started services and sent broadcasts; the tests read both.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created on first use and reused for every later start aimed at it within one test.
     */
    private ServiceController<CallTypeIdentificationService> identification;

    /** Delivers a broadcast to the receiver and runs the service it starts, as the system would. */
    private void deliver(Intent broadcast) {
        // The receiver is called directly. assertNotNull then fails the test if it queued no
        // service start.
        new CallLogBroadcastReceiver().onReceive(app, broadcast);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        // Any start that is not the identification service is treated as a CallLogService start.
        if (started.getComponent().getClassName().equals(CallTypeIdentificationService.class.getName())) {
            if (identification == null) {
                identification = Robolectric.buildService(CallTypeIdentificationService.class).create();
            }
            // withIntent swaps in the new intent before startCommand, on the same service instance
            // as earlier deliveries.
            identification.withIntent(started).startCommand(0, 1);
        } else {
            Robolectric.buildService(CallLogService.class, started).create().startCommand(0, 1);
        }
    }

    /**
     * The number extra is added only when non-null; OFFHOOK and IDLE are sent without one here.
     */
    private Intent phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        return intent;
    }

    @Test
    public void anAnsweredCallIsTypedAndStoredInTheCallLogProvider() {
        // The number is given with spaces and a dash; the stored record expects "+46701234567".
        deliver(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+46 70-123 45 67"));
        deliver(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null));
        deliver(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));

        Intent identified = null;
        // Scans all broadcasts sent so far, so if several CALL_IDENTIFIED intents were sent, the
        // last one wins.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.selvimex.core.android.lookup.calllog.CallLogService.CALL_IDENTIFIED".equals(sent.getAction())) {
                identified = sent;
            }
        }
        assertNotNull(identified);
        // A copy of the broadcast goes back through the receiver, which is expected to start
        // CallLogService for it.
        deliver(new Intent(identified));

        final Uri contacts = Uri.parse(CallLogDatabaseContentProvider.getContactsUri(app));
        // Storing happens asynchronously, so the test polls until exactly one row exists.
        BoundServices.await(() -> count(contacts) == 1);
        try (Cursor cursor = app.getContentResolver().query(contacts, null, null, null, null)) {
            cursor.moveToFirst();
            CallLogRecord record = CallLogRecord.fromCursor(cursor);
            assertEquals("+46701234567", record.getPhoneNumber());
            assertEquals(Calls.INCOMING_TYPE, record.getType());
        }
    }

    /** Hands the log service each call that the lookup has identified, as the broadcast does. */
    private void deliverIdentifiedCalls() {
        // Re-delivers every CALL_IDENTIFIED broadcast sent so far, in the order they were sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.selvimex.core.android.lookup.calllog.CallLogService.CALL_IDENTIFIED".equals(sent.getAction())) {
                deliver(new Intent(sent));
            }
        }
    }

    @Test
    public void aRingThatEndsUnansweredIsStoredAsMissed() {
        // RINGING straight to IDLE, with no OFFHOOK in between, is the unanswered case.
        deliver(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4722334455"));
        deliver(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        deliverIdentifiedCalls();

        final Uri contacts = Uri.parse(CallLogDatabaseContentProvider.getContactsUri(app));
        BoundServices.await(() -> count(contacts) == 1);
        try (Cursor cursor = app.getContentResolver().query(contacts, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(Calls.MISSED_TYPE, CallLogRecord.fromCursor(cursor).getType());
        }
    }

    @Test
    public void aCallRingingDuringAnAnsweredCallIsStoredUnderItsOwnNumber() {
        deliver(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+46701234567"));
        deliver(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null));
        // A second ring arrives while the first call is off-hook; both calls must be stored, hence
        // the wait for two rows.
        deliver(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4722334455"));
        deliver(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        deliverIdentifiedCalls();

        final Uri contacts = Uri.parse(CallLogDatabaseContentProvider.getContactsUri(app));
        BoundServices.await(() -> count(contacts) == 2);
        // Types are keyed by number, so the test does not depend on the order in which the
        // provider returns rows.
        Map<String, Integer> types = new HashMap<>();
        try (Cursor cursor = app.getContentResolver().query(contacts, null, null, null, null)) {
            while (cursor.moveToNext()) {
                CallLogRecord record = CallLogRecord.fromCursor(cursor);
                types.put(record.getPhoneNumber(), record.getType());
            }
        }
        assertEquals(Integer.valueOf(Calls.INCOMING_TYPE), types.get("+46701234567"));
        assertEquals(Integer.valueOf(Calls.MISSED_TYPE), types.get("+4722334455"));
    }

    private int count(Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            // A null cursor counts as zero rows, so polling before the provider answers simply
            // keeps waiting.
            return cursor == null ? 0 : cursor.getCount();
        }
    }
}
