/*
 * Runs a single subscription purchase for a hosting activity and records the outcome in
 * preferences. The constructor builds the billing client with this object as its purchase listener
 * and starts connecting. Setup completion launches the purchase flow for the given product. The
 * purchase callback stores what was bought, sets the activity result and finishes the activity
 * through release. Losing the billing service shows an error and also finishes the activity.
 */
package com.core.nautical.subscription;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.core.nautical.R;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.preferences.SkuSubscriptionPreferences;
import com.core.nautical.subscription.config.MapProductSettings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;
import java.util.List;

public final class BillingSubscriptionManager implements BillingClientStateListener, PurchasesUpdatedListener, Closeable {

    /**
     * Not final because release clears it, so code reached after a finished purchase sees null
     * here.
     */
    private Activity activity;
    private final BillingClient billingClient;
    private final String productSku;
    private final MapProductSettings productSettings;
    private final SkuSubscriptionPreferences preferences;

    public static final Companion Companion = new Companion(null);


    public BillingSubscriptionManager(Activity activity, String productSku, MapProductSettings mapProductSettings) {
        this.activity = activity;
        this.productSku = productSku;
        productSettings = mapProductSettings;
        Activity activity1 = this.activity;
        // A null activity fails here with a NullPointerException before any preferences or billing
        // client exist.
        if (activity1 == null) {
            Intrinsics.throwNpe();
        }
        preferences = new SkuSubscriptionPreferences((Context) activity1);

        Activity activity2 = this.activity;
        if (activity2 == null) {
            Intrinsics.throwNpe();
        }
        BillingClient client = BillingClient.newBuilder((Context) activity2).setListener((PurchasesUpdatedListener) this).build();
        billingClient = client;
        // Connecting starts last, after billingClient is assigned, because the setup callback
        // launches the flow through that field.
        billingClient.startConnection((BillingClientStateListener) this);
    }

    /**
     * Holds no members; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final void launchBillingFlow() {
        // "subs" is the billing library's subscription product type, so productSku is sold as a
        // subscription.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(productSku).setType("subs").build();
        billingClient.launchBillingFlow(activity, params);
    }

    @Override
    public void close() {
        // Ends the billing connection only; it neither finishes nor clears the activity.
        billingClient.endConnection();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Starts at 1 on every path and becomes 0 only after at least one purchase is recorded; a
        // single purchase whose sku is neither a map product nor one of the two pro skus leaves it
        // at 1.
        int resultCode;
        // 0 = OK, 7 = item already owned
        if (responseCode != 0 && responseCode != 7 || purchases == null || purchases.isEmpty()) {
            // A user who cancels gets no error toast, but the result is still 1 and the activity
            // still finishes.
            if (!isUserCancelled(responseCode)) {
                showPurchaseError();
            }
            resultCode = 1;
        } else {
            resultCode = 1;
            for (Purchase purchase : purchases) {
                // Map products are matched against the configured product ids and stored per sku,
                // and this check runs before the pro sku check.
                if (productSettings.getProductIds().contains(purchase.getSku())) {
                    SkuSubscriptionPreferences skuSubscriptionPreferences = preferences;
                    String sku = purchase.getSku();
                    skuSubscriptionPreferences.setMapSubscriptionBought(sku, true);
                } else {
                    // Any other sku is skipped without changing resultCode.
                    if (!Intrinsics.areEqual("nautical_pro_subscription", (Object) purchase.getSku())
                            && !Intrinsics.areEqual("nautical_pro_discounted_subscription", (Object) purchase.getSku())) {
                        continue;
                    }
                    preferences.setSubscriptionBought(true);
                }
                resultCode = 0;
            }
        }
        Activity activity = this.activity;
        if (activity != null) {
            activity.setResult(resultCode);
        }
        // Finishes the activity and drops the reference, whatever the outcome was.
        release();
    }



    private final void showPurchaseError() {
        PlotterToast.showToastResources((Context) activity, R.string.purchase_error, R.drawable.toast_error);
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Shows the error and finishes the activity rather than reconnecting.
        showPurchaseError();
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onBillingSetupFinished(int billingResponseCode) {
        // Every setup result, whatever billingResponseCode holds, goes straight on to the purchase
        // flow.
        launchBillingFlow();
    }

    public final void release() {
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
        // Because the field is cleared, a second call finds null and does nothing.
        this.activity = (Activity) null;
    }

    private final boolean isUserCancelled(int responseCode) {
        // 1 is the billing library's code for a purchase cancelled by the user.
        return responseCode == 1;
    }
}
