/*
 * Supplies DeleteUserPOI instances by calling PoiModule.createDeleteUserPoi on every get(). The
 * constructor keeps the module and the providers for the executor, the scheduler and the
 * repository. get() asks each provider in that order and passes the three values straight to the
 * module. A null answer from the module is turned into an exception rather than returned, and
 * create is a static shortcut for the constructor.
 */
package com.core.nautical.poi;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.poi.usecase.DeleteUserPOI;

@SuppressWarnings("all")
public final class DeleteUserPoiFactory implements dagger.internal.Factory<DeleteUserPOI> {
  private final PoiModule module;
  private final javax.inject.Provider<TaskExecutor> executorProvider;
  private final javax.inject.Provider<SchedulerProvider> mainThreadProvider;
  private final javax.inject.Provider<UserPoiRepository> repositoryProvider;

  public DeleteUserPoiFactory(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    // With assertions disabled these checks do nothing, so a null argument would only show up
    // later as a NullPointerException inside get().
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
  public DeleteUserPOI get() {  
    // The provider calls happen on every get(), so whether two calls share an executor or
    // repository depends on how those providers are bound; a null use case fails here with this
    // message.
    return dagger.internal.Preconditions.checkNotNull(
        module.createDeleteUserPoi(executorProvider.get(), mainThreadProvider.get(), repositoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<DeleteUserPOI> create(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    return new DeleteUserPoiFactory(module, executorProvider, mainThreadProvider, repositoryProvider);
  }
}
