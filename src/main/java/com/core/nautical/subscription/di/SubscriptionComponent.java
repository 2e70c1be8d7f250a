/*
 * Declares injection targets for the product list and map product detail fragments. Its Builder
 * must receive a SubscriptionModule through module() before build() is called.
 */
package com.core.nautical.subscription.di;

import com.core.nautical.subscription.view.MapProductDetailFragment;
import com.core.nautical.subscription.view.ProductListFragment;

public interface SubscriptionComponent {

    void inject(ProductListFragment fragment);
    void inject(MapProductDetailFragment fragment);

    interface Builder {
        Builder module(SubscriptionModule module);
        SubscriptionComponent build();
    }
}
