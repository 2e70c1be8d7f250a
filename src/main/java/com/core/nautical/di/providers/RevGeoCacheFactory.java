/*
 * Supplies the LruCache that maps GeoPoint keys to RevGeocodeResponse values, taken from
 * ServiceModule.newRevGeoCache with no dependencies.
 */
package com.core.nautical.di.providers;

import com.core.nautical.revgeo.model.RevGeocodeResponse;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.util.LruCache;

public final class RevGeoCacheFactory implements dagger.internal.Factory<LruCache<GeoPoint, RevGeocodeResponse>> {
  /**
   * The factory has no state, so create() always returns this one instance; each get() still calls
   * newRevGeoCache again.
   */
  private static final com.core.nautical.di.providers.RevGeoCacheFactory INSTANCE = new RevGeoCacheFactory();

  @Override
  public LruCache<GeoPoint, RevGeocodeResponse> get() {
    return provideRevGeoCache();
  }

  public LruCache<GeoPoint, RevGeocodeResponse> provideRevGeoCache() {
    // A null cache throws a NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newRevGeoCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<LruCache<GeoPoint, RevGeocodeResponse>> create() {
    return INSTANCE;
  }
}
