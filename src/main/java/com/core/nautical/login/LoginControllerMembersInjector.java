package com.core.nautical.login;

import com.core.nautical.firebase.FirebaseSignInManager;
import com.core.nautical.route.sync2.SyncController;

/**
 * Fills loginManager, firebaseSync and routeRepository from their providers, in that order.
 */
public final class LoginControllerMembersInjector implements c.a_2<LoginControllerImpl> {
  private final javax.a.a_2<LoginManager> loginManagerProvider;
  private final javax.a.a_2<FirebaseSignInManager> firebaseSyncProvider;
  private final javax.a.a_2<SyncController> routeRepositoryProvider;

  @Override
  public void injectMembers(LoginControllerImpl instance) {  
    injectFields(instance);
  }

  /**
   * A null instance throws NullPointerException before any provider is read.
   */
  public void injectFields(LoginControllerImpl instance) {  if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Each provider is read on every injection, so whether instances are shared depends on the
    // provider.
    instance.loginManager = loginManagerProvider.get();
    instance.firebaseSync = firebaseSyncProvider.get();
    instance.routeRepository = routeRepositoryProvider.get();
  }

  public LoginControllerMembersInjector(javax.a.a_2<LoginManager> loginManagerProvider, javax.a.a_2<FirebaseSignInManager> firebaseSyncProvider, javax.a.a_2<SyncController> routeRepositoryProvider) {  
    // These checks run only when assertions are enabled.
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert firebaseSyncProvider != null;
    this.firebaseSyncProvider = firebaseSyncProvider;
    assert routeRepositoryProvider != null;
    this.routeRepositoryProvider = routeRepositoryProvider;
  }

  public static c.a_2<LoginControllerImpl> create(javax.a.a_2<LoginManager> loginManagerProvider, javax.a.a_2<FirebaseSignInManager> firebaseSyncProvider, javax.a.a_2<SyncController> routeRepositoryProvider) {  
    return new LoginControllerMembersInjector(loginManagerProvider, firebaseSyncProvider, routeRepositoryProvider);
  }
}
