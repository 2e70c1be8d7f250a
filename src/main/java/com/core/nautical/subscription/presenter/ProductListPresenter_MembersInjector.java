/*
 * Dagger members injector that sets ProductListPresenter.useCase from the Provider. injectMembers
 * calls the provider's get on every injection, so the presenter receives whatever that binding
 * returns. A null presenter raises NullPointerException, and the constructor's null assert only
 * runs when assertions are enabled.
 */
package com.core.nautical.subscription.presenter;

import dagger.MembersInjector;

import com.core.nautical.subscription.usecase.ProductsUseCase;

public final class ProductListPresenter_MembersInjector
  implements MembersInjector<ProductListPresenter>
{
  private final javax.inject.Provider<ProductsUseCase> useCaseProvider;

  public ProductListPresenter_MembersInjector(javax.inject.Provider<ProductsUseCase> paramProvider)
  {
    assert (paramProvider != null);
    this.useCaseProvider = paramProvider;
  }

  public static MembersInjector<ProductListPresenter> create(javax.inject.Provider<ProductsUseCase> paramProvider)
  {
    return new ProductListPresenter_MembersInjector(paramProvider);
  }

  public void injectMembers(ProductListPresenter paramProductListPresenter)
  {
    if (paramProductListPresenter == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    paramProductListPresenter.useCase = (ProductsUseCase)this.useCaseProvider.get();
  }
}
