/*
 * Dagger factory that wraps the AnalyticsLogger from its provider into a UsageTracker through
 * ServiceModule.newUsageTracker, with get() delegating to provideUsageTracker().
 */
package com.core.nautical.di.providers;

import com.core.nautical.tracking.UsageTracker;
import com.selvimex.analytics.AnalyticsLogger;

public final class UsageTrackerFactory implements dagger.internal.Factory<UsageTracker> {
  private final javax.inject.Provider<AnalyticsLogger> provider;

  public UsageTrackerFactory(javax.inject.Provider<AnalyticsLogger> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public UsageTracker get() {
    return provideUsageTracker();
  }

  public UsageTracker provideUsageTracker() {
    // The logger is requested on every call, and a null tracker from ServiceModule is reported as
    // NullPointerException instead of being returned.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newUsageTracker(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<UsageTracker> create(javax.inject.Provider<AnalyticsLogger> provider) {
    return new com.core.nautical.di.providers.UsageTrackerFactory(provider);
  }
}
