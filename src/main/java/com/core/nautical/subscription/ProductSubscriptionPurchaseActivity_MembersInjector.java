/*
 * Sets the MapProductSettings field of a ProductSubscriptionPurchaseActivity from a provider,
 * acting as a Dagger members injector. Each injection calls the provider again, so which instance
 * an activity gets depends on how the provider is scoped.
 */
package com.core.nautical.subscription;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.core.nautical.subscription.config.MapProductSettings;

public final class ProductSubscriptionPurchaseActivity_MembersInjector implements MembersInjector<ProductSubscriptionPurchaseActivity> {
  private final Provider<MapProductSettings> mapProductSettingsProvider;

  public ProductSubscriptionPurchaseActivity_MembersInjector(Provider<MapProductSettings> mapProductSettingsProvider) {
    // This check runs only when Java assertions are enabled; otherwise a null provider fails
    // later, at injection.
    assert mapProductSettingsProvider != null;
    this.mapProductSettingsProvider = mapProductSettingsProvider;
  }

  public static MembersInjector<ProductSubscriptionPurchaseActivity> create(Provider<MapProductSettings> mapProductSettingsProvider) {
    return new ProductSubscriptionPurchaseActivity_MembersInjector(mapProductSettingsProvider);
  }

  @Override
  public void injectMembers(ProductSubscriptionPurchaseActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(ProductSubscriptionPurchaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mapProductSettings = mapProductSettingsProvider.get();
  }
}
