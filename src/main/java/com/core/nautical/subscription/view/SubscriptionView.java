/*
 * View contract for showing one subscription product and switching a loading indicator on and off.
 */
package com.core.nautical.subscription.view;

import com.core.nautical.subscription.model.SubscriptionProduct;

public interface SubscriptionView {
    void showSubscription(SubscriptionProduct product);

    void showLoading();

    void hideLoading();
}
