/*
 * Sets the presenter and usage-tracker fields of an AISSuggestFragment from two Dagger providers;
 * injectMembers must run before the fragment uses either field.
 */
package com.core.nautical.ais.suggest.view;

import com.core.nautical.ais.suggest.AISSuggestPresenter;
import com.core.nautical.tracking.UsageTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AISSuggestFragment_MembersInjector implements MembersInjector<AISSuggestFragment> {
  private final Provider<AISSuggestPresenter> presenterProvider;

  private final Provider<UsageTracker> navigatorProvider;

  public AISSuggestFragment_MembersInjector(
      Provider<AISSuggestPresenter> presenterProvider, Provider<UsageTracker> navigatorProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails on its first get.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<AISSuggestFragment> create(
      Provider<AISSuggestPresenter> presenterProvider, Provider<UsageTracker> navigatorProvider) {
    return new AISSuggestFragment_MembersInjector(presenterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(AISSuggestFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider anew, so whether two fragments share a presenter depends on the
    // provider's scope.
    instance.presenter = presenterProvider.get();
    instance.navigator = navigatorProvider.get();
  }

}
