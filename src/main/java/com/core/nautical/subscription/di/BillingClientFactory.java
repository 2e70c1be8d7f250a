/*
 * Supplies BillingClientWrapper instances by delegating to SubscriptionModule.billingClient().
 * get() and provideInstance() return the same thing, and because the module method calls new,
 * every call yields a fresh wrapper.
 */
package com.core.nautical.subscription.di;

import com.core.nautical.billing.BillingClientWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BillingClientFactory implements Factory<BillingClientWrapper> {
  private final SubscriptionModule module;

  @Override public BillingClientWrapper get() {
    return provideInstance();
  }

  public BillingClientFactory(SubscriptionModule module) {
    assert module != null;
    this.module = module;
  }

  public BillingClientWrapper provideInstance() {
    // If the module returns null, Dagger's Preconditions.checkNotNull throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.billingClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BillingClientWrapper> create(SubscriptionModule module) {
    return new BillingClientFactory(module);
  }
}
