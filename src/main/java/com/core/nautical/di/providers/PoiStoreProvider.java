/*
 * Supplies a PoiStore through ServiceModule.newPoiStore, which receives a TaskExecutor, a
 * SchedulerProvider, a UserPoiFirebaseRepository and a PoiLocalRepository fetched from four
 * providers on every get(). It takes the same four dependencies as PoiRemoteSyncFactory, in the
 * same order, and like it keeps no result between calls.
 */
package com.core.nautical.di.providers;

public final class PoiStoreProvider
    implements dagger.internal.Factory<com.core.nautical.poi.sync.PoiStore> {

  /**
   * Yields the TaskExecutor, the first argument to newPoiStore.
   */
  private final javax.inject.Provider<com.core.nautical.domain.request.TaskExecutor> mapProvider;

  /**
   * Yields the SchedulerProvider, the second argument.
   */
  private final javax.inject.Provider<com.core.nautical.domain.request.SchedulerProvider> settingsProvider;

  /**
   * Yields the UserPoiFirebaseRepository, the third argument.
   */
  private final javax.inject.Provider<com.core.nautical.poi.repository.UserPoiFirebaseRepository> cacheProvider;

  /**
   * Yields the PoiLocalRepository, the fourth argument.
   */
  private final javax.inject.Provider<com.core.nautical.poi.repository.PoiLocalRepository> fileProvider;

  public PoiStoreProvider(
      javax.inject.Provider<com.core.nautical.domain.request.TaskExecutor> mapProvider,
      javax.inject.Provider<com.core.nautical.domain.request.SchedulerProvider> settingsProvider,
      javax.inject.Provider<com.core.nautical.poi.repository.UserPoiFirebaseRepository> cacheProvider,
      javax.inject.Provider<com.core.nautical.poi.repository.PoiLocalRepository> fileProvider) {
    // Each assert runs only with assertions enabled; otherwise a null provider is kept until get()
    // calls it.
    assert mapProvider != null;
    this.mapProvider = mapProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert fileProvider != null;
    this.fileProvider = fileProvider;
  }

  /**
   * A null PoiStore from newPoiStore throws a NullPointerException with the given message.
   */
  @Override
  public com.core.nautical.poi.sync.PoiStore get() {  return
    dagger.internal.Preconditions.checkNotNull(
    ServiceModule.newPoiStore(mapProvider.get(), settingsProvider.get(), cacheProvider.get(), fileProvider.get()),
     "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<com.core.nautical.poi.sync.PoiStore> create(
      javax.inject.Provider<com.core.nautical.domain.request.TaskExecutor> mapProvider,
      javax.inject.Provider<com.core.nautical.domain.request.SchedulerProvider> settingsProvider,
      javax.inject.Provider<com.core.nautical.poi.repository.UserPoiFirebaseRepository> cacheProvider,
      javax.inject.Provider<com.core.nautical.poi.repository.PoiLocalRepository> fileProvider) {  return 
     new PoiStoreProvider(mapProvider, settingsProvider, cacheProvider, fileProvider);
  }
}
