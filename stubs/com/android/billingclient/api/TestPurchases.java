// Stand-in part of the Google Play Billing Library 1.x: what the store holds. Its catalogue lists the products the app
// asks for, each with its price; the account owns nothing (unpaid) unless a test adds a purchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class TestPurchases {
    /** The store's catalogue: type, SKU and price as shown. */
    private static final List<SkuDetails> CATALOGUE = Arrays.asList(
            new SkuDetails("inapp", "nautical_pro", "SEK 249.00"),
            new SkuDetails("subs", "nautical_pro_subscription", "SEK 399.00"),
            new SkuDetails("subs", "nautical_pro_discounted_subscription", "SEK 1.00"),
            new SkuDetails("subs", "nautical_maps_dk", "SEK 129.00"),
            new SkuDetails("subs", "nautical_maps_se_fi", "SEK 199.00"),
            new SkuDetails("subs", "nautical_maps_se_no", "SEK 199.00"));
    private static final List<Purchase> PURCHASES = new ArrayList<>();
    private static final List<SkuDetails> PRODUCTS = new ArrayList<>();

    private TestPurchases() {
    }

    /** For tests only: the account owns sku of the given type from now on. */
    public static synchronized void addPurchase(String skuType, String sku) {
        PURCHASES.add(new Purchase(skuType, sku, skuType + ":" + sku));
    }

    /** For tests only: the store lists sku of the given type at this price, before its catalogue's entry. */
    public static synchronized void addProduct(String skuType, String sku, String price) {
        PRODUCTS.add(new SkuDetails(skuType, sku, price));
    }

    public static synchronized void clear() {
        PURCHASES.clear();
        PRODUCTS.clear();
    }

    static synchronized List<Purchase> purchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : PURCHASES) {
            if (purchase.getType().equals(skuType)) {
                owned.add(purchase);
            }
        }
        return owned;
    }

    static synchronized SkuDetails details(String skuType, String sku) {
        List<SkuDetails> listed = new ArrayList<>(PRODUCTS);
        listed.addAll(CATALOGUE);
        for (SkuDetails details : listed) {
            if (details.getType().equals(skuType) && details.getSku().equals(sku)) {
                return details;
            }
        }
        return null;
    }

    static synchronized boolean consume(String purchaseToken) {
        for (Iterator<Purchase> it = PURCHASES.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(purchaseToken)) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
