/*
 * Returns one shared factory that hands out a new, uninitialized RegionDataStore on every get().
 * Callers must still call init on each store.
 */
package com.core.nautical.repository;

import dagger.internal.Factory;

public final class RegionDataStoreFactory implements Factory<RegionDataStore> {
  private static final RegionDataStoreFactory INSTANCE = new RegionDataStoreFactory();

  @Override
  public RegionDataStore get() {
    return new RegionDataStore();
  }

  public static Factory<RegionDataStore> create() {
    return INSTANCE;
  }
}
