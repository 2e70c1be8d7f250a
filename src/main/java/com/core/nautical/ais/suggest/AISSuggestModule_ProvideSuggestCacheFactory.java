/*
 * Dagger Factory that obtains an AISSuggestRepository from AISSuggestModule.provideSuggestCache on
 * each get, so every call builds a separate repository.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.ais.suggest.data.AISSuggestRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AISSuggestModule_ProvideSuggestCacheFactory implements Factory<AISSuggestRepository> {
    private final AISSuggestModule module;

    public AISSuggestModule_ProvideSuggestCacheFactory(AISSuggestModule module) {
        super();
        assert module != null;
        this.module = module;
    }

    @Override
    public AISSuggestRepository get() {
        // A null repository from the module becomes a NullPointerException here.
        return Preconditions.checkNotNull(this.module.provideSuggestCache(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AISSuggestRepository> create(AISSuggestModule module) {
        return new AISSuggestModule_ProvideSuggestCacheFactory(module);
    }
}
