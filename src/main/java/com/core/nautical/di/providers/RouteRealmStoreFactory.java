/*
 * Dagger factory for RouteRealmStore: it feeds the CloudLimits from its provider to
 * ServiceModule.newRouteRealmStore, and get() and provideRouteRealmStore() give the same result.
 */
package com.core.nautical.di.providers;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.route.database.RouteRealmStore;

public final class RouteRealmStoreFactory implements dagger.internal.Factory<RouteRealmStore> {
  private final javax.inject.Provider<CloudLimits> provider;

  public RouteRealmStoreFactory(javax.inject.Provider<CloudLimits> provider) {
    // Checked only with assertions enabled; otherwise a null provider surfaces as
    // NullPointerException on the first get().
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public RouteRealmStore get() {
    return provideRouteRealmStore();
  }

  public RouteRealmStore provideRouteRealmStore() {
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newRouteRealmStore(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<RouteRealmStore> create(javax.inject.Provider<CloudLimits> provider) {
    return new com.core.nautical.di.providers.RouteRealmStoreFactory(provider);
  }
}
