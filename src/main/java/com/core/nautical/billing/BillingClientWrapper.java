/*
 * Wraps a BillingClient that is built on the application context, with this object registered as
 * its purchase listener, to run SKU detail queries. querySkuDetails connects on demand when the
 * client is not ready and passes the results straight to the caller's listener. close ends the
 * client connection, and the wrapper's own state and purchase callbacks do nothing.
 */
package com.core.nautical.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.core.nautical.CrashReporter;
import com.core.nautical.NauticalCoreApplication;

import java.io.Closeable;
import java.util.List;

public final class BillingClientWrapper implements BillingClientStateListener, PurchasesUpdatedListener, Closeable {
    private BillingClient billingClient;

    @Override
    public void close() {
        this.billingClient.endConnection();
    }

    public BillingClientWrapper() {
        BillingClient build = BillingClient.newBuilder(NauticalCoreApplication.getAppContext()).setListener((PurchasesUpdatedListener) this).build();
        this.billingClient = build;
    }

    /**
     * The locals are final copies so the anonymous connection listener can capture them; when the
     * client is already ready, the query starts at once.
     */
    public final void querySkuDetails(final List<String> skuList, String skuType, final SkuDetailsResponseListener responseListener) {
        final List<String> list = skuList;
        final SkuDetailsResponseListener listener = responseListener;
        // Connects first when the client is not ready yet
        if (!this.billingClient.isReady()) {
            final String type = skuType;
            this.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int responseCode) {
                    // Only response code 0 starts the query; for any other code the caller's
                    // listener is never invoked.
                    if (responseCode == 0) {
                        launchSkuDetailsQuery(list, type, listener);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect while this query is pending is reported as an exception and is
                    // not retried.
                    CrashReporter.reportException(new Throwable("billing service disconnected while querying for sku details"));
                }
            });
        } else {
            launchSkuDetailsQuery(list, skuType, responseListener);
        }
    }

    private final void launchSkuDetailsQuery(List<String> skuList, String skuType, SkuDetailsResponseListener responseListener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();

        this.billingClient.querySkuDetailsAsync(params, responseListener);
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
    }
}
