/*
 * Dagger factory that gives ServiceModule.newUserPoiFirebaseRepository the CloudLimits from its
 * provider and returns the resulting UserPoiFirebaseRepository; get() and
 * provideUserPoiFirebaseRepository() take the same path.
 */
package com.core.nautical.di.providers;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.poi.repository.UserPoiFirebaseRepository;

public final class UserPoiFirebaseRepositoryFactory implements dagger.internal.Factory<UserPoiFirebaseRepository> {
  private final javax.inject.Provider<CloudLimits> provider;

  public UserPoiFirebaseRepositoryFactory(javax.inject.Provider<CloudLimits> provider) {
    // This is only an assertion: with assertions off, a null provider is stored and fails at the
    // first get().
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public UserPoiFirebaseRepository get() {
    return provideUserPoiFirebaseRepository();
  }

  public UserPoiFirebaseRepository provideUserPoiFirebaseRepository() {
    // A null result from ServiceModule becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newUserPoiFirebaseRepository(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<UserPoiFirebaseRepository> create(javax.inject.Provider<CloudLimits> provider) {
    return new com.core.nautical.di.providers.UserPoiFirebaseRepositoryFactory(provider);
  }
}
