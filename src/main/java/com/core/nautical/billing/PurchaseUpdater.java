/*
 * Maps the three regional map subscription SKUs onto NauticalPreferences. getSkus supplies them
 * for the price query, saveSkuPrice stores each returned price, and updatePurchases rewrites the
 * three bought flags from a purchase list.
 */
package com.core.nautical.billing;

import com.android.billingclient.api.Purchase;
import com.core.nautical.preferences.NauticalPreferences;

import java.util.Collection;
import java.util.List;

public final class PurchaseUpdater {
    private final NauticalPreferences preferences;

    public final Collection<? extends String> getSkus() {
        // Fixed order dk, se_fi, se_no; BillingManager appends this list to its subscription
        // detail request.
        return (Collection) kotlin.collections.CollectionsKt.listOf(new String[]{"nautical_maps_dk", "nautical_maps_se_fi", "nautical_maps_se_no"});
    }

    public final void saveSkuPrice(String sku, String price) {
        // Unknown SKUs are ignored, and a null SKU throws NullPointerException because switching
        // on a null String does.
        switch (sku) {
            case "nautical_maps_dk": {
                this.preferences.setDkMapsSubscriptionPrice(price);
                return;
            }
            case "nautical_maps_se_fi": {
                this.preferences.setSeFiSubscriptionPrice(price);
                return;
            }
            case "nautical_maps_se_no": {
                this.preferences.setSeNoSubscriptionPrice(price);
            }
        }
    }

    /**
     * All three flags are written on every call, so any map SKU missing from the list is cleared.
     * For example, purchases holding only nautical_maps_se_fi set se_fi to true and dk and se_no
     * to false. Null SKUs are skipped.
     */
    public final void updatePurchases(List<Purchase> purchases) {
        boolean dk = false;
        boolean mapsSeNo = false;
        boolean mapsSeFi = false;
        if (!purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                String sku = purchase.getSku();
                if (sku == null) {
                    continue;
                }
                switch (sku) {
                    case "nautical_maps_dk": {
                        dk = true;
                        break;
                    }
                    case "nautical_maps_se_fi": {
                        mapsSeFi = true;
                        break;
                    }
                    case "nautical_maps_se_no": {
                        mapsSeNo = true;
                        break;
                    }
                    default:
                        continue;
                }
            }
        }
        this.preferences.setMapsDkSubscriptionBought(dk);
        this.preferences.setMapsSeNoSubscriptionBought(mapsSeNo);
        this.preferences.setMapsSeFiSubscriptionBought(mapsSeFi);
    }

    public PurchaseUpdater(NauticalPreferences nauticalPreferences) {
        this.preferences = nauticalPreferences;
    }
}
