package com.core.nautical.di.providers;

import com.core.nautical.domain.request.TaskExecutor;
import com.selvimex.mobile.config.RemoteConfig;

/**
 * Supplies a RemoteConfig that ServiceModule builds from a TaskExecutor, which is fetched on each
 * get().
 */
public final class RemoteConfigFactory implements c.a.Factory<RemoteConfig> {
  private final javax.a.Provider<TaskExecutor> provider;

  public RemoteConfigFactory(javax.a.Provider<TaskExecutor> provider) {
    // This is enforced only when assertions are enabled. Otherwise a null provider throws at
    // get().
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public RemoteConfig get() {
    return provideRemoteConfig();
  }

  public RemoteConfig provideRemoteConfig() {
    return c.a.Preconditions.checkNotNull(ServiceModule.newRemoteConfig(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c.a.Factory<RemoteConfig> create(javax.a.Provider<TaskExecutor> provider) {
    return new com.core.nautical.di.providers.RemoteConfigFactory(provider);
  }
}
