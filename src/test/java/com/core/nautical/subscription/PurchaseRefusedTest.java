package com.core.nautical.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.core.nautical.AppResources;
import com.core.nautical.activity.PurchaseUpgradeActivity;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A purchase over the billing stand-in, which answers unpaid: the flow ends cancelled and nothing unlocks. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRefusedTest {

    /** Starts the activity that the intent names, as the system would, and lets its billing answer. */
    private static <T extends Activity> T run(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void subscriptionPitchBuyEndsCancelled() {
        AppCompatActivity host = ChartSetup.themedHost();
        FrameLayout container = new FrameLayout(host);
        container.setId(AppResources.Id.purchase_fragment_container);
        host.setContentView(container);
        new PurchaseFullSubscriptionFragment().showFragment(host, AppResources.Id.purchase_fragment_container, false);
        shadowOf(Looper.getMainLooper()).idle();

        host.findViewById(AppResources.Id.purchase_buy_button).performClick();
        ShadowActivity.IntentForResult buy = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(333, buy.requestCode);
        PurchaseUpgradeActivity purchase = run(PurchaseUpgradeActivity.class, buy.intent);

        assertTrue(purchase.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(purchase).getResultCode());
        assertFalse(new NauticalPreferences(host).isSubscriptionBought());
    }

    @Test
    public void mapProductPurchaseEndsCancelled() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProductSubscriptionPurchaseActivity.Companion.startWithSku(host, "nautical_maps_dk");
        ShadowActivity.IntentForResult buy = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ProductSubscriptionPurchaseActivity.REQUEST_CODE_MAP, buy.requestCode);
        ProductSubscriptionPurchaseActivity purchase = run(ProductSubscriptionPurchaseActivity.class, buy.intent);

        assertTrue(purchase.isFinishing());
        assertEquals(1, shadowOf(purchase).getResultCode());
        NauticalPreferences preferences = new NauticalPreferences(host);
        assertFalse(preferences.isMapsDkSubscriptionBought());
        assertFalse(preferences.isSubscriptionBought());
    }
}
