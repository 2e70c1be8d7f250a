/*
 * Supplies an OfflineRegionsTask by fetching a TaskExecutor and a SchedulerProvider from two
 * providers on each get() and passing them to ServiceModule.newOfflineRegionsTask in that order.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.map.tileversion.task.OfflineRegionsTask;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OfflineRegionsTaskProvider implements Factory<OfflineRegionsTask> {
  /**
   * Yields the TaskExecutor that is passed first to newOfflineRegionsTask.
   */
  private final Provider<TaskExecutor> appProvider;
  /**
   * Yields the SchedulerProvider that is passed second.
   */
  private final Provider<SchedulerProvider> cacheProvider;

  public OfflineRegionsTaskProvider(Provider<TaskExecutor> appProvider, Provider<SchedulerProvider> cacheProvider) {
    // Only checked with assertions enabled; otherwise a null provider fails at get().
    assert appProvider != null;
    this.appProvider = appProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OfflineRegionsTask get() {
    // A null task throws a NullPointerException with this message.
    return Preconditions.checkNotNull(ServiceModule.newOfflineRegionsTask(appProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OfflineRegionsTask> create(Provider<TaskExecutor> appProvider, Provider<SchedulerProvider> cacheProvider) {
    return new OfflineRegionsTaskProvider(appProvider, cacheProvider);
  }
}
