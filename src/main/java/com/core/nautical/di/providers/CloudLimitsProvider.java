/*
 * Dagger factory for CloudLimits: each get() reads the current RemoteConfig from the injected
 * provider, passes it to ServiceModule.newCloudLimits, and throws if the result is null. create()
 * builds a new factory for each provider it is given.
 */
package com.core.nautical.di.providers;

public final class CloudLimitsProvider
    implements dagger.internal.Factory<com.core.nautical.account.CloudLimits> {

  private final javax.inject.Provider<com.selvimex.mobile.config.RemoteConfig> remoteConfigSource;

  public CloudLimitsProvider(
      javax.inject.Provider<com.selvimex.mobile.config.RemoteConfig> remoteConfigSource) {
    // The assert runs only when the JVM has assertions enabled; otherwise a null provider is only
    // noticed when get() is called.
    assert remoteConfigSource != null;
    this.remoteConfigSource = remoteConfigSource;
  }

  @Override
  public com.core.nautical.account.CloudLimits get() {  return
    dagger.internal.Preconditions.checkNotNull(
    ServiceModule.newCloudLimits(remoteConfigSource.get()),
     "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<com.core.nautical.account.CloudLimits> create(
      javax.inject.Provider<com.selvimex.mobile.config.RemoteConfig> remoteConfigSource) {  return 
     new CloudLimitsProvider(remoteConfigSource);
  }
}
