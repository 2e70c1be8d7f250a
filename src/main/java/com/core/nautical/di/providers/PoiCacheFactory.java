package com.core.nautical.di.providers;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.poi.repository.PoiLocalRepository;

/**
 * Supplies a PoiLocalRepository built from CloudLimits. The provider is asked again on each get().
 */
public final class PoiCacheFactory implements c.a.Factory<PoiLocalRepository> {
  private final javax.a.Provider<CloudLimits> provider;

  public PoiCacheFactory(javax.a.Provider<CloudLimits> provider) {
    // This is checked only when assertions are enabled. Otherwise a null provider fails later, at
    // get().
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public PoiLocalRepository get() {
    return providePoiCache();
  }

  public PoiLocalRepository providePoiCache() {
    return c.a.Preconditions.checkNotNull(ServiceModule.newPoiLocalRepository(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c.a.Factory<PoiLocalRepository> create(javax.a.Provider<CloudLimits> provider) {
    return new com.core.nautical.di.providers.PoiCacheFactory(provider);
  }
}
