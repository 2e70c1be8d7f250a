/*
 * Dagger Factory for Payload. One provider instance is shared through instance(), and get
 * delegates to create. Each call therefore returns a new Payload, never a cached one.
 */
package com.core.nautical.firebase;

import dagger.internal.Factory;

public final class PayloadProvider implements Factory<Payload> {
  private static final PayloadProvider INSTANCE = new PayloadProvider();

  @Override
  public Payload get() {
      return create();
  }

  public Payload create() {
    return new Payload();
  }

  public static Factory<Payload> instance() {
    return INSTANCE;
  }
}
