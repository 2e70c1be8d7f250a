/*
 * Assembles a ProductRepository through SubscriptionModule.repository() from two providers: map
 * product settings and the billing remote service. Both providers are held unresolved and read on
 * every get(). Java evaluates arguments left to right, so settings are obtained before the remote
 * service, and a failing settings provider stops construction before the remote service is
 * requested.
 */
package com.core.nautical.subscription.di;

import com.core.nautical.subscription.billing.BillingRemoteService;
import com.core.nautical.subscription.config.MapProductSettings;
import com.core.nautical.subscription.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<ProductRepository> {
  private final SubscriptionModule module;

  private final Provider<MapProductSettings> mapProductSettingsProvider;

  private final Provider<BillingRemoteService> remoteServiceProvider;

  @Override public ProductRepository get() {
    return provideInstance();
  }

  public RepositoryFactory(
      SubscriptionModule module,
      Provider<MapProductSettings> mapProductSettingsProvider,
      Provider<BillingRemoteService> remoteServiceProvider) {
    // With assertions disabled these checks are skipped, and a null provider fails only when get()
    // dereferences it.
    assert module != null;
    this.module = module;
    assert mapProductSettingsProvider != null;
    this.mapProductSettingsProvider = mapProductSettingsProvider;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
  }

  /**
   * The module method calls new, so two get() calls return two distinct repositories even when
   * both providers hand back the same dependencies. A null repository from the module raises a
   * NullPointerException with the message below.
   */
  public ProductRepository provideInstance() {
    return Preconditions.checkNotNull(
        module.repository(mapProductSettingsProvider.get(), remoteServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductRepository> create(
      SubscriptionModule module,
      Provider<MapProductSettings> mapProductSettingsProvider,
      Provider<BillingRemoteService> remoteServiceProvider) {
    return new RepositoryFactory(module, mapProductSettingsProvider, remoteServiceProvider);
  }
}
