/*
 * Looks up one SKU in the product repository and delivers it to the caller's Subscriber as a
 * SubscriptionProduct. Null results from findProduct are dropped by a filter before mapping, so
 * ProductMapper never receives null, and if only nulls arrive the subscriber gets no item. Unlike
 * ProductsUseCase, this class has no pro-version check. The bought flag comes from the injected
 * preferences at mapping time, and threading is left to BaseRxPresenter.subscribe.
 */
package com.core.nautical.subscription.usecase;

import com.android.billingclient.api.SkuDetails;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.subscription.model.SubscriptionProduct;
import com.core.nautical.subscription.repository.ProductRepository;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public final class SkuDetailsUseCase extends BaseRxPresenter {
    private final NauticalPreferences nauticalPreferences;
    private final ProductRepository productRepository;

    public SkuDetailsUseCase(TaskExecutor threadExecutor, SchedulerProvider postExecutionThread, NauticalPreferences nauticalPreferences, ProductRepository repository) {
        super(threadExecutor, postExecutionThread);
        this.nauticalPreferences = nauticalPreferences;
        this.productRepository = repository;
    }

    public final void fetchSkuDetails(String sku, Subscriber<SubscriptionProduct> subscriber) {
        Observable<SkuDetails> skuObservable = this.productRepository.findProduct(sku).filter(new Func1<SkuDetails, Boolean>() {
            @Override
            public Boolean call(SkuDetails skuDetails) {
                // Returning false drops the emission instead of passing null to toProduct, which
                // calls getSku on its argument.
                return skuDetails != null;
            }
        });

        this.subscribe(skuObservable.map(new Func1<SkuDetails, SubscriptionProduct>() {
            @Override
            public SubscriptionProduct call(SkuDetails skuDetails) {
                return mapSku(skuDetails);
            }

            public final SubscriptionProduct mapSku(SkuDetails skuDetails) {
                ProductMapper mapper = ProductMapper.INSTANCE;
                // The same mapping as the list use case, so a single product and a product in the
                // list get the same bought flag.
                return mapper.toProduct(skuDetails, SkuDetailsUseCase.this.nauticalPreferences);
            }
        }), subscriber);
    }
}
