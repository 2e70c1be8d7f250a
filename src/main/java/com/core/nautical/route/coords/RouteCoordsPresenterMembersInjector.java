/*
 * Dagger members injector that fills the coords presenter's package-private task field from a
 * provider. injectMembers delegates to injectPresenter, which calls get on the provider each time
 * it injects, so whether presenters share a task depends on how the provider is bound, not on this
 * class.
 */
package com.core.nautical.route.coords;

import com.core.nautical.route.map.model.RouteModel;
import com.core.nautical.route.map.task.RouteDetailTask;

import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class RouteCoordsPresenterMembersInjector
    implements MembersInjector<RouteCoordsPresenter> {

  private final Provider<RouteDetailTask<RouteModel>> useCaseProvider;

  @Override
  public void injectMembers(final RouteCoordsPresenter presenter) {
    injectPresenter(presenter);
  }

  public RouteCoordsPresenterMembersInjector(final Provider<RouteDetailTask<RouteModel>> useCaseProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, on the
    // first injection.
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
  }

  public static MembersInjector<RouteCoordsPresenter> create(final Provider<RouteDetailTask<RouteModel>> useCaseProvider) {
    return new RouteCoordsPresenterMembersInjector(useCaseProvider);
  }

  public void injectPresenter(final RouteCoordsPresenter presenter) {
    if (presenter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The direct field write needs the presenter field to stay package-private and this class to
    // stay in the same package.
    presenter.useCase = useCaseProvider.get();
  }
}
