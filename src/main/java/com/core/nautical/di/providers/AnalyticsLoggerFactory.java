package com.core.nautical.di.providers;

import com.selvimex.analytics.AnalyticsLogger;

/**
 * Supplies the AnalyticsLogger. It has no inputs, so create() always returns the one shared
 * INSTANCE.
 */
public final class AnalyticsLoggerFactory implements c.a.Factory<AnalyticsLogger> {
  private static final com.core.nautical.di.providers.AnalyticsLoggerFactory INSTANCE = new AnalyticsLoggerFactory();

  @Override
  public AnalyticsLogger get() {
    return provideAnalyticsLogger();
  }

  public AnalyticsLogger provideAnalyticsLogger() {
    // Each get() calls ServiceModule again, and the factory keeps no result.
    return c.a.Preconditions.checkNotNull(ServiceModule.newAnalyticsLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c.a.Factory<AnalyticsLogger> create() {
    return INSTANCE;
  }
}
