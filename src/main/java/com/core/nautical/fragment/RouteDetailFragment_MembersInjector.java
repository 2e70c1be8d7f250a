/*
 * Dagger members injector that fills the fragment's routePresenter field from a provider. create
 * wraps the provider. injectMembers rejects a null fragment and asks the provider for a presenter
 * on each call, so whether instances are shared depends on the provider.
 */
package com.core.nautical.fragment;

import com.core.nautical.route.presenter.RoutePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RouteDetailFragment_MembersInjector implements MembersInjector<RouteDetailFragment> {
  private final Provider<RoutePresenter> routePresenterProvider;

  public RouteDetailFragment_MembersInjector(Provider<RoutePresenter> routePresenterProvider) {  
    assert routePresenterProvider != null;
    this.routePresenterProvider = routePresenterProvider;
  }

  public static MembersInjector<RouteDetailFragment> create(Provider<RoutePresenter> routePresenterProvider) {  
      return new RouteDetailFragment_MembersInjector(routePresenterProvider);
  }

  @Override
  public void injectMembers(RouteDetailFragment instance) {  
        if (instance == null) {    
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.routePresenter = routePresenterProvider.get();
  }

}
