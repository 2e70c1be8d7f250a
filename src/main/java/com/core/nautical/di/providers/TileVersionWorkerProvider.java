/*
 * Supplies a TileVersionLoadTask through ServiceModule.newTileVersionLoadTask, resolving its four
 * dependencies from injected providers on each get() call rather than at construction. The
 * providers are queried in the order executor, scheduler, TileVersionProvider,
 * ConfigFileRepository, so whether each get() receives fresh or shared instances depends on how
 * those providers are scoped.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.map.tileversion.ConfigFileRepository;
import com.core.nautical.map.tileversion.TileVersionProvider;
import com.core.nautical.map.tileversion.task.TileVersionLoadTask;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TileVersionWorkerProvider implements Factory<TileVersionLoadTask> {
  private final Provider<TaskExecutor> appProvider;
  private final Provider<SchedulerProvider> cacheProvider;
  private final Provider<TileVersionProvider> tileVersionCacheProvider;
  private final Provider<ConfigFileRepository> tileVersionRepoProvider;

  public TileVersionWorkerProvider(Provider<TaskExecutor> appProvider,
                                   Provider<SchedulerProvider> cacheProvider,
                                   Provider<TileVersionProvider> tileVersionCacheProvider,
                                   Provider<ConfigFileRepository> tileVersionRepoProvider) {
    // As in the other providers, these null checks run only with assertions enabled; otherwise a
    // null provider fails on the first get().
    assert appProvider != null;
    this.appProvider = appProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert tileVersionCacheProvider != null;
    this.tileVersionCacheProvider = tileVersionCacheProvider;
    assert tileVersionRepoProvider != null;
    this.tileVersionRepoProvider = tileVersionRepoProvider;
  }

  @Override
  public TileVersionLoadTask get() {
    // A null result from the module method becomes a NullPointerException carrying this message,
    // so callers never receive a null task.
    return Preconditions.checkNotNull(ServiceModule.newTileVersionLoadTask(
        appProvider.get(),
        cacheProvider.get(),
        tileVersionCacheProvider.get(),
        tileVersionRepoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TileVersionLoadTask> create(Provider<TaskExecutor> appProvider,
                                                    Provider<SchedulerProvider> cacheProvider,
                                                    Provider<TileVersionProvider> tileVersionCacheProvider,
                                                    Provider<ConfigFileRepository> tileVersionRepoProvider) {
    // Each create() call returns a new factory wrapping the given providers; no instance is
    // shared.
    return new TileVersionWorkerProvider(appProvider, cacheProvider, tileVersionCacheProvider, tileVersionRepoProvider);
  }
}
