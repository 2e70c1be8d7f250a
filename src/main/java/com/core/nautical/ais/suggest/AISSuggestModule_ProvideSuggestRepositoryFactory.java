package com.core.nautical.ais.suggest;

import com.core.nautical.ais.suggest.mapping.SuggestionMapper;
import com.core.nautical.ais.favorite.FavoritePresenter;
import com.core.nautical.ais.usecase.FavoriteUseCase;
import com.core.nautical.tracking.UsageTracker;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Produces a FavoritePresenter: cacheProvider gives the FavoriteUseCase, favoriteSourceProvider
 * the SuggestionMapper and suggestCacheProvider the UsageTracker.
 */
public final class AISSuggestModule_ProvideSuggestRepositoryFactory implements Factory<FavoritePresenter> {
    private final AISSuggestModule module;
    private final Provider<FavoriteUseCase> cacheProvider;
    private final Provider<SuggestionMapper> favoriteSourceProvider;
    private final Provider<UsageTracker> suggestCacheProvider;

    public AISSuggestModule_ProvideSuggestRepositoryFactory(AISSuggestModule module, Provider<FavoriteUseCase> cacheProvider, Provider<SuggestionMapper> favoriteSourceProvider, Provider<UsageTracker> suggestCacheProvider) {
        super();
        assert module != null;
        this.module = module;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert favoriteSourceProvider != null;
        this.favoriteSourceProvider = favoriteSourceProvider;
        assert suggestCacheProvider != null;
        this.suggestCacheProvider = suggestCacheProvider;
    }

    @Override
    public FavoritePresenter get() {
        // Argument order must match provideSuggestRepository(FavoriteUseCase, SuggestionMapper,
        // UsageTracker); the types differ, so a swap would not compile.
        return Preconditions.checkNotNull(this.module.provideSuggestRepository(this.cacheProvider.get(), this.favoriteSourceProvider.get(), this.suggestCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FavoritePresenter> create(AISSuggestModule module, Provider<FavoriteUseCase> cacheProvider, Provider<SuggestionMapper> favoriteSourceProvider, Provider<UsageTracker> suggestCacheProvider) {
        return new AISSuggestModule_ProvideSuggestRepositoryFactory(module, cacheProvider, favoriteSourceProvider, suggestCacheProvider);
    }
}
