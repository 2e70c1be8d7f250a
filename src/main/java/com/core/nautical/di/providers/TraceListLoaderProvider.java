/*
 * Dagger factory that builds a TraceListLoader by passing a TaskExecutor, a SchedulerProvider, a
 * FirebasePlotterRepository and a PlotterRepositoryImpl to ServiceModule.newTraceListLoader. The
 * four providers are set once at construction or by create(). get() builds its argument list from
 * them afresh on each call.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.data.FirebasePlotterRepository;
import com.core.nautical.plotter.data.PlotterRepositoryImpl;
import com.core.nautical.plotter.load.TraceListLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TraceListLoaderProvider implements Factory<TraceListLoader> {
  /**
   * Going by type, appProvider supplies the TaskExecutor, cacheProvider the SchedulerProvider,
   * plotterCacheProvider the FirebasePlotterRepository and plotterConfigProvider the
   * PlotterRepositoryImpl.
   */
  private final Provider<TaskExecutor> appProvider;
  private final Provider<SchedulerProvider> cacheProvider;
  private final Provider<FirebasePlotterRepository> plotterCacheProvider;
  private final Provider<PlotterRepositoryImpl> plotterConfigProvider;

  public TraceListLoaderProvider(Provider<TaskExecutor> appProvider, Provider<SchedulerProvider> cacheProvider, Provider<FirebasePlotterRepository> plotterCacheProvider, Provider<PlotterRepositoryImpl> plotterConfigProvider) {
    // These checks are enforced only with assertions on; otherwise a null provider fails at get().
    assert appProvider != null;
    this.appProvider = appProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert plotterCacheProvider != null;
    this.plotterCacheProvider = plotterCacheProvider;
    assert plotterConfigProvider != null;
    this.plotterConfigProvider = plotterConfigProvider;
  }

  @Override
  public TraceListLoader get() {
    // A null result from ServiceModule throws NullPointerException with this message.
    return Preconditions.checkNotNull(ServiceModule.newTraceListLoader(appProvider.get(), cacheProvider.get(), plotterCacheProvider.get(), plotterConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TraceListLoader> create(Provider<TaskExecutor> appProvider, Provider<SchedulerProvider> cacheProvider, Provider<FirebasePlotterRepository>  plotterCacheProvider, Provider<PlotterRepositoryImpl> plotterConfigProvider) {
    return new TraceListLoaderProvider(appProvider, cacheProvider, plotterCacheProvider, plotterConfigProvider);
  }
}
