package com.core.nautical.ais.suggest.model;

import c.a.b_2;

public final class AISSuggestTransformer_Factory
        implements b_2<AISSuggestTransformer> {
  private static final AISSuggestTransformer_Factory INSTANCE =
      new AISSuggestTransformer_Factory();

  @Override
  public AISSuggestTransformer get() {
    return new AISSuggestTransformer();
  }

  public static b_2<AISSuggestTransformer> create() {
    return INSTANCE;
  }
}
