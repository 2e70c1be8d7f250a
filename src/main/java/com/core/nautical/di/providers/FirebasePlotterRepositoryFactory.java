/*
 * Supplies a FirebasePlotterRepository by passing the CloudLimits from its single provider to
 * ServiceModule.newFirebasePlotterRepository on each get(), keeping no result between calls.
 */
package com.core.nautical.di.providers;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.plotter.data.FirebasePlotterRepository;

public final class FirebasePlotterRepositoryFactory implements dagger.internal.Factory<FirebasePlotterRepository> {
  private final javax.inject.Provider<CloudLimits> provider;

  public FirebasePlotterRepositoryFactory(javax.inject.Provider<CloudLimits> provider) {
    // Checked only when assertions are enabled; otherwise a null provider surfaces as a
    // NullPointerException on the first get().
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public FirebasePlotterRepository get() {
    return provideFirebasePlotterRepository();
  }

  public FirebasePlotterRepository provideFirebasePlotterRepository() {
    // A null from newFirebasePlotterRepository throws a NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newFirebasePlotterRepository(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<FirebasePlotterRepository> create(javax.inject.Provider<CloudLimits> provider) {
    return new com.core.nautical.di.providers.FirebasePlotterRepositoryFactory(provider);
  }
}
