/*
 * Fetches one subscription product by ID and shows it on the attached view. The use case is
 * injected into productUseCase, and attach stores the view and the product ID. loadProduct must
 * come after both, or it throws. Results go to the shared subscriber field, which shows a non-null
 * product and ignores errors and completion. showLoading and hideLoading only forward to the view.
 */
package com.core.nautical.subscription.presenter;

import com.core.nautical.subscription.model.SubscriptionProduct;
import com.core.nautical.subscription.usecase.SkuDetailsUseCase;
import com.core.nautical.subscription.view.SubscriptionView;

import kotlin.jvm.internal.Intrinsics;

import rx.Subscriber;

public final class SubscriptionPresenter {
    /**
     * One Subscriber instance is created with the presenter and passed to every loadProduct call.
     */
    private final Subscriber subscriber = new Subscriber() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Object o) {
            handleProduct((SubscriptionProduct) o);
        }

        // A null emission is dropped, so the view stays unchanged.
        public void handleProduct(SubscriptionProduct product){
            if (product != null) {
                getView().showSubscription(product);
            }
        }
    };
    public SkuDetailsUseCase productUseCase;
    public SubscriptionView view;
    public String productId;

    /**
     * Throws when attach has not been called yet; the subscriber uses this to reach the view.
     */
    public final SubscriptionView getView() {
        SubscriptionView currentView = this.view;
        if (this.view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        return currentView;
    }

    public final void attach(SubscriptionView view, String productId) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(productId, "productId");
        this.view = view;
        this.productId = productId;
    }

    public final void loadProduct() {
        SkuDetailsUseCase useCase = this.productUseCase;
        if (this.productUseCase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("getProduct");
        }

        String id = this.productId;
        if (this.productId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProductId");
        }

        useCase.fetchSkuDetails(id, (Subscriber) this.subscriber);
    }

    public final void showLoading() {
        SubscriptionView currentView = this.view;
        if (this.view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        currentView.showLoading();
    }

    public final void hideLoading() {
        SubscriptionView currentView = this.view;
        if (this.view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        currentView.hideLoading();
    }
}
