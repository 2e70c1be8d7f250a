/*
 * Dagger members injector that sets SubscriptionPresenter.productUseCase from the Provider.
 * injectMembers calls the provider's get on every injection, so the presenter receives whatever
 * that binding returns. A null presenter raises NullPointerException, and the constructor's null
 * assert only runs when assertions are enabled.
 */
package com.core.nautical.subscription.presenter;

import dagger.MembersInjector;

import com.core.nautical.subscription.usecase.SkuDetailsUseCase;

public final class SubscriptionPresenter_MembersInjector
  implements MembersInjector<SubscriptionPresenter>
{
  private final javax.inject.Provider<SkuDetailsUseCase> useCaseProvider;

  public SubscriptionPresenter_MembersInjector(javax.inject.Provider<SkuDetailsUseCase> paramProvider)
  {
    assert (paramProvider != null);
    this.useCaseProvider = paramProvider;
  }

  public static MembersInjector<SubscriptionPresenter> create(javax.inject.Provider<SkuDetailsUseCase> paramProvider)
  {
    return new SubscriptionPresenter_MembersInjector(paramProvider);
  }

  public void injectMembers(SubscriptionPresenter paramPresenter)
  {
    if (paramPresenter == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    paramPresenter.productUseCase = (SkuDetailsUseCase)this.useCaseProvider.get();
  }
}
