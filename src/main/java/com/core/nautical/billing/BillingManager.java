/*
 * Connects once to the billing service and, when setup succeeds, either resets the pro unlock or
 * refreshes the saved purchase state, depending on whether a callback was supplied. Without a
 * callback it records the in-app pro flag, the subscription flag and the per-region map flags in
 * NauticalPreferences, then queries subscription prices and stores them before ending the
 * connection. With a callback it consumes the pro SKU, clears the pro flag and calls onComplete.
 * Each start call builds a fresh manager and client, so calls share no connection.
 */
package com.core.nautical.billing;

import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingManager implements BillingClientStateListener {
    public static final String TAG = BillingManager.class.getCanonicalName();
    private final Context context;
    private final Callback2 callback;
    private final NauticalPreferences preferences;
    private final PurchaseUpdater skuUpdater;
    private BillingClient billingClient;

    public interface Callback2 {
        void onComplete();
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Callback2 callback) {
        new BillingManager(context, callback).connect();
    }

    private BillingManager(Context context, Callback2 callback) {
        this.context = context;
        preferences = new NauticalPreferences(context);
        this.callback = callback;
        skuUpdater = new PurchaseUpdater(preferences);
        // Purchase updates are not used, so an empty listener is passed
        billingClient = BillingClient.newBuilder(context).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                //NOP
            }
        }).build();
    }

    private void connect() {
        billingClient.startConnection(this);
    }

    /**
     * queryPurchases is a synchronous call, so the flags are written before the asynchronous price
     * query starts; if the subscription query fails, the subscription and map flags keep their old
     * values but prices are still refreshed.
     */
    private void restorePurchases() {
        if (callback != null) {
            launchPurchaseFlow("nautical_pro");
        } else {
            checkInAppPurchases();
            Purchase.PurchasesResult result = billingClient.queryPurchases("subs");
            if (result.getResponseCode() == 0) {
                final List<Purchase> purchases = result.getPurchasesList();
                updateSubscriptionState(purchases);
                skuUpdater.updatePurchases(purchases);
            }
            querySubscriptionDetails();
        }
    }


    /**
     * Writes the pro flag only when the query succeeds. It becomes true if any in-app purchase has
     * the SKU nautical_pro and false otherwise, including for an empty list. On a failed query the
     * stored flag is left as it was.
     */
    private void checkInAppPurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
        if (result.getResponseCode() == 0) {
            final List<Purchase> purchases = result.getPurchasesList();
            boolean pro = false;

            if (!purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    String sku = purchase.getSku();
                    if ("nautical_pro".equals(sku)) {
                        pro = true;
                        break;
                    }
                }
            }
            preferences.setProVersion(pro);
        }
    }

    /**
     * Any purchase whose SKU is one of the two pro subscription SKUs sets the flag, and the flag
     * is written on every call, so an empty list clears it.
     */
    private void updateSubscriptionState(final List<Purchase> purchases) {
        boolean subscriptionBought = false;
        if (!purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                String sku = purchase.getSku();
                if (isProSubscription(sku)) {
                    subscriptionBought = true;
                    break;
                }
            }
        }
        preferences.setSubscriptionBought(subscriptionBought);
    }

    private boolean isProSubscription(String sku) {
        return "nautical_pro_discounted_subscription".equals(sku) || "nautical_pro_subscription".equals(sku);
    }

    /**
     * A setup failure shows a message and drops the pro flag only when the always-enabled
     * preference is set; in every case the connection is ended.
     */
    private void handleServiceError() {
        if (preferences.isAlwaysEnabled()) {
            Toast.makeText(context, context.getString(R.string.failed_pro_version_verification_user_message), Toast.LENGTH_LONG).show();
            preferences.setProVersion(false);
        }

        billingClient.endConnection();
    }

    private void querySubscriptionDetails() {
        // Five SKUs are requested: the two pro subscriptions plus the three map SKUs from
        // PurchaseUpdater, whose prices are routed back through saveSkuPrice.
        final List<String> preDefinedSkus = new ArrayList<>();
        preDefinedSkus.add("nautical_pro_subscription");
        preDefinedSkus.add("nautical_pro_discounted_subscription");
        preDefinedSkus.addAll(skuUpdater.getSkus());

        final SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
        paramsBuilder.setSkusList(preDefinedSkus);
        paramsBuilder.setType("subs");

        billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetails) {
                if (responseCode == 0) {
                    if (!skuDetails.isEmpty()) {
                        for (SkuDetails skuDetail : skuDetails) {
                            String sku = skuDetail.getSku();
                            String price = skuDetail.getPrice();
                            if ("nautical_pro_subscription".equals(sku)) {
                                preferences.setFullPremiumPrice(price);
                            } else if ("nautical_pro_discounted_subscription".equals(sku)) {
                                preferences.setDiscountedFullPremiumPrice(price);
                                preferences.setDiscountedFullPremiumIntroPriceCurrency(extractAlphabeticPrefix(price));
                            } else {
                                skuUpdater.saveSkuPrice(sku, price);
                            }
                        }
                    }
                }
                // The connection is ended whatever the response code, so this query is the last
                // use of the client on the refresh path.
                billingClient.endConnection();
            }
        });
    }

    /**
     * Returns the first run of ASCII letters anywhere in the price, not only at its start: "SEK
     * 49,00" gives "SEK", "49,00 kr" gives "kr", and a price with no ASCII letters gives an empty
     * string.
     */
    private String extractAlphabeticPrefix(String priceStr) {
        Pattern pattern = Pattern.compile("[A-Za-z]+");

        Matcher matcher = pattern.matcher(priceStr);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Passes the SKU string to consumeAsync as the token; whatever response code arrives, the pro
     * flag is cleared and the callback runs.
     */
    private void launchPurchaseFlow(String sku) {
        if (callback != null) {
            billingClient.consumeAsync(sku, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(int responseCode, String purchaseToken) {
                    preferences.setProVersion(false);
                    callback.onComplete();
                }
            });
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(int billingResponseCode) {
        // Code 0 means setup succeeded. Every other code that isRecoverableError accepts goes to
        // handleServiceError, while codes 2 and 3 leave the connection and preferences untouched.
        if (billingResponseCode == 0) {
            restorePurchases();
        } else {
            if (isRecoverableError(billingResponseCode)) {
                handleServiceError();
            }
        }
    }

    private boolean isRecoverableError(int billingResponseCode) {
        return billingResponseCode != 3 && billingResponseCode != 2;
    }
}
