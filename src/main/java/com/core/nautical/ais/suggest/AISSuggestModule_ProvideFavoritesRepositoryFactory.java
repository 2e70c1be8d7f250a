/*
 * Dagger Factory that returns a new FavoritesRepository from AISSuggestModule on every get call
 * and rejects a null result with a NullPointerException.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.ais.data.FavoritesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AISSuggestModule_ProvideFavoritesRepositoryFactory implements Factory<FavoritesRepository> {
    private final AISSuggestModule module;

    public AISSuggestModule_ProvideFavoritesRepositoryFactory(AISSuggestModule module) {
        super();
        // Checked only when assertions are enabled; a null module would otherwise fail at get.
        assert module != null;
        this.module = module;
    }

    @Override
    public FavoritesRepository get() {
        return Preconditions.checkNotNull(this.module.provideFavoritesRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FavoritesRepository> create(AISSuggestModule module) {
        return new AISSuggestModule_ProvideFavoritesRepositoryFactory(module);
    }
}
