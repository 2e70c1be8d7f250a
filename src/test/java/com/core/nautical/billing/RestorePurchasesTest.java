package com.core.nautical.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.TestPurchases;
import com.core.nautical.preferences.NauticalPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first run's restore: what the store says the account owns is marked bought, and the store's prices kept; on
 * exit the Pro item is given back before the app closes.
 */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {

    @After
    public void clearStore() {
        TestPurchases.clear();
    }

    private static NauticalPreferences restore() {
        Context context = RuntimeEnvironment.getApplication();
        // as MapActivity starts it on the first run
        BillingManager.start(context);
        shadowOf(Looper.getMainLooper()).idle();
        return new NauticalPreferences(context);
    }

    @Test
    public void ownedMapProductIsRestoredAndPricesKept() {
        TestPurchases.addPurchase("subs", "nautical_maps_dk");
        TestPurchases.addProduct("subs", "nautical_pro_subscription", "299 kr");
        NauticalPreferences preferences = restore();
        assertTrue(preferences.isMapsDkSubscriptionBought());
        assertFalse(preferences.isMapsSeFiSubscriptionBought());
        // a map product is not the Pro subscription
        assertFalse(preferences.isSubscriptionBought());
        assertEquals("299 kr", preferences.getFullPremiumPrice());
    }

    @Test
    public void unpaidAccountHasNothingRestored() {
        NauticalPreferences preferences = restore();
        assertFalse(preferences.isSubscriptionBought());
        assertFalse(preferences.isMapsDkSubscriptionBought());
        assertFalse(preferences.isProVersion());
        assertEquals("", preferences.getFullPremiumPrice());
    }

    @Test
    public void exitGivesBackProAndReportsDone() {
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] done = new boolean[1];
        // as MapActivity does on an exit request, before it finishes
        BillingManager.start(context, new BillingManager.Callback2() {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        assertFalse(new NauticalPreferences(context).isProVersion());
    }
}
