/*
 * Dagger factory that builds a RouteDataLoader by pulling a TaskExecutor, a SchedulerProvider, a
 * RouteFirebaseRepo and a RouteRealmStore from their providers and handing them to
 * ServiceModule.newRouteDataLoader. The providers are fixed at construction, either directly or
 * through create(). Each get() asks all four again and keeps no result of its own.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.database.RouteRealmStore;
import com.core.nautical.route.firebase.repository.RouteFirebaseRepo;
import com.core.nautical.route.sync.RouteDataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RouteDataLoaderProvider implements Factory<RouteDataLoader> {
  /**
   * Going by type, appProvider supplies the TaskExecutor and cacheProvider the SchedulerProvider.
   */
  private final Provider<TaskExecutor> appProvider;
  private final Provider<SchedulerProvider> cacheProvider;
  private final Provider<RouteFirebaseRepo> routeRepoProvider;
  private final Provider<RouteRealmStore> routeServiceProvider;

  public RouteDataLoaderProvider(Provider<TaskExecutor> appProvider, Provider<SchedulerProvider> cacheProvider, Provider<RouteFirebaseRepo> routeRepoProvider, Provider<RouteRealmStore> routeServiceProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails with NullPointerException only at get().
    assert appProvider != null;
    this.appProvider = appProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert routeRepoProvider != null;
    this.routeRepoProvider = routeRepoProvider;
    assert routeServiceProvider != null;
    this.routeServiceProvider = routeServiceProvider;
  }

  @Override
  public RouteDataLoader get() {
    // Arguments are evaluated left to right, so the four providers are queried in parameter order;
    // a null result from ServiceModule throws NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(ServiceModule.newRouteDataLoader(appProvider.get(), cacheProvider.get(), routeRepoProvider.get(), routeServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RouteDataLoader> create(Provider<TaskExecutor> appProvider, Provider<SchedulerProvider> cacheProvider, Provider<RouteFirebaseRepo> routeRepoProvider, Provider<RouteRealmStore> routeServiceProvider) {
    return new RouteDataLoaderProvider(appProvider, cacheProvider, routeRepoProvider, routeServiceProvider);
  }
}
