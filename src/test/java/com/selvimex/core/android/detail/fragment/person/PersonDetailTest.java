package com.selvimex.core.android.detail.fragment.person;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.routesearch.NearbyStationsPanelTest;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.testing.ScreenServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.PartnerPersonApi;

/**
 * Job: a person hit opened as the result list opens it shows the person's page from the partner API,
 * whose phone row offers to call or text the number.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailTest {

    private ScreenServices screen;

    @Before
    public void setUp() throws Exception {
        screen = new ScreenServices(base -> ScreenServices.personPageSettings(base, "\"streetViewSettings\":{\"streetViewAvailable\":false},"
                + "\"appSettings\":{\"routeSettings\":{\"selvimexRouteSettings\":{\"enableSelvimexRoute\":false}}},"),
                new PartnerPersonApi("/person", "selvimexId"));
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    @Test
    public void personPageShowsTheDetailsAndOffersThePhoneNumber() {
        NearbyStationsPanelTest.PanelHost host = screen.openPersonPage();
        BoundServices.await(() -> "Anna Lind".equals(((TextView) host.findViewById(AppResources.Id.detailName)).getText().toString()));

        assertEquals("Harbour master", ((TextView) host.findViewById(AppResources.Id.detailTitle)).getText().toString());
        View phoneRow = (View) host.findViewById(AppResources.Id.detailPhoneNumberText).getParent().getParent();
        phoneRow.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment options = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("BASE_DETAIL_FRAGMENT");
        assertEquals("070-123 45 67", ((TextView) options.getView().findViewById(AppResources.Id.message_text)).getText().toString());
    }
}
