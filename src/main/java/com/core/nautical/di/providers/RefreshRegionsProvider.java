/*
 * Builds a RefreshRegionsTask on each get() call. It pulls a TaskExecutor and a SchedulerProvider
 * from the two injected providers and passes them, in that order, to
 * ServiceModule.newRefreshRegionsTask.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.map.tileversion.task.RefreshRegionsTask;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RefreshRegionsProvider implements Factory<RefreshRegionsTask> {
  private final Provider<TaskExecutor> appProvider;
  private final Provider<SchedulerProvider> cacheProvider;

  public RefreshRegionsProvider(Provider<TaskExecutor> appProvider, Provider<SchedulerProvider> cacheProvider) {
    // These null checks run only when the JVM has assertions enabled; without them a null provider
    // surfaces later as a NullPointerException inside get().
    assert appProvider != null;
    this.appProvider = appProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public RefreshRegionsTask get() {
    return Preconditions.checkNotNull(ServiceModule.newRefreshRegionsTask(appProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RefreshRegionsTask> create(Provider<TaskExecutor> appProvider, Provider<SchedulerProvider> cacheProvider) {
    return new RefreshRegionsProvider(appProvider, cacheProvider);
  }
}
