package com.core.nautical.subscription.presenter;

import c.a_2;

import com.core.nautical.subscription.usecase.ProductsUseCase;

/**
 * Fills the presenter's public useCase field, which loadProducts needs before it is called.
 */
public final class ProductListPresenter_MembersInjector
  implements a_2<ProductListPresenter>
{
  private final javax.a.a_2<ProductsUseCase> useCaseProvider;

  public ProductListPresenter_MembersInjector(javax.a.a_2<ProductsUseCase> paramProvider)
  {
    // Checked only when the JVM runs with assertions enabled.
    assert (paramProvider != null);
    this.useCaseProvider = paramProvider;
  }

  public static a_2<ProductListPresenter> create(javax.a.a_2<ProductsUseCase> paramProvider)
  {
    return new ProductListPresenter_MembersInjector(paramProvider);
  }

  public void injectMembers(ProductListPresenter paramProductListPresenter)
  {
    if (paramProductListPresenter == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // Calls the provider again for each presenter injected, so sharing depends on the provider.
    paramProductListPresenter.useCase = (ProductsUseCase)this.useCaseProvider.get();
  }
}
