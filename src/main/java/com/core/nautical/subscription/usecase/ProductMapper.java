/*
 * Turns a billing SkuDetails into a SubscriptionProduct, marking it bought when the stored
 * preferences say so for one of three known map SKUs. It is a stateless singleton reached through
 * INSTANCE and is shared by both use cases. The SKU id and price come from SkuDetails, and
 * SubscriptionProductFactory builds the product itself.
 */
package com.core.nautical.subscription.usecase;

import com.android.billingclient.api.SkuDetails;

import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.subscription.model.SubscriptionProduct;
import com.core.nautical.subscription.model.SubscriptionProductFactory;

public final class ProductMapper {
    public static final ProductMapper INSTANCE = new ProductMapper();

    private ProductMapper() {
    }

    public final SubscriptionProduct toProduct(SkuDetails skuDetails, NauticalPreferences nauticalPreferences) {
        String skuId = skuDetails.getSku();
        // Whether the stored preferences mark this SKU as already bought
        boolean bought = false;
        if (skuId != null) {
            // A hash match is confirmed with equals, so another string with the same hash counts
            // as not bought; any other SKU, or a null one, also leaves bought false.
            switch (skuId.hashCode()) {
                case -569750457:
                    if (skuId.equals("nautical_maps_dk")) {
                        bought = nauticalPreferences.isMapsDkSubscriptionBought();
                    } else {
                        bought = false;
                    }
                    break;
                case 288657936:
                    if (skuId.equals("nautical_maps_se_fi")) {
                        bought = nauticalPreferences.isMapsSeFiSubscriptionBought();
                    } else {
                        bought = false;
                    }
                    break;
                case 288658190:
                    if (skuId.equals("nautical_maps_se_no")) {
                        bought = nauticalPreferences.isMapsSeNoSubscriptionBought();
                    } else {
                        bought = false;
                    }
            }
        }

        SubscriptionProductFactory factory = SubscriptionProductFactory.INSTANCE;
        String sku = skuDetails.getSku();
        String price = skuDetails.getPrice();
        // For example, "nautical_maps_dk" with isMapsDkSubscriptionBought true reaches the factory
        // with bought true.
        return factory.productFor(sku, price, bought);
    }
}
