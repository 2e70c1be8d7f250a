package com.core.nautical.di.providers;

import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.map.tileversion.ConfigFileRepository;
import com.core.nautical.map.tileversion.task.TileVersionFetchTask;

/**
 * Supplies a TileVersionFetchTask from a TaskExecutor, a SchedulerProvider and a
 * ConfigFileRepository. Each one is fetched anew on every get().
 */
public final class TileCacheFactory implements c.a.Factory<TileVersionFetchTask> {
  private final javax.a.Provider<TaskExecutor> firstProvider;

  private final javax.a.Provider<SchedulerProvider> secondProvider;

  private final javax.a.Provider<ConfigFileRepository> thirdProvider;

  public TileCacheFactory(javax.a.Provider<TaskExecutor> firstProvider,
                                 javax.a.Provider<SchedulerProvider> secondProvider,
                                 javax.a.Provider<ConfigFileRepository> thirdProvider) {
    // These asserts run only when assertions are enabled. Without them, a null provider is stored
    // and throws NullPointerException on the first get().
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
    assert thirdProvider != null;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public TileVersionFetchTask get() {
    return provideTileCache();
  }

  public TileVersionFetchTask provideTileCache() {
    // The arguments are fetched left to right, in the order ServiceModule.newTileVersionFetchTask
    // takes them.
    return c.a.Preconditions.checkNotNull(ServiceModule.newTileVersionFetchTask(firstProvider.get(), secondProvider.get(), thirdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c.a.Factory<TileVersionFetchTask> create(javax.a.Provider<TaskExecutor> firstProvider,
                                                         javax.a.Provider<SchedulerProvider> secondProvider,
                                                         javax.a.Provider<ConfigFileRepository> thirdProvider) {
    return new com.core.nautical.di.providers.TileCacheFactory(firstProvider, secondProvider, thirdProvider);
  }
}
