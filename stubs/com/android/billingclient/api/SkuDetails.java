// Stand-in for Google Play Billing Library 1.x SkuDetails: a product the store lists.
package com.android.billingclient.api;

public class SkuDetails {
    private final String type;
    private final String sku;
    private final String price;

    SkuDetails(String type, String sku, String price) {
        this.type = type;
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }
}
