/*
 * Supplies a DisabledVersionChecker by passing the RemoteConfig from its provider, a type
 * RemoteConfigFactory can supply, to ServiceModule.newDisabledVersionChecker on each get.
 */
package com.core.nautical.di.providers;

import com.selvimex.mobile.config.RemoteConfig;
import com.selvimex.mobile.remotedisable.DisabledVersionChecker;

public final class RemoteDisableFactory implements dagger.internal.Factory<DisabledVersionChecker> {
  private final javax.inject.Provider<RemoteConfig> provider;

  /**
   * With assertions disabled a null provider is stored as is and fails on the first get.
   */
  public RemoteDisableFactory(javax.inject.Provider<RemoteConfig> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public DisabledVersionChecker get() {
    return provideRemoteDisable();
  }

  public DisabledVersionChecker provideRemoteDisable() {
    // The config is fetched before the checker is built, and a null checker throws
    // NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newDisabledVersionChecker(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<DisabledVersionChecker> create(javax.inject.Provider<RemoteConfig> provider) {
    return new com.core.nautical.di.providers.RemoteDisableFactory(provider);
  }
}
