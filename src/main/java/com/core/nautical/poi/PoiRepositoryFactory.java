/*
 * Provides the UserPoiRepository by calling PoiModule.createPoiRepository with the current
 * CloudLimits and ConnectionState on every get(). Because the module checks the Firebase sign-in
 * on each call, a get() before sign-in and one after it return different kinds of repository.
 */
package com.core.nautical.poi;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.poi.repository.UserPoiRepository;

@SuppressWarnings("all")
public final class PoiRepositoryFactory implements dagger.internal.Factory<UserPoiRepository> {
  private final PoiModule module;
  private final javax.inject.Provider<CloudLimits> cloudLimitsProvider;
  private final javax.inject.Provider<ConnectionState> connectionStateProvider;

  public PoiRepositoryFactory(PoiModule module, javax.inject.Provider<CloudLimits> cloudLimitsProvider, javax.inject.Provider<ConnectionState> connectionStateProvider) {  
    // These asserts are checked only when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
    assert cloudLimitsProvider != null;
    this.cloudLimitsProvider = cloudLimitsProvider;
    assert connectionStateProvider != null;
    this.connectionStateProvider = connectionStateProvider;
  }

  @Override 
  public UserPoiRepository get() {  
    // A null repository from the module fails here with a NullPointerException carrying this
    // message.
    return dagger.internal.Preconditions.checkNotNull(
        module.createPoiRepository(cloudLimitsProvider.get(), connectionStateProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<UserPoiRepository> create(PoiModule module, javax.inject.Provider<CloudLimits> cloudLimitsProvider, javax.inject.Provider<ConnectionState> connectionStateProvider) {  
    return new PoiRepositoryFactory(module, cloudLimitsProvider, connectionStateProvider);
  }
}
