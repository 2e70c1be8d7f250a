/*
 * Dagger members injector that fills the list presenter's four package-private fields, three use
 * cases and a logger, from their providers. injectMembers delegates to injectPresenter, which
 * calls get on every provider each time it injects, so whether instances are reused is decided by
 * the provider bindings, not here. A null presenter raises NullPointerException before any field
 * is written.
 */
package com.core.nautical.route.list;

import com.core.nautical.route.manage.RouteCreator;
import com.core.nautical.route.manage.RouteListInteractor;
import com.core.nautical.route.manage.RouteRemover;
import com.core.nautical.util.Logger;

import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class RouteListPresenterMembersInjector
    implements MembersInjector<RouteListPresenter> {

  private final Provider<RouteListInteractor> routeListUseCaseProvider;

  private final Provider<RouteRemover> routeDeleteUseCaseProvider;

  private final Provider<RouteCreator> routeCreateUseCaseProvider;

  private final Provider<Logger> loggerProvider;

  @Override
  public void injectMembers(final RouteListPresenter presenter) {
    injectPresenter(presenter);
  }

  public RouteListPresenterMembersInjector(
      final Provider<RouteListInteractor> routeListUseCaseProvider,
      final Provider<RouteRemover> routeDeleteUseCaseProvider,
      final Provider<RouteCreator> routeCreateUseCaseProvider,
      final Provider<Logger> loggerProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider shows up as a
    // NullPointerException on the first injection.
    assert routeListUseCaseProvider != null;
    this.routeListUseCaseProvider = routeListUseCaseProvider;
    assert routeDeleteUseCaseProvider != null;
    this.routeDeleteUseCaseProvider = routeDeleteUseCaseProvider;
    assert routeCreateUseCaseProvider != null;
    this.routeCreateUseCaseProvider = routeCreateUseCaseProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Static factory returning the interface type; it takes its arguments in the same order as the
   * constructor.
   */
  public static MembersInjector<RouteListPresenter> create(
      final Provider<RouteListInteractor> routeListUseCaseProvider,
      final Provider<RouteRemover> routeDeleteUseCaseProvider,
      final Provider<RouteCreator> routeCreateUseCaseProvider,
      final Provider<Logger> loggerProvider) {
    return new RouteListPresenterMembersInjector(
        routeListUseCaseProvider,
        routeDeleteUseCaseProvider,
        routeCreateUseCaseProvider,
        loggerProvider);
  }

  public void injectPresenter(final RouteListPresenter presenter) {
    if (presenter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The direct field writes need the presenter fields to stay package-private and this class to
    // stay in the presenter's package.
    presenter.routeListUseCase = routeListUseCaseProvider.get();
    presenter.routeDeleteUseCase = routeDeleteUseCaseProvider.get();
    presenter.routeCreateUseCase = routeCreateUseCaseProvider.get();
    presenter.logger = loggerProvider.get();
  }
}
