/*
 * Injects the five dependency fields of a RouteListFragment from providers. The providers are
 * stored at construction. Each call to injectFields asks every provider again, so what the
 * fragment receives depends on how those providers are bound.
 */
package com.core.nautical.route;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.Record;
import com.core.nautical.login.LoginController;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.route.list.RouteListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RouteListFragment_MembersInjector implements MembersInjector {
  private final Provider<RouteListPresenter> presenterProvider;
  private final Provider<Record> firebaseConfigProvider;
  private final Provider<NauticalPreferences> preferencesProvider;
  private final Provider<LoginController> loginManagerProvider;
  private final Provider<CloudLimits> routeQuotaProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((RouteListFragment) instance);
  }

  public RouteListFragment_MembersInjector(
      Provider<RouteListPresenter> presenterProvider,
      Provider<Record> firebaseConfigProvider,
      Provider<NauticalPreferences> preferencesProvider,
      Provider<LoginController> loginManagerProvider,
      Provider<CloudLimits> routeQuotaProvider) {
    // These asserts check only when assertions are enabled; otherwise null providers are stored
    // without a check.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert firebaseConfigProvider != null;
    this.firebaseConfigProvider = firebaseConfigProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert routeQuotaProvider != null;
    this.routeQuotaProvider = routeQuotaProvider;
  }

  /**
   * Static factory that simply forwards its providers to the constructor.
   */
  public static MembersInjector<RouteListFragment> create(
      Provider<RouteListPresenter> presenterProvider,
      Provider<Record> firebaseConfigProvider,
      Provider<NauticalPreferences> preferencesProvider,
      Provider<LoginController> loginManagerProvider,
      Provider<CloudLimits> routeQuotaProvider) {

    return new RouteListFragment_MembersInjector(
        presenterProvider,
        firebaseConfigProvider,
        preferencesProvider,
        loginManagerProvider,
        routeQuotaProvider);
  }

  public void injectFields(RouteListFragment instance) {
    // A null fragment fails with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets the result of its own get() call, assigned in this order.
    instance.presenter = presenterProvider.get();
    instance.firebaseConfig = firebaseConfigProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.loginManager = loginManagerProvider.get();
    instance.routeQuota = routeQuotaProvider.get();
  }
}
