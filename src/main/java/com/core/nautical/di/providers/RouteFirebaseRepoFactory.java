/*
 * Dagger factory that turns the CloudLimits from its one provider into a RouteFirebaseRepo via
 * ServiceModule.newRouteFirebaseRepo; get() simply delegates to provideRouteFirebaseRepo().
 */
package com.core.nautical.di.providers;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.route.firebase.repository.RouteFirebaseRepo;

public final class RouteFirebaseRepoFactory implements dagger.internal.Factory<RouteFirebaseRepo> {
  private final javax.inject.Provider<CloudLimits> provider;

  public RouteFirebaseRepoFactory(javax.inject.Provider<CloudLimits> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public RouteFirebaseRepo get() {
    return provideRouteFirebaseRepo();
  }

  public RouteFirebaseRepo provideRouteFirebaseRepo() {
    // CloudLimits is fetched anew on each call, and a null repo from ServiceModule throws
    // NullPointerException rather than reaching the caller.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newRouteFirebaseRepo(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<RouteFirebaseRepo> create(javax.inject.Provider<CloudLimits> provider) {
    return new com.core.nautical.di.providers.RouteFirebaseRepoFactory(provider);
  }
}
