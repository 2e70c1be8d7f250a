/*
 * Robolectric test that the app turns each connectivity broadcast into events on CoreApplication's
 * event bus. It registers a subscriber that records each event as a string. It then switches the
 * shadowed active network between wifi, mobile and none, sending CONNECTIVITY_ACTION and idling
 * the main looper after each change. The recorded list must show a NetworkChangeEvent followed by
 * a ConnectionState for every broadcast. The config makes Robolectric instrument the receiver
 * package.
 */
package com.selvimex.core.android.network.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.ConnectionState;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.result.NetworkChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The network changes Android reports to the running app reach the offline download and its screens on the bus. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selvimex.core.android.network.receiver")
public class NetworkChangeReceiverTest {

    /**
     * Records events in arrival order; the final assertion compares the whole list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * One handler per event type, each appending a line to the list.
     */
    private final EventSubscriber subscriber = new EventSubscriber() {
        @Subscribe
        public void onEvent(NetworkChangeEvent event) {
            events.add("change");
        }

        @Subscribe
        public void onEvent(ConnectionState state) {
            // Records the two fields the assertion checks, e.g. "wifi=true connected=true".
            events.add("wifi=" + state.isWifi() + " connected=" + state.isConnected());
        }
    };

    private static NetworkInfo network(int type, boolean connected) {
        // connected picks both the detailed and the plain state; the subtype is 0 and the network
        // is marked available.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void eachConnectivityChangeIsPostedWithTheNewState() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registered before the first broadcast and unregistered in finally, so the subscriber
        // does not stay on the shared bus if a step throws.
        CoreApplication.getEventBus().register(subscriber);
        try {
            shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling after each broadcast makes each one's events arrive before the network
            // changes again.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            // With no active network, the state is expected as wifi=false connected=false.
            shadowOf(manager).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            CoreApplication.getEventBus().unregister(subscriber);
        }

        // Each broadcast gives "change" first and then its state line.
        assertEquals(java.util.Arrays.asList("change", "wifi=true connected=true", "change", "wifi=false connected=true",
                "change", "wifi=false connected=false"), events);
    }
}
