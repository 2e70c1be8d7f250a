/*
 * Fills LoginControllerImpl's loginManager, firebaseSync and routeRepository fields from three
 * Providers, fetching each one on every injection. LoginControllerFactory runs it right after
 * constructing a controller, so the fields are set before the instance is returned. A null
 * instance is rejected with NullPointerException; null providers are caught by the constructor's
 * assertions only when Java assertions are enabled.
 */
package com.core.nautical.login;

import com.core.nautical.firebase.FirebaseSignInManager;
import com.core.nautical.route.sync.SyncController;

public final class LoginControllerMembersInjector implements dagger.MembersInjector<LoginControllerImpl> {
  private final javax.inject.Provider<LoginManager> loginManagerProvider;
  private final javax.inject.Provider<FirebaseSignInManager> firebaseSyncProvider;
  private final javax.inject.Provider<SyncController> routeRepositoryProvider;

  @Override
  public void injectMembers(LoginControllerImpl instance) {  
    injectFields(instance);
  }

  /**
   * Each Provider.get() runs per call, so whether controllers share these objects depends on how
   * the Providers are scoped.
   */
  public void injectFields(LoginControllerImpl instance) {  if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.loginManager = loginManagerProvider.get();
    instance.firebaseSync = firebaseSyncProvider.get();
    instance.routeRepository = routeRepositoryProvider.get();
  }

  public LoginControllerMembersInjector(javax.inject.Provider<LoginManager> loginManagerProvider, javax.inject.Provider<FirebaseSignInManager> firebaseSyncProvider, javax.inject.Provider<SyncController> routeRepositoryProvider) {  
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert firebaseSyncProvider != null;
    this.firebaseSyncProvider = firebaseSyncProvider;
    assert routeRepositoryProvider != null;
    this.routeRepositoryProvider = routeRepositoryProvider;
  }

  public static dagger.MembersInjector<LoginControllerImpl> create(javax.inject.Provider<LoginManager> loginManagerProvider, javax.inject.Provider<FirebaseSignInManager> firebaseSyncProvider, javax.inject.Provider<SyncController> routeRepositoryProvider) {  
    return new LoginControllerMembersInjector(loginManagerProvider, firebaseSyncProvider, routeRepositoryProvider);
  }
}
