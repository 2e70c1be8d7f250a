package com.core.nautical.firebase;

import dagger.internal.Factory;

/**
 * Stateless factory: one shared INSTANCE, but every get builds a new Record2.
 */
public final class RecordProvider implements Factory<Record2> {
  private static final RecordProvider INSTANCE = new RecordProvider();

  @Override
  public Record2 get() {
      return create();
  }

  public Record2 create() {
    return new Record2();
  }

  public static Factory<Record2> instance() {
    return INSTANCE;
  }
}
