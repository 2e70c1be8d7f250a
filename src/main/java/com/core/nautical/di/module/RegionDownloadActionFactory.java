/*
 * Supplies RegionDownloadAction objects by reading the executor, scheduler and event bus providers
 * and passing their values to MapModule.provideRegionDownloadAction. The providers are stored once
 * at construction and asked again on every get(). Because the module constructs a new action each
 * time, no action is shared between calls.
 */
package com.core.nautical.di.module;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.offlinemap.RegionDownloadAction;
import com.core.nautical.util.EventBusFacade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RegionDownloadActionFactory implements Factory<RegionDownloadAction> {
  private final MapModule module;
  private final Provider<TaskExecutor> threadExecutorProvider;
  private final Provider<SchedulerProvider> postExecutionThreadProvider;
  private final Provider<EventBusFacade> eventBusProvider;

  public RegionDownloadActionFactory(MapModule module,
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<EventBusFacade> eventBusProvider) {
    // These null checks run only when Java assertions are enabled. Otherwise a null provider shows
    // up later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public RegionDownloadAction get() {
    // A null from the module method is turned into a NullPointerException with the message below
    // instead of being returned.
    return Preconditions.checkNotNull(
        module.provideRegionDownloadAction(
            threadExecutorProvider.get(), postExecutionThreadProvider.get(), eventBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegionDownloadAction> create(MapModule module,
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<EventBusFacade> eventBusProvider) {
    return new RegionDownloadActionFactory(module, threadExecutorProvider, postExecutionThreadProvider, eventBusProvider);
  }
}
