// Stand-in for Google Play Billing Library 1.x Purchase: an owned product.
package com.android.billingclient.api;

import java.util.List;

/**
 * Keeps only type, SKU and token, where the library's Purchase is parsed from the store's signed
 * JSON.
 */
public class Purchase {
    private final String type;
    private final String sku;
    private final String purchaseToken;

    Purchase(String type, String sku, String purchaseToken) {
        this.type = type;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    String getType() {
        return type;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
