/*
 * Supplies a PoiLocalRepository by passing the CloudLimits from its one provider to
 * ServiceModule.newPoiLocalRepository on every get(), with nothing cached.
 */
package com.core.nautical.di.providers;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.poi.repository.PoiLocalRepository;

public final class PoiLocalRepositoryFactory implements dagger.internal.Factory<PoiLocalRepository> {
  private final javax.inject.Provider<CloudLimits> provider;

  public PoiLocalRepositoryFactory(javax.inject.Provider<CloudLimits> provider) {
    // Only enforced with assertions enabled; otherwise a null provider breaks the first get().
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public PoiLocalRepository get() {
    return providePoiLocalRepository();
  }

  public PoiLocalRepository providePoiLocalRepository() {
    // A null repository throws a NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newPoiLocalRepository(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<PoiLocalRepository> create(javax.inject.Provider<CloudLimits> provider) {
    return new com.core.nautical.di.providers.PoiLocalRepositoryFactory(provider);
  }
}
