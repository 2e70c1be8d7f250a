/*
 * Builds a ScreenCoordinateFetcher by passing a TaskExecutor and a SchedulerProvider, both
 * resolved at call time, to ServiceModule.newScreenCoordinateFetcher. create() wraps the two
 * providers in a new factory, and get() then resolves them in that order and rejects a null
 * result.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.map.myvr.ScreenCoordinateFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ScreenCoordinateFetcher that UserLocationFetcher is built from.
 */
public final class ScreenCoordinateFetcherProvider implements Factory<ScreenCoordinateFetcher> {
  private final Provider<TaskExecutor> appProvider;
  private final Provider<SchedulerProvider> cacheProvider;

  /**
   * The asserts run only with assertions enabled. Otherwise a null provider is stored, and the
   * NullPointerException comes later, when get() dereferences it.
   */
  public ScreenCoordinateFetcherProvider(Provider<TaskExecutor> appProvider, Provider<SchedulerProvider> cacheProvider) {
    assert appProvider != null;
    this.appProvider = appProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public ScreenCoordinateFetcher get() {
    // Every get() creates a new fetcher from the current executor and scheduler.
    return Preconditions.checkNotNull(ServiceModule.newScreenCoordinateFetcher(appProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ScreenCoordinateFetcher> create(Provider<TaskExecutor> appProvider, Provider<SchedulerProvider> cacheProvider) {
    return new ScreenCoordinateFetcherProvider(appProvider, cacheProvider);
  }
}
