/*
 * Supplies GetUserPOIUI instances by delegating to PoiModule.createGetUserPoi each time get() is
 * called. Construction stores the module and three providers without calling them. get() then
 * reads the executor, the scheduler and the repository, hands them to the module, and rejects a
 * null result with a NullPointerException. The static create returns a new instance of this class
 * typed as a Factory.
 */
package com.core.nautical.poi;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.poi.usecase.GetUserPOIUI;

@SuppressWarnings("all")
public final class GetUserPoiFactory implements dagger.internal.Factory<GetUserPOIUI> {
  private final PoiModule module;
  private final javax.inject.Provider<TaskExecutor> executorProvider;
  private final javax.inject.Provider<SchedulerProvider> mainThreadProvider;
  private final javax.inject.Provider<UserPoiRepository> repositoryProvider;

  public GetUserPoiFactory(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    // The asserts guard only when assertions are switched on in the JVM; otherwise nulls pass
    // through to get().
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
  public GetUserPOIUI get() {  
    // A null GetUserPOIUI from createGetUserPoi is never returned; checkNotNull throws a
    // NullPointerException with this message instead.
    return dagger.internal.Preconditions.checkNotNull(
        module.createGetUserPoi(executorProvider.get(), mainThreadProvider.get(), repositoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<GetUserPOIUI> create(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    return new GetUserPoiFactory(module, executorProvider, mainThreadProvider, repositoryProvider);
  }
}
