package com.core.nautical.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.activity.PurchaseUpgradeActivity;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The subscription pitch from the chart screen: without Pro a tap on the position panel shows it (a first offer, at
 * the discounted price, with the store's prices); Buy runs the
 * purchase over the billing stand-in, which answers unpaid: the flow ends cancelled and nothing unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRefusedTest {

    @Test
    public void subscriptionPitchBuyEndsCancelled() {
        ChartScreen chart = ChartScreen.start();
        try {
            chart.fragment(R.id.location_data_container).getView().performClick();
            chart.idle();
            assertTrue(chart.fragment(R.id.purchase_fragment_container) instanceof PurchaseDiscountedSubscriptionFragment);
            TextView pitch = chart.activity.findViewById(R.id.purchase_discounted_price_heading);
            // the first year for 1 in the discounted product's currency, then the full subscription's price
            assertEquals("Try it for 1 SEK the first year, then SEK 399.00 per year.", pitch.getText().toString());

            chart.click(R.id.purchase_buy_button);
            ShadowActivity.IntentForResult buy = shadowOf(chart.activity).getNextStartedActivityForResult();
            assertEquals(333, buy.requestCode);
            PurchaseUpgradeActivity purchase = Robolectric.buildActivity(PurchaseUpgradeActivity.class, buy.intent).setup().get();
            chart.idle();

            assertTrue(purchase.isFinishing());
            assertEquals(Activity.RESULT_FIRST_USER, shadowOf(purchase).getResultCode());
            assertFalse(new NauticalPreferences(chart.activity).isSubscriptionBought());
        } finally {
            chart.services.destroy();
        }
    }
}
