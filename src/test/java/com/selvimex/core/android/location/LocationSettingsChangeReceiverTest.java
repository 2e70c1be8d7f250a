/*
 * Calls LocationSettingsChangeReceiver directly with a providers-changed intent, and records the
 * EnabledFlag events it posts on the app's event bus. With GPS off and network on, the flag must
 * be true. With both off, it must be false. Exactly one event is expected per call.
 */
package com.selvimex.core.android.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.EnabledFlag;
import com.selvimex.core.android.result.EventSubscriber;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The location-settings receiver Android calls when the user switches location providers. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selvimex.core.android.location")
public class LocationSettingsChangeReceiverTest {

    private final List<Boolean> flags = new ArrayList<>();

    /**
     * The subscriber records only the enabled value of each EnabledFlag it receives.
     */
    private final EventSubscriber subscriber = new EventSubscriber() {
        @Subscribe
        public void onEvent(EnabledFlag flag) {
            flags.add(flag.enabled);
        }
    };

    @Test
    public void locationCountsAsOnWhileEitherProviderIsEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The try/finally unregisters the subscriber even when a step throws. This matters because
        // the bus is shared by the whole app.
        CoreApplication.getEventBus().register(subscriber);
        try {
            // GPS is off and network is on, so the first call must report true. Only one provider
            // needs to be enabled.
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            new LocationSettingsChangeReceiver().onReceive(app, new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
            // With network also off, neither provider is on, so the second call must report false.
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
            new LocationSettingsChangeReceiver().onReceive(app, new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        } finally {
            CoreApplication.getEventBus().unregister(subscriber);
        }

        // There are two calls and two events, so neither call posted extra or duplicate flags.
        assertEquals(2, flags.size());
        assertEquals(true, flags.get(0));
        assertEquals(false, flags.get(1));
    }
}
