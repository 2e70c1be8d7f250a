/*
 * Supplies a RemoteConfig built by ServiceModule.newRemoteConfig from a TaskExecutor that is
 * pulled from the injected provider on each get, and rejects a null result.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.TaskExecutor;
import com.selvimex.mobile.config.RemoteConfig;

public final class RemoteConfigFactory implements dagger.internal.Factory<RemoteConfig> {
  private final javax.inject.Provider<TaskExecutor> provider;

  /**
   * The assert rejects a null provider only when assertions are enabled; otherwise the null
   * surfaces as a NullPointerException on the first get.
   */
  public RemoteConfigFactory(javax.inject.Provider<TaskExecutor> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public RemoteConfig get() {
    return provideRemoteConfig();
  }

  public RemoteConfig provideRemoteConfig() {
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newRemoteConfig(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<RemoteConfig> create(javax.inject.Provider<TaskExecutor> provider) {
    return new com.core.nautical.di.providers.RemoteConfigFactory(provider);
  }
}
