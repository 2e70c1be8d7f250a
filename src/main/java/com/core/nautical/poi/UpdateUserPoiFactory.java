/*
 * Supplies UpdateUserPOI instances by delegating to PoiModule.createUpdateUserPoi. The constructor
 * keeps the module and the providers for the executor, the scheduler and the repository. get()
 * asks each of them for a value in that order, hands the values to the module, and rejects a null
 * answer. The static create wraps the constructor and returns the instance typed as a Factory.
 */
package com.core.nautical.poi;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.poi.usecase.UpdateUserPOI;

@SuppressWarnings("all")
public final class UpdateUserPoiFactory implements dagger.internal.Factory<UpdateUserPOI> {
  private final PoiModule module;
  private final javax.inject.Provider<TaskExecutor> executorProvider;
  private final javax.inject.Provider<SchedulerProvider> mainThreadProvider;
  private final javax.inject.Provider<UserPoiRepository> repositoryProvider;

  public UpdateUserPoiFactory(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    // Active only when JVM assertions are on; otherwise a null argument is kept and fails at the
    // first get().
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
  public UpdateUserPOI get() {  
    // checkNotNull throws a NullPointerException with this message if createUpdateUserPoi returns
    // null, so get() never hands out null.
    return dagger.internal.Preconditions.checkNotNull(
        module.createUpdateUserPoi(executorProvider.get(), mainThreadProvider.get(), repositoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<UpdateUserPOI> create(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    return new UpdateUserPoiFactory(module, executorProvider, mainThreadProvider, repositoryProvider);
  }
}
