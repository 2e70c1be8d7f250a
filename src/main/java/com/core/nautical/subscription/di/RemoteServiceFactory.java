/*
 * Builds a BillingRemoteService by taking a BillingClientWrapper from the injected provider and
 * passing it to SubscriptionModule.remoteService(). The provider is read inside provideInstance(),
 * not in the constructor, so the client is fetched on each get(). Whether clients are shared then
 * depends only on that provider.
 */
package com.core.nautical.subscription.di;

import com.core.nautical.billing.BillingClientWrapper;
import com.core.nautical.subscription.billing.BillingRemoteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RemoteServiceFactory implements Factory<BillingRemoteService> {
  private final SubscriptionModule module;

  private final Provider<BillingClientWrapper> billingClientProvider;

  @Override public BillingRemoteService get() {
    return provideInstance();
  }

  public RemoteServiceFactory(
      SubscriptionModule module,
      Provider<BillingClientWrapper> billingClientProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert billingClientProvider != null;
    this.billingClientProvider = billingClientProvider;
  }

  public BillingRemoteService provideInstance() {
    // The client is resolved first and then wrapped. A null service from the module triggers a
    // NullPointerException instead of being returned.
    return Preconditions.checkNotNull(module.remoteService(billingClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BillingRemoteService> create(
      SubscriptionModule module,
      Provider<BillingClientWrapper> billingClientProvider) {
    return new RemoteServiceFactory(module, billingClientProvider);
  }
}
