/*
 * Dagger Factory that produces a SuggestionsUseCase by calling
 * AISSuggestModule.provideFavoriteUseCase with one value from each of three providers. The
 * constructor only stores the module and the providers; nothing is built until get. Every get call
 * asks the providers again and the module again, so each call returns the new object the module
 * method constructs.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.ais.data.FavoritesRepository;
import com.core.nautical.ais.usecase.SuggestionsUseCase;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AISSuggestModule_ProvideFavoriteUseCaseFactory implements Factory<SuggestionsUseCase> {
    private final AISSuggestModule module;
    private final Provider<TaskExecutor> taskExecutorProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<FavoritesRepository> favoritesRepositoryProvider;

    public AISSuggestModule_ProvideFavoriteUseCaseFactory(AISSuggestModule module, Provider<TaskExecutor> taskExecutorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<FavoritesRepository> favoritesRepositoryProvider) {
        super();
        // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
        // stored and fails later, at the first get.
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
    public SuggestionsUseCase get() {
        // The providers are asked in the order executor, scheduler, repository, matching the
        // module method's parameters; a null result from the module throws NullPointerException
        // with this message instead of reaching the caller.
        return Preconditions.checkNotNull(this.module.provideFavoriteUseCase(this.taskExecutorProvider.get(), this.schedulerProvider.get(), this.favoritesRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that builds the same object as the constructor, typed as the Factory
     * interface.
     */
    public static Factory<SuggestionsUseCase> create(AISSuggestModule module, Provider<TaskExecutor> taskExecutorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<FavoritesRepository> favoritesRepositoryProvider) {
        return new AISSuggestModule_ProvideFavoriteUseCaseFactory(module, taskExecutorProvider, schedulerProvider, favoritesRepositoryProvider);
    }
}
