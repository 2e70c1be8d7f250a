/*
 * Dagger Factory that asks AISSuggestModule for a SuggestQueryParser on each get; because the
 * module constructs a new parser each time, separate calls get separate parsers.
 */
package com.core.nautical.ais.suggest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AISSuggestModule_ProvideQueryParserFactory implements Factory<SuggestQueryParser> {
    private final AISSuggestModule module;

    public AISSuggestModule_ProvideQueryParserFactory(AISSuggestModule module) {
        super();
        assert module != null;
        this.module = module;
    }

    @Override
    public SuggestQueryParser get() {
        // A null parser from the module throws NullPointerException here.
        return Preconditions.checkNotNull(this.module.provideQueryParser(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SuggestQueryParser> create(AISSuggestModule module) {
        return new AISSuggestModule_ProvideQueryParserFactory(module);
    }
}
