/*
 * Wires GPX parsing into injection: ServiceModule.newParseGpxUseCase receives its three arguments
 * in the order TaskExecutor, SchedulerProvider, GpxLoader, matching the constructor's provider
 * order. get() delegates to provideParseGpxUseCase, which holds the null check. create() is a
 * static shortcut to the constructor with the same arguments.
 */
package com.core.nautical.di.providers;

import com.core.nautical.gpx.GpxLoader;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.gpx.usecase.ParseGpxUseCase;

/**
 * Supplies a ParseGpxUseCase from a TaskExecutor, a SchedulerProvider and a GpxLoader. Each
 * one is fetched anew on every get().
 */
public final class ParseGpxUseCaseFactory implements dagger.internal.Factory<ParseGpxUseCase> {
  private final javax.inject.Provider<TaskExecutor> firstProvider;

  private final javax.inject.Provider<SchedulerProvider> secondProvider;

  private final javax.inject.Provider<GpxLoader> thirdProvider;

  public ParseGpxUseCaseFactory(javax.inject.Provider<TaskExecutor> firstProvider,
                                 javax.inject.Provider<SchedulerProvider> secondProvider,
                                 javax.inject.Provider<GpxLoader> thirdProvider) {
    // Runs only with assertions enabled; otherwise a null provider is stored and fails when
    // provideParseGpxUseCase calls get() on it.
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
    assert thirdProvider != null;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public ParseGpxUseCase get() {
    return provideParseGpxUseCase();
  }

  public ParseGpxUseCase provideParseGpxUseCase() {
    // A null ParseGpxUseCase throws a NullPointerException with this message instead of reaching
    // the caller.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newParseGpxUseCase(firstProvider.get(), secondProvider.get(), thirdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<ParseGpxUseCase> create(javax.inject.Provider<TaskExecutor> firstProvider,
                                                         javax.inject.Provider<SchedulerProvider> secondProvider,
                                                         javax.inject.Provider<GpxLoader> thirdProvider) {
    return new com.core.nautical.di.providers.ParseGpxUseCaseFactory(firstProvider, secondProvider, thirdProvider);
  }
}
