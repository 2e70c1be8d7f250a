/*
 * Supplies the transformer to Dagger through one shared, stateless factory instance whose get()
 * builds a new transformer on every call.
 */
package com.core.nautical.ais.suggest.model;

import dagger.internal.Factory;

public final class AISSuggestTransformer_Factory
        implements Factory<AISSuggestTransformer> {
  private static final AISSuggestTransformer_Factory INSTANCE =
      new AISSuggestTransformer_Factory();

  @Override
  public AISSuggestTransformer get() {
    return new AISSuggestTransformer();
  }

  public static Factory<AISSuggestTransformer> create() {
    return INSTANCE;
  }
}
