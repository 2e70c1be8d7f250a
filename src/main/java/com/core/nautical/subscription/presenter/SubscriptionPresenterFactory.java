/*
 * Dagger factory whose get call returns a new SubscriptionPresenter each time, with its injected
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
public final class SubscriptionPresenterFactory
  implements Factory<SubscriptionPresenter>
{
  private final MembersInjector<SubscriptionPresenter> presenterProvider;

  public SubscriptionPresenterFactory(MembersInjector<SubscriptionPresenter> paramMembersInjector)
  {
    assert (paramMembersInjector != null);
    this.presenterProvider = paramMembersInjector;
  }

  public static Factory<SubscriptionPresenter> create(MembersInjector<SubscriptionPresenter> paramMembersInjector)
  {
    return new SubscriptionPresenterFactory(paramMembersInjector);
  }

  public SubscriptionPresenter get()
  {
    return (SubscriptionPresenter)MembersInjectors.injectMembers(this.presenterProvider, new SubscriptionPresenter());
  }
}
