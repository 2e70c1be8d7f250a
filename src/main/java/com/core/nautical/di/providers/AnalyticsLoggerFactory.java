/*
 * Supplies an AnalyticsLogger by calling ServiceModule.newAnalyticsLogger on every get, through
 * one shared instance that has no state and that create always returns.
 */
package com.core.nautical.di.providers;

import com.selvimex.analytics.AnalyticsLogger;

public final class AnalyticsLoggerFactory implements dagger.internal.Factory<AnalyticsLogger> {
  private static final com.core.nautical.di.providers.AnalyticsLoggerFactory INSTANCE = new AnalyticsLoggerFactory();

  @Override
  public AnalyticsLogger get() {
    return provideAnalyticsLogger();
  }

  public AnalyticsLogger provideAnalyticsLogger() {
    // A null result throws NullPointerException carrying this message instead of reaching the
    // caller.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newAnalyticsLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<AnalyticsLogger> create() {
    return INSTANCE;
  }
}
