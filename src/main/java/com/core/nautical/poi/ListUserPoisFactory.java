/*
 * Supplies ListUserPOIs instances through PoiModule.createListUserPois. The module and the
 * providers for the executor, the scheduler and the repository are stored once at construction.
 * Each get() asks each provider for a value, in that order, builds the use case through the
 * module, and refuses null. The static create only forwards its arguments to the constructor.
 */
package com.core.nautical.poi;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.poi.usecase.ListUserPOIs;

@SuppressWarnings("all")
public final class ListUserPoisFactory implements dagger.internal.Factory<ListUserPOIs> {
  private final PoiModule module;
  private final javax.inject.Provider<TaskExecutor> executorProvider;
  private final javax.inject.Provider<SchedulerProvider> mainThreadProvider;
  private final javax.inject.Provider<UserPoiRepository> repositoryProvider;

  public ListUserPoisFactory(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    // These checks are active only with JVM assertions on; with them off a null provider causes a
    // NullPointerException on the first get() instead.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert mainThreadProvider != null;
    this.mainThreadProvider = mainThreadProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override 
  public ListUserPOIs get() {  
    // The module builds a new ListUserPOIs on each call, so every get() yields a separate use
    // case; null from the module raises a NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(
        module.createListUserPois(executorProvider.get(), mainThreadProvider.get(), repositoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<ListUserPOIs> create(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    return new ListUserPoisFactory(module, executorProvider, mainThreadProvider, repositoryProvider);
  }
}
