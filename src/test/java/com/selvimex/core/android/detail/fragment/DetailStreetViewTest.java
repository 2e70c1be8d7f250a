package com.selvimex.core.android.detail.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.map.streetview.StreetViewActivity;
import com.selvimex.core.android.searchapi.generic.model.StreetViewDetails;
import com.selvimex.core.android.testing.SearchSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: a company page (a hit of the chart screen's search) whose place has a street view image nearby offers it;
 * its button opens the street view screen on it.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailStreetViewTest {

    private SearchSteps steps;

    @Before
    public void setUp() throws Exception {
        steps = SearchSteps.start();
    }

    @After
    public void tearDown() {
        steps.destroy();
    }

    @Test
    public void theStreetViewButtonOpensTheImageNearThePlace() {
        steps.openCompanyPage();
        steps.await(() -> streetViewButton() != null
                && streetViewButton().isEnabled() && streetViewButton().hasOnClickListeners());
        TextView button = streetViewButton();

        button.performClick();
        Intent streetView = shadowOf(steps.chart.activity).getNextStartedActivity();
        assertEquals(StreetViewActivity.class.getName(), streetView.getComponent().getClassName());
        StreetViewDetails details = streetView.getParcelableExtra(StreetViewDetails.STREET_VIEW_DETAILS_INTENT_KEY);
        assertEquals("/sv/sandhamn-quay.jpg", details.getUrlPath());
        assertEquals(59.2886, details.getPoiLocation().getLatitude(), 1e-6);
    }

    private TextView streetViewButton() {
        return steps.chart.activity.findViewById(AppResources.Id.detailStreetView);
    }
}
