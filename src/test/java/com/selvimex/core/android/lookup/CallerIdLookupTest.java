package com.selvimex.core.android.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.lookup.service.PhoneCallLookupService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Caller-ID lookup as Android drives it: the phone-state receiver starts the lookup service, which obeys the lookup settings. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdLookupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BoundServices services;

    @Before
    public void setUp() {
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class);
    }

    @After
    public void tearDown() {
        services.destroy();
    }

    private Intent ringing(String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        return intent;
    }

    /** The next service started for the lookup (bindings of the helper services are skipped). */
    private Intent nextLookupStart() {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (PhoneCallLookupService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("the lookup service was not started");
    }

    private ServiceController<PhoneCallLookupService> deliver(Intent broadcast) {
        new IncomingCallBroadcastReceiver().onReceive(app, broadcast);
        Intent started = nextLookupStart();
        return Robolectric.buildService(PhoneCallLookupService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void aRingingCallStartsTheLookupWithItsNumber() {
        new IncomingCallBroadcastReceiver().onReceive(app, ringing("+46701234567"));

        Intent started = nextLookupStart();
        assertTrue(started.getBooleanExtra("com.selvimex.common.android.lookup.PhoneRinging", false));
        assertEquals("+46701234567", started.getStringExtra("com.selvimex.common.android.lookup.PhoneNumber"));

        ServiceController<PhoneCallLookupService> service =
                Robolectric.buildService(PhoneCallLookupService.class, started).create().startCommand(0, 1);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void withLookupSwitchedOffTheServiceStopsWithoutLookingUp() {
        app.getSharedPreferences("com.selvimex.common.AndroidLookupPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("com.selvimex.common.AndroidLookupActive", false).commit();

        ServiceController<PhoneCallLookupService> service = deliver(ringing("+46701234567"));

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aHangUpEndsTheLookupService() {
        Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        idle.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);

        ServiceController<PhoneCallLookupService> service = deliver(idle);

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
