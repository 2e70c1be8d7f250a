/*
 * Turns one of three known SKUs into a SubscriptionProduct. Title and description come from
 * Android string resources; price and purchase state pass through unchanged. productFor() picks
 * the resource pair for the SKU, buildProduct() assembles the product, and getResourceString()
 * resolves each ID through the application context at call time, so that context must be available
 * before the first call. All three products share the same period string.
 */
package com.core.nautical.subscription.model;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.R;

public final class SubscriptionProductFactory {

    /**
     * Single shared instance; the private constructor prevents any others from being created.
     */
    public static final SubscriptionProductFactory INSTANCE = new SubscriptionProductFactory();
    private SubscriptionProductFactory() {

    }

    public final SubscriptionProduct productFor(String sku, String price, boolean isBought) {
        final SubscriptionProduct product;
        // Switching on a null String throws NullPointerException, and any SKU other than the three
        // cases throws IllegalArgumentException, so only these SKUs ever yield a product.
        switch (sku) {
            case "nautical_maps_se_no":
                product = buildProduct(sku,
                        R.string.sub_product_se_and_no_name,
                        R.string.sub_product_se_and_no_description_full,
                        price,
                        isBought);
                break;
            case "nautical_maps_se_fi":
                product = buildProduct(sku,
                        R.string.sub_product_se_and_fi_name,
                                        R.string.sub_product_se_and_fi_description_full,
                        price,
                        isBought);
                break;
            case "nautical_maps_dk":
                // For example, productFor("nautical_maps_dk", p, true) yields sku
                // "nautical_maps_dk", the dk name and description strings, price p and bought
                // true.
                product = buildProduct(sku,
                        R.string.sub_product_dk_name,
                                        R.string.sub_product_dk_description_full,
                        price,
                        isBought);
                break;
            default:
                throw new IllegalArgumentException("Unknown product SKU");
        }

        return product;
    }

    private SubscriptionProduct buildProduct(String sku,
                                             int titleResId,
                                             int descriptionResId,
                                             String price,
                                             boolean isBought) {
        return new SubscriptionProduct(sku,
                                        getResourceString(titleResId),
                                        price,
                                        getResourceString(descriptionResId),
                                        isBought,
                                        getResourceString(R.string.sub_product_period));
    }

    private String getResourceString(int resId) {
        // Resources are read through the application-wide context, so the strings follow its
        // current locale at the moment of the call.
        return NauticalCoreApplication.getAppContext().getString(resId);
    }
}
