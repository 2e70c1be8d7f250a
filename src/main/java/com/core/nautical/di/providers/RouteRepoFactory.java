package com.core.nautical.di.providers;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.route.firebase.repository.RouteFirebaseRepo;

/**
 * Supplies a RouteFirebaseRepo built from CloudLimits. The provider is asked again on each get().
 */
public final class RouteRepoFactory implements c.a.Factory<RouteFirebaseRepo> {
  private final javax.a.Provider<CloudLimits> provider;

  public RouteRepoFactory(javax.a.Provider<CloudLimits> provider) {
    // This is checked only when assertions are enabled. Otherwise a null provider fails later, at
    // get().
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public RouteFirebaseRepo get() {
    return provideRouteRepo();
  }

  public RouteFirebaseRepo provideRouteRepo() {
    return c.a.Preconditions.checkNotNull(ServiceModule.newRouteFirebaseRepo(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c.a.Factory<RouteFirebaseRepo> create(javax.a.Provider<CloudLimits> provider) {
    return new com.core.nautical.di.providers.RouteRepoFactory(provider);
  }
}
