package com.core.nautical.firebase;

import dagger.internal.Factory;

/**
 * Stateless factory: one shared INSTANCE, but every get builds a new Record.
 */
public final class RecordProvider implements Factory<Record> {
  private static final RecordProvider INSTANCE = new RecordProvider();

  @Override
  public Record get() {
      return create();
  }

  public Record create() {
    return new Record();
  }

  public static Factory<Record> instance() {
    return INSTANCE;
  }
}
