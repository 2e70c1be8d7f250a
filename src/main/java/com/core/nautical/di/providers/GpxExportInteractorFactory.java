/*
 * Supplies a GpxExportInteractor by fetching a TaskExecutor, a SchedulerProvider and a GpxExporter
 * from the three providers set at construction. It passes them, in that order, to
 * ServiceModule.newGpxExportInteractor. Every get() repeats these fetches and the factory caches
 * nothing, so whether results share objects is decided by the providers and by ServiceModule.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.gpx.export.GpxExporter;
import com.core.nautical.gpx.interactor.GpxExportInteractor;

public final class GpxExportInteractorFactory implements dagger.internal.Factory<GpxExportInteractor> {
  private final javax.inject.Provider<TaskExecutor> firstProvider;

  private final javax.inject.Provider<SchedulerProvider> secondProvider;

  private final javax.inject.Provider<GpxExporter> thirdProvider;

  public GpxExportInteractorFactory(javax.inject.Provider<TaskExecutor> firstProvider,
                                 javax.inject.Provider<SchedulerProvider> secondProvider,
                                 javax.inject.Provider<GpxExporter> thirdProvider) {
    // Each assert runs only with assertions enabled; otherwise a null provider goes unnoticed
    // until provideGpxExportInteractor calls get() on it.
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
    assert thirdProvider != null;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public GpxExportInteractor get() {
    return provideGpxExportInteractor();
  }

  public GpxExportInteractor provideGpxExportInteractor() {
    // The three providers are queried left to right, and a null interactor throws a
    // NullPointerException with the message below.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newGpxExportInteractor(firstProvider.get(), secondProvider.get(), thirdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<GpxExportInteractor> create(javax.inject.Provider<TaskExecutor> firstProvider,
                                                         javax.inject.Provider<SchedulerProvider> secondProvider,
                                                         javax.inject.Provider<GpxExporter> thirdProvider) {
    return new com.core.nautical.di.providers.GpxExportInteractorFactory(firstProvider, secondProvider, thirdProvider);
  }
}
