/*
 * Supplies SaveUserPOI instances through PoiModule.createSaveUserPoi. The module and the providers
 * for the executor, the scheduler and the repository are stored at construction without being
 * called. Each get() asks the three providers in that order, lets the module build a new use case,
 * and turns a null result into a NullPointerException. create is a static shortcut that returns
 * the new object typed as a Factory.
 */
package com.core.nautical.poi;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.poi.usecase.SaveUserPOI;

@SuppressWarnings("all")
public final class SaveUserPoiFactory implements dagger.internal.Factory<SaveUserPOI> {
  private final PoiModule module;
  private final javax.inject.Provider<TaskExecutor> executorProvider;
  private final javax.inject.Provider<SchedulerProvider> mainThreadProvider;
  private final javax.inject.Provider<UserPoiRepository> repositoryProvider;

  public SaveUserPoiFactory(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    // With assertions disabled these checks are skipped, and a null provider then fails only
    // inside get().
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
  public SaveUserPOI get() {  
    // The module builds a new SaveUserPOI on each call, so separate get() calls never share a use
    // case object; null raises a NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(
        module.createSaveUserPoi(executorProvider.get(), mainThreadProvider.get(), repositoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SaveUserPOI> create(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    return new SaveUserPoiFactory(module, executorProvider, mainThreadProvider, repositoryProvider);
  }
}
