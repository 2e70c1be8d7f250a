/*
 * Produces a FavoriteUseCase by resolving a TaskExecutor, a SchedulerProvider and a
 * FavoritesRepository from their providers and passing them to
 * AISSuggestModule.provideRemoveFavoriteUseCase. Construction only stores the inputs. Each get
 * call resolves the providers again and asks the module for a new use case, so two calls never
 * return the same instance.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.ais.data.FavoritesRepository;
import com.core.nautical.ais.usecase.FavoriteUseCase;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the FavoriteUseCase used to remove favorites.
 */
public final class AISSuggestModule_ProvideRemoveFavoriteUseCaseFactory implements Factory<FavoriteUseCase> {
    private final AISSuggestModule module;
    private final Provider<TaskExecutor> taskExecutorProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<FavoritesRepository> favoritesRepositoryProvider;

    public AISSuggestModule_ProvideRemoveFavoriteUseCaseFactory(AISSuggestModule module, Provider<TaskExecutor> taskExecutorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<FavoritesRepository> favoritesRepositoryProvider) {
        super();
        // These asserts run only with assertions enabled; otherwise a null provider is stored
        // silently and fails with NullPointerException at the first get.
        assert module != null;
        this.module = module;
        assert taskExecutorProvider != null;
        this.taskExecutorProvider = taskExecutorProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert favoritesRepositoryProvider != null;
        this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    }

    @Override
    public FavoriteUseCase get() {
        // Providers are resolved in the order of the module method's parameters; if the module
        // returns null, checkNotNull throws NullPointerException with the message below rather
        // than handing null to the presenter's injector.
        return Preconditions.checkNotNull(this.module.provideRemoveFavoriteUseCase(this.taskExecutorProvider.get(), this.schedulerProvider.get(), this.favoritesRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point equivalent to the constructor, returned as the Factory interface.
     */
    public static Factory<FavoriteUseCase> create(AISSuggestModule module, Provider<TaskExecutor> taskExecutorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<FavoritesRepository> favoritesRepositoryProvider) {
        return new AISSuggestModule_ProvideRemoveFavoriteUseCaseFactory(module, taskExecutorProvider, schedulerProvider, favoritesRepositoryProvider);
    }
}
