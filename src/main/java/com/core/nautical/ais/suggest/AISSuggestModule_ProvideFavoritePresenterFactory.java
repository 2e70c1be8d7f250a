/*
 * Dagger factory for FavoritePresenter. Each get() pulls a FavoriteUseCase, a SuggestionMapper and
 * a UsageTracker from its providers and hands them to AISSuggestModule.provideFavoritePresenter.
 * Nothing is cached, so each call returns whatever the module builds then. A null result throws
 * NullPointerException.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.ais.suggest.mapping.SuggestionMapper;
import com.core.nautical.ais.favorite.FavoritePresenter;
import com.core.nautical.ais.usecase.FavoriteUseCase;
import com.core.nautical.tracking.UsageTracker;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Produces a FavoritePresenter from the FavoriteUseCase, the SuggestionMapper and the UsageTracker.
 */
public final class AISSuggestModule_ProvideFavoritePresenterFactory implements Factory<FavoritePresenter> {
    /**
     * The module whose provide method builds each presenter; the same instance serves every get().
     */
    private final AISSuggestModule module;
    /**
     * Providers are held instead of values, so each dependency is resolved again at every get().
     */
    private final Provider<FavoriteUseCase> favoriteUseCaseProvider;
    private final Provider<SuggestionMapper> mapperProvider;
    private final Provider<UsageTracker> trackerProvider;

    /**
     * The asserts run only when assertions are enabled; otherwise a null argument first fails at
     * get().
     */
    public AISSuggestModule_ProvideFavoritePresenterFactory(AISSuggestModule module, Provider<FavoriteUseCase> favoriteUseCaseProvider, Provider<SuggestionMapper> mapperProvider, Provider<UsageTracker> trackerProvider) {
        super();
        assert module != null;
        this.module = module;
        assert favoriteUseCaseProvider != null;
        this.favoriteUseCaseProvider = favoriteUseCaseProvider;
        assert mapperProvider != null;
        this.mapperProvider = mapperProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public FavoritePresenter get() {
        // Argument order must match provideFavoritePresenter(FavoriteUseCase, SuggestionMapper,
        // UsageTracker); the types differ, so a swap would not compile.
        return Preconditions.checkNotNull(this.module.provideFavoritePresenter(this.favoriteUseCaseProvider.get(), this.mapperProvider.get(), this.trackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creation point; each call returns a new factory around the given module and
     * providers.
     */
    public static Factory<FavoritePresenter> create(AISSuggestModule module, Provider<FavoriteUseCase> favoriteUseCaseProvider, Provider<SuggestionMapper> mapperProvider, Provider<UsageTracker> trackerProvider) {
        return new AISSuggestModule_ProvideFavoritePresenterFactory(module, favoriteUseCaseProvider, mapperProvider, trackerProvider);
    }
}
