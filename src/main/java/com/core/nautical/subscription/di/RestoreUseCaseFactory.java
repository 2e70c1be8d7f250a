/*
 * Produces SkuDetailsUseCase objects through SubscriptionModule.restoreUseCase(), feeding it a
 * task executor, a scheduler provider, the app preferences and a ProductRepository. The four
 * providers are stored unresolved and read only when get() runs, left to right in parameter order.
 * Nothing is created until a use case is requested. Each request builds a new use case, because
 * the module method uses new, while the dependencies are whatever the providers return.
 */
package com.core.nautical.subscription.di;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.subscription.usecase.SkuDetailsUseCase;
import com.core.nautical.subscription.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RestoreUseCaseFactory implements Factory<SkuDetailsUseCase> {
  private final SubscriptionModule module;

  private final Provider<TaskExecutor> threadExecutorProvider;

  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  private final Provider<NauticalPreferences> nauticalPreferencesProvider;

  private final Provider<ProductRepository> repositoryProvider;

  @Override public SkuDetailsUseCase get() {
    return provideInstance();
  }

  public RestoreUseCaseFactory(
      SubscriptionModule module,
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<NauticalPreferences> nauticalPreferencesProvider,
      Provider<ProductRepository> repositoryProvider) {
    // Null checks happen only under -ea; without it, a missing provider shows up as a
    // NullPointerException at the first get() instead of here.
    assert module != null;
    this.module = module;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert nauticalPreferencesProvider != null;
    this.nauticalPreferencesProvider = nauticalPreferencesProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public SkuDetailsUseCase provideInstance() {
    // The provider order here must line up with restoreUseCase(threadExecutor,
    // postExecutionThread, nauticalPreferences, repository). A null result is rejected with a
    // NullPointerException carrying the message below rather than being injected.
    return Preconditions.checkNotNull(
        module.restoreUseCase(
            threadExecutorProvider.get(), postExecutionThreadProvider.get(), nauticalPreferencesProvider.get(), repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SkuDetailsUseCase> create(
      SubscriptionModule module,
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<NauticalPreferences> nauticalPreferencesProvider,
      Provider<ProductRepository> repositoryProvider) {
    // Static entry point equivalent to the constructor, returning the instance typed as Factory so
    // callers see only get().
    return new RestoreUseCaseFactory(module, threadExecutorProvider, postExecutionThreadProvider, nauticalPreferencesProvider, repositoryProvider);
  }
}
