// Stand-in for Google Play Billing Library 1.x BillingFlowParams.
package com.android.billingclient.api;

public class BillingFlowParams {
    private final String sku;
    private final String skuType;

    private BillingFlowParams(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public static class Builder {
        private String sku;
        private String skuType;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku, skuType);
        }
    }
}
