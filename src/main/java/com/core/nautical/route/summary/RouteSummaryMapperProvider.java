/*
 * Dagger factory for the summary mapper; one shared factory instance is exposed, yet each get
 * still builds a new mapper.
 */
package com.core.nautical.route.summary;

import dagger.internal.Factory;

@SuppressWarnings("all")
public final class RouteSummaryMapperProvider implements Factory<RouteSummaryMapper> {

  /**
   * Held statically because the factory has no dependencies, so a single instance serves every
   * caller.
   */
  private static final RouteSummaryMapperProvider INSTANCE
      = new RouteSummaryMapperProvider();

  @Override
  public RouteSummaryMapper get() {
    return createMapper();
  }

  @SuppressWarnings("WeakerAccess")
  public RouteSummaryMapper createMapper() {
    return new RouteSummaryMapper();
  }

  public static Factory<RouteSummaryMapper> getProvider() {
    return INSTANCE;
  }
}
