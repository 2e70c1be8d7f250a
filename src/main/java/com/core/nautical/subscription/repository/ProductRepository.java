package com.core.nautical.subscription.repository;

import com.android.billingclient.api.j;
import com.core.nautical.subscription.billing.BillingRemoteService;
import com.core.nautical.subscription.config.MapProductSettings;

import e.a.h;
import e.d.b.f_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.c.b_2;
import rx.c.e_2;

/**
 * Holds the subscription list from the billing service once the first query has emitted.
 */
public final class ProductRepository {
    private final BillingRemoteService remoteService;
    private Observable<List<j>> cachedProducts;
    private final MapProductSettings mapProductSettings;

    public ProductRepository(MapProductSettings mapProductSettings, BillingRemoteService remoteService) {
        f_2.b(mapProductSettings, "mapProductSettings");
        f_2.b(remoteService, "remoteService");
        this.mapProductSettings = mapProductSettings;
        this.remoteService = remoteService;
    }

    public final Observable<List<j>> getProducts() {
        Observable<List<j>> products = this.cachedProducts;
        // Until the first result arrives, each call builds a new remote query, so calls made close
        // together can each query billing.
        if (products == null) {
            // The cache is only filled once the query has emitted its result
            products = this.remoteService.querySubscriptions(h.a((Collection) this.mapProductSettings.getProductIds())).a((b_2) (new b_2() {
                public final void call(Object skuDetails) {
                    cachedProducts = Observable.a((List) (skuDetails));
                }
            }));

            f_2.a(products, "remoteService.getSubs(ma\u2026t = Observable.just(it) }");
        }

        return products;
    }

    /**
     * Returns null until getProducts has emitted once. Callers must handle a null Observable as
     * well as a null item.
     */
    public final Observable<j> findProduct(final String id) {
        f_2.b(id, "id");

        Observable products = this.cachedProducts;
        if (this.cachedProducts != null) {
            products = products.d(new e_2() {
                public Object call(Object it) {
                    return findById((List) it);
                }
                public final j findById(List<? extends j> list) {
                    f_2.a(list, "list");

                    Iterator iterator = ((Iterable) list).iterator();

                    Object match;
                    while (true) {
                        if (iterator.hasNext()) {
                            match = iterator.next();
                            // The first element whose a() equals id wins, so a duplicate id
                            // returns the earlier entry.
                            if (!f_2.a((Object) ((j) match).a(), (Object) id)) {
                                continue;
                            }
                        } else {
                            // No match emits null in the stream, not an error.
                            match = null;
                        }

                        break;
                    }

                    return (j) match;
                }
            });
        } else {
            products = null;
        }

        return (Observable) products;
    }

}
