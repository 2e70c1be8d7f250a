/*
 * Dagger members injector that sets the presenter field of MapProductDetailFragment from a
 * SubscriptionPresenter provider. create wraps a provider, and each injectMembers call assigns a
 * new provider.get() result. A null target is rejected with NullPointerException, while the null
 * check on the provider uses assert and so runs only when assertions are enabled.
 */
package com.core.nautical.subscription.view;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.core.nautical.subscription.presenter.SubscriptionPresenter;

public final class SkuDetailsPresenterInjector implements MembersInjector<MapProductDetailFragment> {
    private final Provider<SubscriptionPresenter> provider;

    public SkuDetailsPresenterInjector(Provider<SubscriptionPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<MapProductDetailFragment> create(Provider<SubscriptionPresenter> provider) {
        return new SkuDetailsPresenterInjector(provider);
    }

    @Override
    public void injectMembers(MapProductDetailFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The presenter field must be visible from this package for this direct assignment to
            // compile.
            instance.presenter = this.provider.get();
        }
    }
}
