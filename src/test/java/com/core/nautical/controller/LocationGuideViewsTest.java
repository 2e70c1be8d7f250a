/*
 * Robolectric test of two launches of MapActivity through ShellSteps.launch with the same
 * arguments. What the first launch stores decides what the second one shows. The location,
 * communication and EmmaSessionService services are installed before each test and destroyed after
 * it.
 */
package com.core.nautical.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.testing.ShellSteps;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job: the splash with the safety warning and the location guide over the chart screen at a first start without
 * location permission. The warning, acknowledged with "do not show again", stays away from then on; the guide,
 * declined, lets the splash go, and comes back at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationGuideViewsTest {

    private BoundServices services;

    @Before
    public void bindServices() {
        services = BoundServices.install(LocationService.class, CommunicationManagerService.class, EmmaSessionService.class);
    }

    @After
    public void tearDown() {
        services.destroy();
    }

    /**
     * A view counts as shown only if it exists and isShown is true, which also needs every
     * ancestor to be visible; a missing view counts as not shown.
     */
    private static boolean shown(MapActivity chart, int id) {
        View view = chart.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void anAcknowledgedWarningStaysAwayAndADeclinedGuideComesBack() {
        MapActivity first = ShellSteps.launch(true, true).get();
        View splash = first.findViewById(R.id.splash_screen_parent);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue(shown(first, R.id.warning_acknowledge));
        assertTrue(shown(first, R.id.location_guide_next_btn));

        ((CheckBox) first.findViewById(R.id.warning_dont_show)).setChecked(true);
        // Acknowledging with the checkbox ticked is what should keep the warning away at the next
        // launch.
        first.findViewById(R.id.warning_acknowledge).performClick();
        // One second of main-looper time lets delayed posted work finish before visibility is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(shown(first, R.id.warning_acknowledge));
        assertTrue(shown(first, R.id.location_guide_next_btn));

        first.findViewById(R.id.location_guide_reject_btn).performClick();
        // Two seconds of looper time let the splash's delayed dismissal run; its visibility must
        // end as GONE, not INVISIBLE.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());

        // A second launch within the same test reads what the first launch stored.
        MapActivity next = ShellSteps.launch(true, true).get();
        assertTrue(shown(next, R.id.location_guide_next_btn));
        assertFalse(shown(next, R.id.warning_acknowledge));
    }
}
