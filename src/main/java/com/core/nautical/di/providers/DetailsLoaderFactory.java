/*
 * Builds a DetailsLoader for injection by taking one TaskExecutor, one SchedulerProvider, one
 * FirebasePlotterRepository and one PlotterRepositoryImpl from the four providers and passing
 * them, in that order, to ServiceModule.newDetailsLoader. The providers are fixed when the factory
 * is constructed. Every get() asks each provider again and keeps nothing, so whether two results
 * share objects depends only on those providers and on ServiceModule.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.plotter.data.FirebasePlotterRepository;
import com.core.nautical.plotter.data.PlotterRepositoryImpl;
import com.core.nautical.plotter.load.DetailsLoader;

public final class DetailsLoaderFactory implements dagger.internal.Factory<DetailsLoader> {
  private final javax.inject.Provider<TaskExecutor> firstProvider;

  private final javax.inject.Provider<SchedulerProvider> secondProvider;

  private final javax.inject.Provider<FirebasePlotterRepository> thirdProvider;

  private final javax.inject.Provider<PlotterRepositoryImpl> fourthProvider;

  public DetailsLoaderFactory(javax.inject.Provider<TaskExecutor> firstProvider,
                                 javax.inject.Provider<SchedulerProvider> secondProvider,
                                 javax.inject.Provider<FirebasePlotterRepository> thirdProvider,
                                 javax.inject.Provider<PlotterRepositoryImpl> fourthProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and first fails with a NullPointerException inside provideDetailsLoader.
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
    assert thirdProvider != null;
    this.thirdProvider = thirdProvider;
    assert fourthProvider != null;
    this.fourthProvider = fourthProvider;
  }

  @Override
  public DetailsLoader get() {
    return provideDetailsLoader();
  }

  public DetailsLoader provideDetailsLoader() {
    // The four provider calls are evaluated left to right before newDetailsLoader runs, and a null
    // result throws a NullPointerException with the message below rather than reaching the
    // injection site.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newDetailsLoader(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<DetailsLoader> create(javax.inject.Provider<TaskExecutor> firstProvider,
                                                         javax.inject.Provider<SchedulerProvider> secondProvider,
                                                         javax.inject.Provider<FirebasePlotterRepository> thirdProvider,
                                                         javax.inject.Provider<PlotterRepositoryImpl> fourthProvider) {
    return new com.core.nautical.di.providers.DetailsLoaderFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }
}
