/*
 * Loads subscription SKU details for the configured product IDs and keeps the last emitted list in
 * memory. getProducts returns the cached list as a one-item Observable when there is one, or
 * otherwise a fresh billing query that stores its result when it emits. findProduct looks up one
 * SKU in that cache, so it only returns an Observable after getProducts has emitted at least once.
 */
package com.core.nautical.subscription.repository;

import com.android.billingclient.api.SkuDetails;
import com.core.nautical.subscription.billing.BillingRemoteService;
import com.core.nautical.subscription.config.MapProductSettings;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public final class ProductRepository {
    private final BillingRemoteService remoteService;
    /**
     * Null until a query emits. After that it holds an Observable.just of the latest list, which
     * emits that list to every subscriber.
     */
    private Observable<List<SkuDetails>> cachedProducts;
    private final MapProductSettings mapProductSettings;

    public ProductRepository(MapProductSettings mapProductSettings, BillingRemoteService remoteService) {
        Intrinsics.checkParameterIsNotNull(mapProductSettings, "mapProductSettings");
        Intrinsics.checkParameterIsNotNull(remoteService, "remoteService");
        this.mapProductSettings = mapProductSettings;
        this.remoteService = remoteService;
    }

    public final Observable<List<SkuDetails>> getProducts() {
        Observable<List<SkuDetails>> products = this.cachedProducts;
        // On a cache miss, the configured IDs are copied into a new list and queried. Every call
        // and every subscription made before the first emission starts its own query.
        if (products == null) {
            // The cache is only filled once the query has emitted its result
            products = this.remoteService.querySubscriptions(CollectionsKt.toList((Collection) this.mapProductSettings.getProductIds())).doOnNext((Action1) (new Action1() {
                public final void call(Object skuDetails) {
                    cachedProducts = Observable.just((List) (skuDetails));
                }
            }));

            Intrinsics.checkExpressionValueIsNotNull(products, "remoteService.getSubs(ma\u2026t = Observable.just(it) }");
        }

        return products;
    }

    public final Observable<SkuDetails> findProduct(final String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");

        // With no cache, this returns null rather than an empty Observable.
        Observable products = this.cachedProducts;
        if (this.cachedProducts != null) {
            products = products.map(new Func1() {
                public Object call(Object it) {
                    return findById((List) it);
                }
                // Linear scan of the cached list. With skus "a" and "b", id "b" emits the second
                // SkuDetails and id "c" emits null.
                public final SkuDetails findById(List<? extends SkuDetails> list) {
                    Intrinsics.checkExpressionValueIsNotNull(list, "list");

                    Iterator iterator = ((Iterable) list).iterator();

                    Object match;
                    while (true) {
                        if (iterator.hasNext()) {
                            match = iterator.next();
                            // The first element whose getSku() equals id wins, so a duplicate id
                            // returns the earlier entry.
                            if (!Intrinsics.areEqual((Object) ((SkuDetails) match).getSku(), (Object) id)) {
                                continue;
                            }
                        } else {
                            match = null;
                        }

                        break;
                    }

                    return (SkuDetails) match;
                }
            });
        } else {
            products = null;
        }

        return (Observable) products;
    }

}
