/*
 * Fills a RoutePresenter's five package-private use-case fields from the providers given at
 * construction. injectMembers and injectRoutePresenter do the same work. Each call asks every
 * provider for a value once, so whether presenters share use-case instances depends on how those
 * providers are scoped. The factory calls this right after creating a presenter.
 */
package com.core.nautical.route.presenter;

import com.core.nautical.route.map.task.RouteCopyTask;
import com.core.nautical.route.map.task.RouteCoordinatesTask;
import com.core.nautical.route.manage.RouteRemover;
import com.core.nautical.route.usecase.LoadRouteUseCase;
import com.core.nautical.route.usecase.RenameRouteUseCase;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RoutePresenter_MembersInjector implements MembersInjector<RoutePresenter> {
  private final Provider<LoadRouteUseCase> loadRouteUseCaseProvider;
  private final Provider<RenameRouteUseCase> renameRouteUseCaseProvider;
  private final Provider<RouteRemover> removeRouteUseCaseProvider;
  private final Provider<RouteCoordinatesTask> saveRoutesUseCaseProvider;
  private final Provider<RouteCopyTask> copyRouteUseCaseProvider;

  public RoutePresenter_MembersInjector(
      Provider<LoadRouteUseCase> loadRouteUseCaseProvider,
      Provider<RenameRouteUseCase> renameRouteUseCaseProvider,
      Provider<RouteRemover> removeRouteUseCaseProvider,
      Provider<RouteCoordinatesTask> saveRoutesUseCaseProvider,
      Provider<RouteCopyTask> copyRouteUseCaseProvider) {
    // These checks run only with assertions enabled; otherwise a null provider fails with a
    // NullPointerException at its get call during injection.
    assert loadRouteUseCaseProvider != null;
    this.loadRouteUseCaseProvider = loadRouteUseCaseProvider;
    assert renameRouteUseCaseProvider != null;
    this.renameRouteUseCaseProvider = renameRouteUseCaseProvider;
    assert removeRouteUseCaseProvider != null;
    this.removeRouteUseCaseProvider = removeRouteUseCaseProvider;
    assert saveRoutesUseCaseProvider != null;
    this.saveRoutesUseCaseProvider = saveRoutesUseCaseProvider;
    assert copyRouteUseCaseProvider != null;
    this.copyRouteUseCaseProvider = copyRouteUseCaseProvider;
  }

  @Override
  public void injectMembers(RoutePresenter instance) {
    injectRoutePresenter(instance);
  }

  /**
   * Static entry point with the same argument order as the constructor: load, rename, remove,
   * save, copy.
   */
  public static MembersInjector<RoutePresenter> create(
      Provider<LoadRouteUseCase> loadRouteUseCaseProvider,
      Provider<RenameRouteUseCase> renameRouteUseCaseProvider,
      Provider<RouteRemover> removeRouteUseCaseProvider,
      Provider<RouteCoordinatesTask> saveRoutesUseCaseProvider,
      Provider<RouteCopyTask> copyRouteUseCaseProvider) {
    return new RoutePresenter_MembersInjector(loadRouteUseCaseProvider, renameRouteUseCaseProvider,
        removeRouteUseCaseProvider, saveRoutesUseCaseProvider, copyRouteUseCaseProvider);
  }

  public void injectRoutePresenter(RoutePresenter instance) {
    // A null presenter is rejected with an explicit message before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These are the fields that RoutePresenter's stop and request methods call into, so a
    // presenter used before this runs fails on its first request.
    instance.loadRouteUseCase = loadRouteUseCaseProvider.get();
    instance.renameRouteUseCase = renameRouteUseCaseProvider.get();
    instance.removeRouteUseCase = removeRouteUseCaseProvider.get();
    instance.saveRoutesUseCase = saveRoutesUseCaseProvider.get();
    instance.copyRouteUseCase = copyRouteUseCaseProvider.get();
  }
}
