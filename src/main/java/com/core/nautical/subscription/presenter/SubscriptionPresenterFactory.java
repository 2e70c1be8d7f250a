package com.core.nautical.subscription.presenter;

import c.a_2;

import c.a.b_2;
import c.a.c_2;

/**
 * Builds the presenter without arguments and hands it, with the members injector, to c_2.a.
 */
public final class SubscriptionPresenterFactory
  implements b_2<SubscriptionPresenter>
{
  private final a_2<SubscriptionPresenter> presenterProvider;

  public SubscriptionPresenterFactory(a_2<SubscriptionPresenter> paramMembersInjector)
  {
    assert (paramMembersInjector != null);
    this.presenterProvider = paramMembersInjector;
  }

  public static b_2<SubscriptionPresenter> create(a_2<SubscriptionPresenter> paramMembersInjector)
  {
    return new SubscriptionPresenterFactory(paramMembersInjector);
  }

  /**
   * Every call creates a new presenter; none is shared between callers.
   */
  public SubscriptionPresenter get()
  {
    return (SubscriptionPresenter)c_2.a(this.presenterProvider, new SubscriptionPresenter());
  }
}
