package com.core.nautical.di.providers;

import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.gpx.export.GpxExporter;
import com.core.nautical.gpx.interactor.GpxExportInteractor;

/**
 * Supplies a GpxExportInteractor from a TaskExecutor, a SchedulerProvider and a GpxExporter. Each
 * one is fetched anew on every get().
 */
public final class GpxLoaderFactory implements c.a.Factory<GpxExportInteractor> {
  private final javax.a.Provider<TaskExecutor> firstProvider;

  private final javax.a.Provider<SchedulerProvider> secondProvider;

  private final javax.a.Provider<GpxExporter> thirdProvider;

  public GpxLoaderFactory(javax.a.Provider<TaskExecutor> firstProvider,
                                 javax.a.Provider<SchedulerProvider> secondProvider,
                                 javax.a.Provider<GpxExporter> thirdProvider) {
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
  public GpxExportInteractor get() {
    return provideGpxLoader();
  }

  public GpxExportInteractor provideGpxLoader() {
    // The arguments are fetched left to right, in the order ServiceModule.newGpxExportInteractor
    // takes them.
    return c.a.Preconditions.checkNotNull(ServiceModule.newGpxExportInteractor(firstProvider.get(), secondProvider.get(), thirdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c.a.Factory<GpxExportInteractor> create(javax.a.Provider<TaskExecutor> firstProvider,
                                                         javax.a.Provider<SchedulerProvider> secondProvider,
                                                         javax.a.Provider<GpxExporter> thirdProvider) {
    return new com.core.nautical.di.providers.GpxLoaderFactory(firstProvider, secondProvider, thirdProvider);
  }
}
