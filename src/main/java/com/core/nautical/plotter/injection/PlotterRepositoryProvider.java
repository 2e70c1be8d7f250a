/*
 * Dagger factory that builds a new PlotterRepository through the module on each get call.
 */
package com.core.nautical.plotter.injection;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.plotter.data.PlotterRepository;
import com.core.nautical.plotter.data.PlotterRepositoryImpl;

/**
 * Builds the PlotterRepository by passing the three provided dependencies to
 * PlotterModule.providePlotterRepository.
 */
public final class PlotterRepositoryProvider implements dagger.internal.Factory<PlotterRepository> {
  private final PlotterModule module;

  private final javax.inject.Provider<PlotterRepositoryImpl> dataSourceProvider;

  private final javax.inject.Provider<CloudLimits> planProvider;

  private final javax.inject.Provider<ConnectionState> connectionStateProvider;

  public PlotterRepositoryProvider(
      PlotterModule module,
      javax.inject.Provider<PlotterRepositoryImpl> dataSourceProvider,
      javax.inject.Provider<CloudLimits> planProvider,
      javax.inject.Provider<ConnectionState> connectionStateProvider) {
    // The asserts run only when the JVM has assertions enabled; otherwise null providers are
    // accepted here and fail later in get.
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert planProvider != null;
    this.planProvider = planProvider;
    assert connectionStateProvider != null;
    this.connectionStateProvider = connectionStateProvider;
  }

  @Override
  public PlotterRepository get() {
    // Each call takes fresh values from all three providers and asks the module again, so whether
    // the same repository comes back depends on the module and the providers; a null from the
    // module throws with the given message.
    return dagger.internal.Preconditions.checkNotNull(
        module.providePlotterRepository(dataSourceProvider.get(), planProvider.get(), connectionStateProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that wraps the same four arguments in a new factory.
   */
  public static dagger.internal.Factory<PlotterRepository> create(
      PlotterModule module,
      javax.inject.Provider<PlotterRepositoryImpl> dataSourceProvider,
      javax.inject.Provider<CloudLimits> planProvider,
      javax.inject.Provider<ConnectionState> connectionStateProvider) {
    return new PlotterRepositoryProvider(module, dataSourceProvider, planProvider, connectionStateProvider);
  }
}
