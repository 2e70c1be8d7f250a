/*
 * Dagger factory that builds a RouteSyncer from four dependencies: a TaskExecutor, a
 * SchedulerProvider, a RouteFirebaseRepo and a RouteRealmStore. create() and the constructor only
 * store the providers. The work happens in provideRouteSyncer(), which get() calls and which
 * resolves every provider again on each call.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.route.firebase.repository.RouteFirebaseRepo;
import com.core.nautical.route.database.RouteRealmStore;
import com.core.nautical.route.sync.RouteSyncer;

public final class RouteSyncerFactory implements dagger.internal.Factory<RouteSyncer> {
  /**
   * The numbered fields follow the parameter order of ServiceModule.newRouteSyncer: TaskExecutor,
   * SchedulerProvider, RouteFirebaseRepo, RouteRealmStore.
   */
  private final javax.inject.Provider<TaskExecutor> firstProvider;

  private final javax.inject.Provider<SchedulerProvider> secondProvider;

  private final javax.inject.Provider<RouteFirebaseRepo> thirdProvider;

  private final javax.inject.Provider<RouteRealmStore> fourthProvider;

  public RouteSyncerFactory(javax.inject.Provider<TaskExecutor> firstProvider,
                                 javax.inject.Provider<SchedulerProvider> secondProvider,
                                 javax.inject.Provider<RouteFirebaseRepo> thirdProvider,
                                 javax.inject.Provider<RouteRealmStore> fourthProvider) {
    // These are assertions only; with them off, nulls are kept and fail later at get().
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
    assert thirdProvider != null;
    this.thirdProvider = thirdProvider;
    assert fourthProvider != null;
    this.fourthProvider = fourthProvider;
  }

  @Override
  public RouteSyncer get() {
    return provideRouteSyncer();
  }

  public RouteSyncer provideRouteSyncer() {
    // Providers are called left to right; when ServiceModule returns null, checkNotNull throws
    // NullPointerException carrying this message.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newRouteSyncer(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<RouteSyncer> create(javax.inject.Provider<TaskExecutor> firstProvider,
                                                         javax.inject.Provider<SchedulerProvider> secondProvider,
                                                         javax.inject.Provider<RouteFirebaseRepo> thirdProvider,
                                                         javax.inject.Provider<RouteRealmStore> fourthProvider) {
    return new com.core.nautical.di.providers.RouteSyncerFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }
}
