/*
 * Loads every available subscription product and hands it to a caller's Subscriber as a list of
 * SubscriptionProduct. For pro users the stream fails at once with MapProductsNotAllowedException
 * and the repository is never queried. Otherwise the repository's SkuDetails list is mapped item
 * by item through ProductMapper, using the injected preferences. Scheduling and subscription are
 * left to BaseRxPresenter.subscribe, which gets the executor and scheduler passed to the
 * constructor.
 */
package com.core.nautical.subscription.usecase;

import com.android.billingclient.api.SkuDetails;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.subscription.model.SubscriptionProduct;
import com.core.nautical.subscription.repository.ProductRepository;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public final class ProductsUseCase extends BaseRxPresenter {
    private final TaskExecutor threadExecutor;
    private final SchedulerProvider postExecutionThread;
    private final NauticalPreferences nauticalPreferences;
    private final ProductRepository productRepository;

    /**
     * Lets the anonymous mapper below reach the preferences that are handed to ProductMapper.
     */
    public final NauticalPreferences getNauticalPreferences() {
        return this.nauticalPreferences;
    }

    public ProductsUseCase(TaskExecutor threadExecutor, SchedulerProvider postExecutionThread, NauticalPreferences nauticalPreferences, ProductRepository productRepository) {
        super(threadExecutor, postExecutionThread);
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        this.nauticalPreferences = nauticalPreferences;
        this.productRepository = productRepository;
    }

    public final void fetchAllProducts(Subscriber<List<SubscriptionProduct>> subscriber) {
        Observable products;
        // Map products are not offered to pro users
        if (this.nauticalPreferences.isProVersion()) {
            // The subscriber receives this through onError. The pro check runs once, when
            // fetchAllProducts is called, not when the stream is subscribed.
            products = Observable.error((Throwable) (new MapProductsNotAllowedException()));
        } else {
            products = this.productRepository.getProducts().map(new Func1<List<SkuDetails>, List<SubscriptionProduct>>() {
                @Override
                public List<SubscriptionProduct> call(List<SkuDetails> skuList) {
                    return mapProducts(skuList);
                }

                public final List<SubscriptionProduct> mapProducts(List<SkuDetails> skuList) {
                    Iterable<SkuDetails> iterable = skuList;
                    // Gives the list the input's size as its capacity when the input is a
                    // Collection, and 10 otherwise; three SkuDetails give capacity 3.
                    Collection<SubscriptionProduct> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (SkuDetails skuDetails : iterable) {
                        // Preferences are read for each SKU at mapping time, so the bought flags
                        // reflect their state when the repository emits.
                        collection.add(ProductMapper.INSTANCE.toProduct(skuDetails, ProductsUseCase.this.getNauticalPreferences()));
                    }
                    return (List<SubscriptionProduct>) collection;
                }
            });
        }

        // Both branches go through the same subscribe call, so the error and the product list
        // arrive on the same subscriber.
        this.subscribe(products, subscriber);
    }
}
