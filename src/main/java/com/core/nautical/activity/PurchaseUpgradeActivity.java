/*
 * Runs a single Play Billing subscription purchase. onCreate connects the BillingClient with this
 * activity as both connection and purchase listener. Setup completion launches the subscription
 * flow, and the purchase callback records a bought subscription in NauticalPreferences, sets a
 * result and finishes.
 */
package com.core.nautical.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.core.nautical.R;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.preferences.NauticalPreferences;

import java.util.List;

public class PurchaseUpgradeActivity extends Activity implements BillingClientStateListener, PurchasesUpdatedListener {

    private NauticalPreferences preferences;
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new NauticalPreferences(this);

        billingClient = BillingClient
                .newBuilder(this)
                .setListener(this)
                .build();
        // The connection is asynchronous; onBillingSetupFinished or onBillingServiceDisconnected
        // follows.
        billingClient.startConnection(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing connection opened in onCreate.
        billingClient.endConnection();
    }

    /**
     * OK or ITEM_ALREADY_OWNED with at least one purchase leads to a check of each SKU. Either pro
     * SKU sets the subscription flag and RESULT_CANCELED. A user cancel finishes quietly with
     * RESULT_FIRST_USER, and any other outcome shows an error toast first.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        int resultCode = RESULT_FIRST_USER;
        if ((responseCode == BillingClient.BillingResponse.OK ||
                responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED)
                && purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                if ("nautical_pro_subscription".equals(purchase.getSku()) ||
                        "nautical_pro_discounted_subscription".equals(purchase.getSku())) {
                    preferences.setSubscriptionBought(true);
                    resultCode = RESULT_CANCELED;
                }
            }
        } else if (!isCancelledResult(responseCode)) {
            showPurchaseError();
            resultCode = RESULT_FIRST_USER;
        }
        setResult(resultCode);
        finish();
    }

    private boolean isCancelledResult(int responseCode) {
        return responseCode == BillingClient.BillingResponse.USER_CANCELED;
    }

    @Override
    public void onBillingSetupFinished(int resultCode) {
        launchPurchaseFlow();
    }

    /**
     * A lost connection shows the error toast and closes the activity.
     */
    @Override
    public void onBillingServiceDisconnected() {
        showPurchaseError();
        finish();
    }

    private void showPurchaseError() {
        PlotterToast.showToastResources(this, R.string.purchase_error, R.drawable.toast_error);
    }

    private void launchPurchaseFlow() {
        String skuId = subscriptionSku(preferences);
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(skuId)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.launchBillingFlow(this, flowParams);
    }

    /**
     * Picks the discounted SKU when isAlwaysEnabled is true, otherwise the regular one.
     * onPurchasesUpdated accepts either SKU.
     */
    public static String subscriptionSku(NauticalPreferences preferences) {
        return preferences.isAlwaysEnabled() ?
                "nautical_pro_discounted_subscription" : "nautical_pro_subscription";
    }
}
