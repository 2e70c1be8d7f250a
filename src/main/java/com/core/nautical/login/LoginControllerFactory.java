package com.core.nautical.login;

/**
 * Supplies LoginControllerImpl instances. get() constructs a controller with its empty constructor
 * and then runs the MembersInjector on it, so each call returns a separate, injected instance. The
 * null check in the constructor is an assert and runs only when Java assertions are enabled.
 */
public final class LoginControllerFactory implements dagger.internal.Factory<LoginControllerImpl> {
  private final dagger.MembersInjector<LoginControllerImpl> loginControllerImplMembersInjector;

  public LoginControllerFactory(dagger.MembersInjector<LoginControllerImpl> loginControllerImplMembersInjector) {  
    assert loginControllerImplMembersInjector != null;
    this.loginControllerImplMembersInjector = loginControllerImplMembersInjector;
  }

  @Override
  public LoginControllerImpl get() {  
    return dagger.internal.MembersInjectors.injectMembers(loginControllerImplMembersInjector, new LoginControllerImpl());
  }

  public static dagger.internal.Factory<LoginControllerImpl> create(dagger.MembersInjector<LoginControllerImpl> loginControllerImplMembersInjector) {  
    return new LoginControllerFactory(loginControllerImplMembersInjector);
  }
}
