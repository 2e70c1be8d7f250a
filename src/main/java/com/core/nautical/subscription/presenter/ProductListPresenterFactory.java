/*
 * Dagger factory whose get call returns a new ProductListPresenter each time, with its injected
 * fields filled by the supplied MembersInjector. create is a static shortcut for the constructor.
 * The null assert on the injector only runs when the JVM has assertions enabled.
 */
package com.core.nautical.subscription.presenter;

import dagger.MembersInjector;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds the presenter without arguments and runs MembersInjectors.injectMembers on it.
 */
public final class ProductListPresenterFactory
  implements Factory<ProductListPresenter>
{
  private final MembersInjector<ProductListPresenter> presenterProvider;

  public ProductListPresenterFactory(MembersInjector<ProductListPresenter> paramMembersInjector)
  {
    assert (paramMembersInjector != null);
    this.presenterProvider = paramMembersInjector;
  }

  public static Factory<ProductListPresenter> create(MembersInjector<ProductListPresenter> paramMembersInjector)
  {
    return new ProductListPresenterFactory(paramMembersInjector);
  }

  public ProductListPresenter get()
  {
    return (ProductListPresenter)MembersInjectors.injectMembers(this.presenterProvider, new ProductListPresenter());
  }
}
