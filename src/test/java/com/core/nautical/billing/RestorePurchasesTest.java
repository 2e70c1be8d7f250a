package com.core.nautical.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.TestPurchases;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartScreen;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.ExitRequestEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chart screen's first run restores what the store says the account owns and keeps the store's prices; an exit
 * request gives back the Pro item before the chart screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {
    private ChartScreen chart;

    @After
    public void clearStore() {
        TestPurchases.clear();
        chart.services.destroy();
    }

    @Test
    public void ownedMapProductIsRestoredAndPricesKept() {
        TestPurchases.addPurchase("subs", "nautical_maps_dk");
        TestPurchases.addProduct("subs", "nautical_pro_subscription", "299 kr");
        chart = ChartScreen.start();
        NauticalPreferences preferences = new NauticalPreferences(chart.activity);
        assertTrue(preferences.isMapsDkSubscriptionBought());
        assertFalse(preferences.isMapsSeFiSubscriptionBought());
        // a map product is not the Pro subscription
        assertFalse(preferences.isSubscriptionBought());
        assertEquals("299 kr", preferences.getFullPremiumPrice());
    }

    @Test
    public void exitGivesBackProBeforeTheChartScreenCloses() {
        chart = ChartScreen.start();
        new NauticalPreferences(chart.activity).setProVersion(true);
        // as the developer settings post it
        CoreApplication.getEventBus().postSticky(new ExitRequestEvent());
        chart.idle();
        assertTrue(chart.activity.isFinishing());
        assertFalse(new NauticalPreferences(chart.activity).isProVersion());
    }
}
