/*
 * Supplies CountUserPOIs instances by asking PoiModule.createCountUserPois for one on each get().
 * The constructor only stores the module and three providers. get() pulls a task executor, a
 * scheduler provider and a repository from them in that order, and it refuses a null result from
 * the module. The static create method wraps the constructor and returns the object typed as a
 * Factory.
 */
package com.core.nautical.poi;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.poi.usecase.CountUserPOIs;

@SuppressWarnings("all")
public final class CountUserPoisFactory implements dagger.internal.Factory<CountUserPOIs> {
  private final PoiModule module;
  private final javax.inject.Provider<TaskExecutor> executorProvider;
  private final javax.inject.Provider<SchedulerProvider> mainThreadProvider;
  private final javax.inject.Provider<UserPoiRepository> repositoryProvider;

  public CountUserPoisFactory(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored as is and fails with a NullPointerException on the first get().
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
  public CountUserPOIs get() {  
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if
    // createCountUserPois returns null, so a caller of get() never receives null.
    return dagger.internal.Preconditions.checkNotNull(
        module.createCountUserPois(executorProvider.get(), mainThreadProvider.get(), repositoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<CountUserPOIs> create(PoiModule module, javax.inject.Provider<TaskExecutor> executorProvider, javax.inject.Provider<SchedulerProvider> mainThreadProvider, javax.inject.Provider<UserPoiRepository> repositoryProvider) {  
    return new CountUserPoisFactory(module, executorProvider, mainThreadProvider, repositoryProvider);
  }
}
