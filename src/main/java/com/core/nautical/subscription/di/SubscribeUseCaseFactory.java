/*
 * Produces ProductsUseCase objects through SubscriptionModule.subscribeUseCase(), using the same
 * four inputs as the restore path: task executor, scheduler provider, preferences and a
 * ProductRepository. Providers are kept as references and resolved lazily, one get() each, in
 * argument order, on every request. The module constructs a new use case on each call, so this
 * factory shares no use case between callers. Any sharing of the executor, scheduler, preferences
 * or repository comes only from their providers.
 */
package com.core.nautical.subscription.di;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.subscription.usecase.ProductsUseCase;
import com.core.nautical.subscription.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubscribeUseCaseFactory implements Factory<ProductsUseCase> {
  private final SubscriptionModule module;

  private final Provider<TaskExecutor> threadExecutorProvider;

  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  private final Provider<NauticalPreferences> nauticalPreferencesProvider;

  private final Provider<ProductRepository> repositoryProvider;

  @Override public ProductsUseCase get() {
    return provideInstance();
  }

  public SubscribeUseCaseFactory(
      SubscriptionModule module,
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<NauticalPreferences> nauticalPreferencesProvider,
      Provider<ProductRepository> repositoryProvider) {
    // As in the other factories, these asserts are active only with assertions enabled; otherwise
    // null is accepted here and fails later inside provideInstance().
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

  public ProductsUseCase provideInstance() {
    // The repository provider is resolved last, after executor, scheduler and preferences. If
    // subscribeUseCase() returns null, checkNotNull throws NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.subscribeUseCase(
            threadExecutorProvider.get(), postExecutionThreadProvider.get(), nauticalPreferencesProvider.get(), repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductsUseCase> create(
      SubscriptionModule module,
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<NauticalPreferences> nauticalPreferencesProvider,
      Provider<ProductRepository> repositoryProvider) {
    // Wraps the constructor so wiring code can obtain the factory as a plain
    // Factory<ProductsUseCase>.
    return new SubscribeUseCaseFactory(module, threadExecutorProvider, postExecutionThreadProvider, nauticalPreferencesProvider, repositoryProvider);
  }
}
