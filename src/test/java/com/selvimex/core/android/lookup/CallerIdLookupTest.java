/*
 * Robolectric tests that drive caller-ID lookup the way the phone does and check what the user
 * sees. A phone-state or outgoing-call broadcast reaches its receiver. The test then finds the
 * PhoneCallLookupService start that the receiver queued and runs it by hand. The lookup asks a
 * local ReplacementServer on port 8089 for the number. The test then runs the CallerIDPopupService
 * start and checks its window, or checks the posted notification. The server must be listening and
 * the network country set before the lookup service runs, and tearDown shuts down any server a
 * test started.
 */
package com.selvimex.core.android.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.selvimex.core.android.emma.EmmaSessionService;
import com.core.resources.R;
import com.selvimex.core.android.lookup.service.CallerIDPopupService;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import server.ApiRequest;
import server.ReplacementServer;
import server.XiSearchApi;

/**
 * Caller-ID lookup as Android drives it: the phone-state receiver starts the lookup service, which looks the number up
 * in the XI search and shows the caller popup for a listed number; it obeys the lookup settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerIdLookupTest {

    /**
     * The application whose shadow records started services, broadcasts and system services for
     * every helper below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Installed before each test and destroyed after it; their bindings also appear in the
     * application's started-service queue.
     */
    private BoundServices services;
    /**
     * Only tests that reach the search start a server, so this stays null for the switched-off and
     * hang-up tests.
     */
    private ReplacementServer server;

    @Before
    public void setUp() {
        // Done before any broadcast, so the services that the lookup flow binds are already in
        // place when it starts.
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class);
    }

    @After
    public void tearDown() {
        services.destroy();
        // The switched-off and hang-up tests never create a server, hence the null check.
        if (server != null) {
            server.shutdown();
        }
    }

    /**
     * Builds the RINGING phone-state broadcast, with the given number as the incoming-number
     * extra.
     */
    private Intent ringing(String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        return intent;
    }

    /** The next service started for the lookup (bindings of the helper services are skipped). */
    private Intent nextLookupStart() {
        // Each getNextStartedService call removes an entry from the queue, so starts skipped here
        // are gone for later searches. An empty queue ends in the AssertionError below.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (PhoneCallLookupService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("the lookup service was not started");
    }

    /**
     * Calls onReceive directly instead of sending the broadcast, so no looper idling is needed.
     * The started lookup service then gets create and one startCommand (flags 0, start id 1), as
     * the system would run it.
     */
    private ServiceController<PhoneCallLookupService> deliver(Intent broadcast) {
        new IncomingCallBroadcastReceiver().onReceive(app, broadcast);
        Intent started = nextLookupStart();
        return Robolectric.buildService(PhoneCallLookupService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void aRingFromACompanysNumberEndsInTheCallerPopupWithItsName() throws Exception {
        // The number is given with a dash and spaces. The assertion on the request's q parameter
        // below shows it is sent as the digits "0857153000".
        TextView name = (TextView) ring("08-571 530 00").findViewById(R.id.callerid_popup_name);

        assertEquals("Sandhamn Marina", name.getText().toString());
        assertEquals("0857153000", lookupRequest().query("q"));
    }

    @Test
    public void callingOutToACompanysNumberNotifiesItsNameWithATapAction() throws Exception {
        // The same server and port as ring uses, and the same Swedish network country, both set
        // before the receiver runs.
        server = new ReplacementServer(new XiSearchApi("/search/mobilefull")).start(8089);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("se");
        Intent dialling = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        dialling.putExtra(Intent.EXTRA_PHONE_NUMBER, "08-571 530 00");
        // Outgoing calls go through their own receiver, which reads EXTRA_PHONE_NUMBER from
        // ACTION_NEW_OUTGOING_CALL rather than a phone-state extra.
        new OutgoingCallBroadcastReceiver().onReceive(app, dialling);
        Robolectric.buildService(PhoneCallLookupService.class, nextLookupStart()).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The lookup answers on another thread, so the test polls until at least one notification
        // has been posted.
        BoundServices.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Sandhamn Marina", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // A non-null contentIntent is what makes tapping the notification do something.
        assertNotNull(notification.contentIntent);
    }

    @Test
    public void aRingFromAnUnlistedNumberShowsNoPopup() throws Exception {
        // No listed company means ring's two-second wait passes without a popup start. The request
        // still went out, with "08-123 456 78" reduced to "0812345678".
        assertNull(ring("08-123 456 78"));
        assertEquals("0812345678", lookupRequest().query("q"));
    }

    /**
     * A call rings from that number: the phone-state receiver starts the lookup service, which asks the XI search
     * (the replacement server); the popup service it starts is run. Returns the popup shown, or null.
     */
    private View ring(String number) throws Exception {
        // Stored in the field so tearDown shuts it down even if an assertion below fails.
        server = new ReplacementServer(new XiSearchApi("/search/mobilefull")).start(8089);
        // the phone is on a Swedish network
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("se");
        // Unlike deliver, this goes through sendBroadcast, so the receiver registered with the
        // application gets it once the main looper is idled on the next line.
        app.sendBroadcast(ringing(number));
        ShadowLooper.idleMainLooper();
        Robolectric.buildService(PhoneCallLookupService.class, nextLookupStart()).create().startCommand(0, 1);
        // Waiting until the server has recorded the search makes the two-second window below count
        // from the moment of asking.
        BoundServices.await(() -> lookupRequest() != null);
        long asked = System.currentTimeMillis();
        // A one-element array, because the lambda below cannot assign a local variable.
        Intent[] popup = new Intent[1];
        // the answer comes from this machine's own server: two seconds are ample
        BoundServices.await(() -> (popup[0] = nextStart(CallerIDPopupService.class)) != null
                || System.currentTimeMillis() > asked + 2000);
        if (popup[0] == null) {
            return null;
        }
        // Running the popup service makes it add its view through the shadowed window manager.
        Robolectric.buildService(CallerIDPopupService.class, popup[0]).create().startCommand(0, 1);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The most recently added window is taken as the popup, so any view added after it would
        // be returned instead.
        return windows.get(windows.size() - 1);
    }

    /** The XI search's request, once asked. */
    private ApiRequest lookupRequest() {
        // Returns the first received request on the search path, or null while the lookup has not
        // asked yet.
        for (ApiRequest request : server.received()) {
            if (request.path().equals("/search/mobilefull")) {
                return request;
            }
        }
        return null;
    }

    /** The next start of that service, skipping others (and the bindings Robolectric lists among the starts). */
    private Intent nextStart(Class<?> service) {
        // Same draining as nextLookupStart, but it answers null on an empty queue so ring's
        // polling can try again. Entries for other services are consumed on every try.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (service.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void withLookupSwitchedOffTheServiceStopsWithoutLookingUp() {
        // commit writes the switch before the broadcast is delivered, so the service starts with
        // lookup off. No server is started, since the test only checks that the service stops
        // itself.
        app.getSharedPreferences("com.selvimex.common.AndroidLookupPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("com.selvimex.common.AndroidLookupActive", false).commit();

        ServiceController<PhoneCallLookupService> service = deliver(ringing("+46701234567"));

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aHangUpEndsTheLookupService() {
        // An IDLE state carries no number extra; the receiver still starts the lookup service,
        // which then stops itself.
        Intent idle = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        idle.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);

        ServiceController<PhoneCallLookupService> service = deliver(idle);

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
