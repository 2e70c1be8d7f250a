package com.core.nautical.di.providers;

import com.selvimex.mobile.config.RemoteConfig;
import com.selvimex.mobile.remotedisable.DisabledVersionChecker;

/**
 * Supplies a DisabledVersionChecker that ServiceModule builds from a RemoteConfig. The
 * RemoteConfig is requested anew on each get().
 */
public final class RemoteDisableFactory implements c.a.Factory<DisabledVersionChecker> {
  private final javax.a.Provider<RemoteConfig> provider;

  public RemoteDisableFactory(javax.a.Provider<RemoteConfig> provider) {
    // This is enforced only when assertions are enabled. Otherwise a null provider throws at
    // get().
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public DisabledVersionChecker get() {
    return provideRemoteDisable();
  }

  public DisabledVersionChecker provideRemoteDisable() {
    return c.a.Preconditions.checkNotNull(ServiceModule.newDisabledVersionChecker(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c.a.Factory<DisabledVersionChecker> create(javax.a.Provider<RemoteConfig> provider) {
    return new com.core.nautical.di.providers.RemoteDisableFactory(provider);
  }
}
