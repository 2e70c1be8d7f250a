/*
 * Dagger factory for the SchedulerProvider from ServiceModule.newSchedulerProvider; it needs no
 * inputs and is stateless, so create() hands out one shared INSTANCE.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.SchedulerProvider;

public final class SchedulerProviderFactory implements dagger.internal.Factory<SchedulerProvider> {
  private static final com.core.nautical.di.providers.SchedulerProviderFactory INSTANCE = new SchedulerProviderFactory();

  @Override
  public SchedulerProvider get() {
    return provideSchedulerProvider();
  }

  public SchedulerProvider provideSchedulerProvider() {
    // Each call goes back to ServiceModule, and a null result becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SchedulerProvider> create() {
    return INSTANCE;
  }
}
