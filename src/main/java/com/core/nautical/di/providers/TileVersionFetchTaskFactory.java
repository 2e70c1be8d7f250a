/*
 * Dagger factory that builds a TileVersionFetchTask by passing a TaskExecutor, a SchedulerProvider
 * and a ConfigFileRepository, in that order, to ServiceModule.newTileVersionFetchTask. The
 * constructor or create() stores the providers once. get() goes through
 * provideTileVersionFetchTask(), which queries all three on each call.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.map.tileversion.ConfigFileRepository;
import com.core.nautical.map.tileversion.task.TileVersionFetchTask;

public final class TileVersionFetchTaskFactory implements dagger.internal.Factory<TileVersionFetchTask> {
  /**
   * Field order matches the argument order of ServiceModule.newTileVersionFetchTask.
   */
  private final javax.inject.Provider<TaskExecutor> firstProvider;

  private final javax.inject.Provider<SchedulerProvider> secondProvider;

  private final javax.inject.Provider<ConfigFileRepository> thirdProvider;

  public TileVersionFetchTaskFactory(javax.inject.Provider<TaskExecutor> firstProvider,
                                 javax.inject.Provider<SchedulerProvider> secondProvider,
                                 javax.inject.Provider<ConfigFileRepository> thirdProvider) {
    // These asserts act only when assertions are enabled; otherwise a null provider is stored and
    // first fails inside get().
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
    assert thirdProvider != null;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public TileVersionFetchTask get() {
    return provideTileVersionFetchTask();
  }

  public TileVersionFetchTask provideTileVersionFetchTask() {
    // A null task from ServiceModule is turned into a NullPointerException here, so callers never
    // receive null.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newTileVersionFetchTask(firstProvider.get(), secondProvider.get(), thirdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<TileVersionFetchTask> create(javax.inject.Provider<TaskExecutor> firstProvider,
                                                         javax.inject.Provider<SchedulerProvider> secondProvider,
                                                         javax.inject.Provider<ConfigFileRepository> thirdProvider) {
    return new com.core.nautical.di.providers.TileVersionFetchTaskFactory(firstProvider, secondProvider, thirdProvider);
  }
}
