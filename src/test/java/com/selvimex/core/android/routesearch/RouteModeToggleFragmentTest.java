package com.selvimex.core.android.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.core.resources.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Jobs 13 and 14: the car / public transport toggle of the route screen tells the screen which
 * search to run, shows the departure time only for public transport, and the next route screen
 * opens in the mode last chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteModeToggleFragmentTest {

    @Test
    public void choosingPublicTransportShowsTheTimeAndIsRememberedForTheNextRouteScreen() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        RouteModeToggleFragment toggle = new RouteModeToggleFragment(context);
        toggle.onCreate(null);
        toggle.setSelectionListener(new RouteModeToggleFragment.RouteSelectionListener() {
            @Override public void onPublicRouteSelected() { calls.add("public"); }
            @Override public void onTimeChanged(Date date) { calls.add("time"); }
            @Override public void onCarRouteSelected() { calls.add("car"); }
        });
        Button time = (Button) toggle.getView().findViewById(AppResources.Ids.public_time_control_button);
        assertTrue(toggle.isCarSelected());
        assertEquals(View.GONE, time.getVisibility());

        toggle.getView().findViewById(AppResources.Ids.public_route_toggle_button).performClick();

        assertEquals("[public]", calls.toString());
        assertTrue(toggle.isPublicSelected());
        assertTrue(toggle.hasUserChanged());
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("Now", time.getText().toString());

        RouteModeToggleFragment next = new RouteModeToggleFragment(context);
        next.onCreate(null);
        assertTrue(next.isPublicSelected());
        assertFalse(next.hasUserChanged());
    }
}
