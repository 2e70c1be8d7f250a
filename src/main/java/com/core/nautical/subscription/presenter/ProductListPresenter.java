/*
 * Loads the subscription products through the injected use case and gives the view one row item
 * per product. setView must have run and useCase must be injected before loadProducts, or an
 * uninitialized-property exception is thrown. Results come back through an anonymous Subscriber.
 * onNext maps the list into rows, and onError sends the view back unless the failure is a
 * MapProductsNotAllowedException, which is ignored.
 */
package com.core.nautical.subscription.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.core.nautical.R;
import com.core.nautical.subscription.model.SubscriptionProduct;
import com.core.nautical.subscription.usecase.MapProductsNotAllowedException;
import com.core.nautical.subscription.usecase.ProductsUseCase;
import com.core.nautical.subscription.view.MapProductDetailFragment;
import com.core.nautical.subscription.view.ProductItem;
import com.core.nautical.subscription.view.ProductListView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscriber;

public final class ProductListPresenter {
    private ProductListView view;
    public ProductsUseCase useCase;

    public final void setView(ProductListView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        this.view = view;
    }

    public final void loadProducts(final FragmentActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        ProductsUseCase productsUseCase = this.useCase;
        if (this.useCase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("useCase");
        }

        productsUseCase.fetchAllProducts(new Subscriber() {
            public void handleProducts(List<SubscriptionProduct> products) {
                List items = null;
                List productItems;
                if (products != null) {
                    // The products arrive as a List, so their size presizes the ArrayList; the
                    // fallback of 10 only applies to iterables that are not collections.
                    Collection collection = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable<? extends SubscriptionProduct>) products, 10)));

                    for (Object collectionItem : products) {
                        // It is declared final inside the loop so each click listener captures its
                        // own product. Rows for skus "a" and "b" open the detail fragment for "a"
                        // and "b" respectively.
                        final SubscriptionProduct product = (SubscriptionProduct) collectionItem;

                        // Title, description, price and bought flag are copied from the product,
                        // and the fifth argument is false for every row.
                        collection.add((Object) (new ProductItem(product.getTitle(), product.getDescription(), product.getPrice(),
                                product.isBought(), false, (View.OnClickListener) (new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                MapProductDetailFragment.Companion
                                        .show(product.getSku(), activity, R.id.launcher_fragment_container);
                            }

                        }))));
                    }

                    productItems = (List) collection;
                } else {
                    productItems = null;
                }

                // A null product list reaches showProducts as null, not as an empty list.
                // Otherwise the view gets a copied List of the items.
                ProductListPresenter.getView(ProductListPresenter.this).showProducts(productItems != null ? CollectionsKt.toList((Collection) productItems) : items);
            }

            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (!(e instanceof MapProductsNotAllowedException)) {
                    ProductListPresenter.getView(ProductListPresenter.this).handleBack();
                }
            }

            @Override
            public void onNext(Object o) {
                handleProducts((List<SubscriptionProduct>) o);
            }
        });
    }

    /**
     * Static accessor the anonymous subscriber uses to reach the view; it throws if setView has
     * not run.
     */
    public static final ProductListView getView(ProductListPresenter presenter) {
        ProductListView currentView = presenter.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        return currentView;
    }
}
