/*
 * Dagger factory that builds a UserLocationFetcher from a ScreenCoordinateFetcher, a TaskExecutor
 * and a SchedulerProvider via ServiceModule.newUserLocationFetcher. Unlike most factories in this
 * package, it has no separate provide method. get() itself resolves the three providers, in that
 * order, on every call.
 */
package com.core.nautical.di.providers;

public final class UserLocationFetcherProvider
    implements dagger.internal.Factory<com.core.nautical.map.myvr.UserLocationFetcher> {

  /**
   * Going by type, mapViewProvider yields the ScreenCoordinateFetcher, mapSettingsProvider the
   * TaskExecutor and mapCacheProvider the SchedulerProvider.
   */
  private final javax.inject.Provider<com.core.nautical.map.myvr.ScreenCoordinateFetcher> mapViewProvider;

  private final javax.inject.Provider<com.core.nautical.domain.request.TaskExecutor> mapSettingsProvider;

  private final javax.inject.Provider<com.core.nautical.domain.request.SchedulerProvider> mapCacheProvider;

  public UserLocationFetcherProvider(
      javax.inject.Provider<com.core.nautical.map.myvr.ScreenCoordinateFetcher> mapViewProvider,
      javax.inject.Provider<com.core.nautical.domain.request.TaskExecutor> mapSettingsProvider,
      javax.inject.Provider<com.core.nautical.domain.request.SchedulerProvider> mapCacheProvider) {
    // Null checks happen only with assertions enabled; otherwise a null provider is kept and fails
    // at get().
    assert mapViewProvider != null;
    this.mapViewProvider = mapViewProvider;
    assert mapSettingsProvider != null;
    this.mapSettingsProvider = mapSettingsProvider;
    assert mapCacheProvider != null;
    this.mapCacheProvider = mapCacheProvider;
  }

  /**
   * A null fetcher from ServiceModule makes checkNotNull throw NullPointerException with the
   * message below.
   */
  @Override
  public com.core.nautical.map.myvr.UserLocationFetcher get() {  return
    dagger.internal.Preconditions.checkNotNull(
    ServiceModule.newUserLocationFetcher(mapViewProvider.get(), mapSettingsProvider.get(), mapCacheProvider.get()),
     "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<com.core.nautical.map.myvr.UserLocationFetcher> create(
      javax.inject.Provider<com.core.nautical.map.myvr.ScreenCoordinateFetcher> mapViewProvider,
      javax.inject.Provider<com.core.nautical.domain.request.TaskExecutor> mapSettingsProvider,
      javax.inject.Provider<com.core.nautical.domain.request.SchedulerProvider> mapCacheProvider) {  return 
     new UserLocationFetcherProvider(mapViewProvider, mapSettingsProvider, mapCacheProvider);
  }
}
