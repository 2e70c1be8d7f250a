/*
 * Supplies a PlotterRepositoryImpl from ServiceModule.newPlotterRepositoryImpl, given the
 * CloudLimits its single provider returns on each get(); the factory stores nothing else.
 */
package com.core.nautical.di.providers;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.plotter.data.PlotterRepositoryImpl;

public final class PlotterRepositoryImplFactory implements dagger.internal.Factory<PlotterRepositoryImpl> {
  private final javax.inject.Provider<CloudLimits> provider;

  public PlotterRepositoryImplFactory(javax.inject.Provider<CloudLimits> provider) {
    // Checked only with assertions enabled; otherwise a null provider is kept and fails on the
    // first get().
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public PlotterRepositoryImpl get() {
    return providePlotterRepository();
  }

  public PlotterRepositoryImpl providePlotterRepository() {
    // A null from newPlotterRepositoryImpl throws a NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newPlotterRepositoryImpl(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<PlotterRepositoryImpl> create(javax.inject.Provider<CloudLimits> provider) {
    return new com.core.nautical.di.providers.PlotterRepositoryImplFactory(provider);
  }
}
