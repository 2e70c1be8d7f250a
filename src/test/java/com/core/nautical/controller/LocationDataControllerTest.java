package com.core.nautical.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.billingclient.api.TestPurchases;
import com.core.nautical.R;
import com.core.nautical.fragment.LocationDataFragment;
import com.core.nautical.fragment.NonProLocationFragment;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ShellSteps;
import com.core.nautical.util.LocationTextStyler;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the chart screen's position panel reads "Lat"/"Lon" with empty values until a fix comes, then the device's
 * position and its speed in knots, for a subscriber; an unpaid person (offered the discount) gets the non-pro panel.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDataControllerTest {

    private ChartScreen chart;

    @After
    public void tearDown() {
        chart.services.destroy();
        TestPurchases.clear();
    }

    private String text(int id) {
        return ((TextView) chart.activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePanelShowsThePositionAndTheSpeedInKnots() {
        TestPurchases.addPurchase("subs", "nautical_pro_subscription");
        chart = ChartScreen.start();
        // the first start's billing check finds the subscription; the panel follows when the screen resumes
        BoundServices.await(() -> new NauticalPreferences(chart.activity).isSubscriptionBought());
        chart.controller.pause().resume();
        chart.idle();
        assertTrue(chart.fragment(R.id.location_data_container) instanceof LocationDataFragment);
        assertEquals("Lat --°--.---'N   Lon --°--.---'E", text(R.id.location_lat_lon_text).replace('\n', ' '));

        ShellSteps.gpsFix(chart.activity, 57.7, 11.9, 5f, 5f);
        BoundServices.await(() -> text(R.id.location_speed).startsWith("9"));

        assertEquals("9.7", text(R.id.location_speed));
        TextView expected = new TextView(chart.activity);
        LocationTextStyler.setLocationText(57.7, 11.9, expected);
        assertEquals(expected.getText().toString(), text(R.id.location_lat_lon_text));
    }

    @Test
    public void anUnpaidPersonGetsTheNonProPanel() {
        chart = ChartScreen.start();

        assertTrue(chart.fragment(R.id.location_data_container) instanceof NonProLocationFragment);
    }
}
