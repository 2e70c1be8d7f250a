/*
 * Supplies a RevGeocodeService from ServiceModule.newRevGeoRestClient, calling it again on every
 * get; create always returns the one shared instance, which holds no fields besides INSTANCE.
 */
package com.core.nautical.di.providers;

import com.core.nautical.revgeo.rest.RevGeocodeService;

public final class RevGeoRestFactory implements dagger.internal.Factory<RevGeocodeService> {
  private static final com.core.nautical.di.providers.RevGeoRestFactory INSTANCE = new RevGeoRestFactory();

  @Override
  public RevGeocodeService get() {
    return provideRevGeoRest();
  }

  public RevGeocodeService provideRevGeoRest() {
    // A null client throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newRevGeoRestClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<RevGeocodeService> create() {
    return INSTANCE;
  }
}
