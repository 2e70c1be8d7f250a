/*
 * Dagger Factory for AISSuggestUseCase: get pulls a TaskExecutor, a SchedulerProvider and an
 * AISSuggestRepository from the stored providers and passes them to
 * AISSuggestModule.provideSuggestUseCase. The module creates a new use case per call, so two get
 * calls give two use cases, sharing a repository only if the repository provider returns the same
 * instance twice.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.ais.suggest.data.AISSuggestRepository;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AISSuggestModule_ProvideSuggestUseCaseFactory implements Factory<AISSuggestUseCase> {
    private final AISSuggestModule module;
    private final Provider<TaskExecutor> taskExecutorProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<AISSuggestRepository> suggestCacheProvider;

    public AISSuggestModule_ProvideSuggestUseCaseFactory(AISSuggestModule module, Provider<TaskExecutor> taskExecutorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<AISSuggestRepository> suggestCacheProvider) {
        super();
        // These null checks run only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert taskExecutorProvider != null;
        this.taskExecutorProvider = taskExecutorProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert suggestCacheProvider != null;
        this.suggestCacheProvider = suggestCacheProvider;
    }

    @Override
    public AISSuggestUseCase get() {
        // Providers are resolved on every call; a null use case from the module throws
        // NullPointerException.
        return Preconditions.checkNotNull(this.module.provideSuggestUseCase(this.taskExecutorProvider.get(), this.schedulerProvider.get(), this.suggestCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point equivalent to the constructor, typed as Factory.
     */
    public static Factory<AISSuggestUseCase> create(AISSuggestModule module, Provider<TaskExecutor> taskExecutorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<AISSuggestRepository> suggestCacheProvider) {
        return new AISSuggestModule_ProvideSuggestUseCaseFactory(module, taskExecutorProvider, schedulerProvider, suggestCacheProvider);
    }
}
