package com.core.nautical.subscription.presenter;

import c.a_2;

import c.a.b_2;
import c.a.c_2;

/**
 * Builds the presenter without arguments and hands it, with the members injector, to c_2.a.
 */
public final class ProductListPresenterFactory
  implements b_2<ProductListPresenter>
{
  private final a_2<ProductListPresenter> presenterProvider;

  public ProductListPresenterFactory(a_2<ProductListPresenter> paramMembersInjector)
  {
    assert (paramMembersInjector != null);
    this.presenterProvider = paramMembersInjector;
  }

  public static b_2<ProductListPresenter> create(a_2<ProductListPresenter> paramMembersInjector)
  {
    return new ProductListPresenterFactory(paramMembersInjector);
  }

  /**
   * Every call creates a new presenter; none is shared between callers.
   */
  public ProductListPresenter get()
  {
    return (ProductListPresenter)c_2.a(this.presenterProvider, new ProductListPresenter());
  }
}
